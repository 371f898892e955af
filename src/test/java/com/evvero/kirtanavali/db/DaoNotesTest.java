/*
 * Round-trips notes through DaoNotes. Insert sets the id, an update of one column keeps the
 * others, and reads by id or by raw query return only the matching rows.
 */
package com.evvero.kirtanavali.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.evvero.kirtanavali.db.model.Note;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoNotesTest {

	@Test
	public void insertUpdateAndRead() throws Exception {
		DaoNotes dao = new DaoNotes(DBUtil.getWritableDatabase(RuntimeEnvironment.getApplication()));
		Note first = new Note();
		first.setTitle("t1");
		first.setDesc("d1");
		long id = dao.insert(first);
		// insert writes the new row id back into the note it was given.
		assertEquals(id, first.getId());
		Note second = new Note();
		second.setTitle("t2");
		dao.insert(second);

		ContentValues cv = new ContentValues();
		cv.put(DB.DBNotes.TITLE, "new");
		dao.update(cv, id);
		Note read = dao.read(id);
		assertEquals("new", read.getTitle());
		assertEquals("d1", read.getDesc());
		// Only two notes exist, so the id after the second one has no row and reads as null.
		assertNull(dao.read(second.getId() + 1));

		List<Note> found = dao.read("select * from Notes where desc is null");
		assertEquals(1, found.size());
		assertEquals(second.getId(), found.get(0).getId());
	}
}
