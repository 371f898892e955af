/*
 * Checks that Type maps album folder names to series. The last path segment of every Constant.URL
 * address must map to some Type, names with a suffix map to their series, a malformed name throws,
 * and only the book reports isSpeacial.
 */
package com.evvero.kirtanavali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.evvero.shunyalibrary.utils.ConnectionUtil;

import org.junit.Test;

import java.lang.reflect.Field;

public class TypeTest {

	@Test
	public void everyAlbumFolderHasItsSeriesAndAnUnknownOneThrows() throws Exception {
		for (Field field : Constant.URL.class.getFields()) {
			assertNotNull(field.getName(), Type.getTypeFromName(ConnectionUtil.getLastBitFromUrl((String) field.get(null))));
		}
		assertEquals(Type.HASMUKH_PATADIYA, Type.getTypeFromName("HitsOfHasmukhPatadiyaKirtan-0002_02"));
		assertEquals(Type.UPDESH, Type.getTypeFromName("UpdeshNaPado-0004"));
		assertEquals(Type.BHAKTCHINTAMANI, Type.getTypeFromName("BHAKTACHINTAMANI"));
		try {
			// This name has one digit fewer than the four-digit number in UpdeshNaPado-0004 above,
			// so it must throw instead of mapping.
			Type.getTypeFromName("UpdeshNaPado-004");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void onlyTheBookIsSpecial() {
		for (Type type : Type.values()) {
			assertEquals(type == Type.BHAKTCHINTAMANI, type.isSpeacial());
		}
	}
}
