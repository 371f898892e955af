package com.evvero.kirtanavali.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvero.kirtanavali.db.model.Note;
import com.evvero.shunyalibrary.trailer.db.DBException;

import java.util.ArrayList;

/**
 * API to access Notes table
 */
public class DaoNotes {

	private static final String TAG = DaoNotes.class.getSimpleName();

	private SQLiteDatabase sqliteDB;

	public DaoNotes(SQLiteDatabase db) {
		this.sqliteDB = db;
	}

	/**
	 * Insert data in database
	 * 
	 * @param t
	 *            note to insert; its id is set to the new row id.
	 */
	public long insert(Note t) {
		// insert returns -1 on failure, and the note keeps that -1 as its id.
		long id = sqliteDB.insert(DB.DBNotes.TABLE_NAME, null, t.getContentValues());
		t.setId(id);
		return id;
	}

	/**
	 * Update Notes table
	 * 
	 * @param cv
	 *            should contain only those values which are to be updated.
	 */
	public void update(ContentValues cv, long id) {
		// The Kirtan _ID name is used, but it is BaseColumns._ID, the same as DBNotes._ID.
		String whereClause = DB.DBKirtan._ID + " = " + id;
		sqliteDB.update(DB.DBNotes.TABLE_NAME, cv, whereClause, null);
	}

	public Note read(long id) {
		String sql = "SELECT * FROM " + DB.DBNotes.TABLE_NAME + " WHERE "
				+ DB.DBNotes._ID + " = '" + id + "';";
		Cursor cursor = sqliteDB.rawQuery(sql, null);
		// The cursor is closed on both paths.
		try {
			if (cursor.moveToFirst()) {
				return (new Note(cursor));
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}

	public ArrayList<Note> read(String query) throws DBException {
		Log.i(TAG, "Query Text: " + query);
		// The raw query runs without selection args, so it must be complete SQL.
		Cursor cursor = sqliteDB.rawQuery(query, null);
		Log.i(TAG, "Rows Returns: " + cursor.getCount());

		ArrayList<Note> listNote = new ArrayList<Note>();
		if (cursor.moveToFirst()) {
			do {
				Note note = new Note(cursor);
				listNote.add(note);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listNote;
	}
}
