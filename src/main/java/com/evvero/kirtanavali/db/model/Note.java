/*
 * Holds one note's id, title and description, read from a cursor row or turned into ContentValues
 * for writing.
 */
package com.evvero.kirtanavali.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvero.kirtanavali.db.DB;

/**
 * One row of the Notes table.
 */
public class Note {

	private long id;

	private String title;

	private String desc;

	public Note() {
	}

	/**
	 * The cursor must be positioned on a row that has the _ID, TITLE and DESC columns.
	 */
	public Note(Cursor cursor) {
		this.id = cursor.getLong(cursor.getColumnIndex(DB.DBNotes._ID));
		this.title = cursor.getString(cursor.getColumnIndex(DB.DBNotes.TITLE));
		this.desc = cursor.getString(cursor.getColumnIndex(DB.DBNotes.DESC));
	}

	/**
	 * The id is left out, so the values suit an insert where the database assigns it, or an update
	 * whose row is chosen separately.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put(DB.DBNotes.TITLE, getTitle());
		cv.put(DB.DBNotes.DESC, getDesc());
		return cv;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
