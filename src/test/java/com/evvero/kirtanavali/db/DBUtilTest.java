/*
 * Checks DBUtil's helpers that combine where clauses and selection arguments.
 */
package com.evvero.kirtanavali.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Test
	public void concatenateWhereWrapsBothPartsOrKeepsTheOnlyOne() {
		assertEquals("b", DBUtil.concatenateWhere(null, "b"));
		assertEquals("a", DBUtil.concatenateWhere("a", ""));
		// Both parts are put in parentheses, so the OR stays inside its own clause.
		assertEquals("(x=1 OR y=2) AND (z=3)", DBUtil.concatenateWhere("x=1 OR y=2", "z=3"));
	}

	@Test
	public void appendSelectionArgsConcatenates() {
		String[] added = { "b", "c" };
		// With an empty first array, the added array itself comes back, not a copy.
		assertSame(added, DBUtil.appendSelectionArgs(new String[0], added));
		assertArrayEquals(new String[] { "a", "b", "c" }, DBUtil.appendSelectionArgs(new String[] { "a" }, added));
	}
}
