/*
 * Holds one row of the "Downloads" queue table: the kirtan id it belongs to, the source uri and
 * the file name. It converts to and from database rows through Cursor and ContentValues. The name
 * is stored with the id in front, built by the same getFileName that other code uses to find the
 * file on disk.
 */
package com.evvero.kirtanavali.db.model;

import android.content.ContentValues;
import android.database.Cursor;

public class Download {

	private long id;
	
	private long vato_id;
	
	private String uri;
	
	private String name;

	public Download(){}
	
	/**
	 * The name argument is stored with its prefix, so id 42 and name "Aarti" give "42_Aarti".
	 * setName stores its value as given, without a prefix.
	 */
	public Download(long vato_id,String name,String uri) {
		this.vato_id = vato_id;
		this.uri = uri;
		this.name =  getFileName(name,vato_id);
	}

	public static String getFileName(String name,long vatoid) {
		return new StringBuilder()
				.append(vatoid)
				.append("_")
				.append(name)
				.toString();
	}

	/**
	 * Reads the cursor's current row, so the cursor must already be positioned on a row that has
	 * the _id, uri, name and vato_id columns.
	 */
	public Download(Cursor cursor) {
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.uri = cursor.getString(cursor.getColumnIndex("uri"));
		this.name = cursor.getString(cursor.getColumnIndex("name"));
		this.vato_id = cursor.getLong(cursor.getColumnIndex("vato_id"));
	}

	/**
	 * The id is left out, so the database assigns it on insert, and the name goes in with its
	 * prefix.
	 */
	public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		cv.put("vato_id", getVato_id());
		cv.put("uri", getUri());
		cv.put("name", getName());
		return cv;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getVato_id() {
		return vato_id;
	}

	public void setVato_id(long vato_id) {
		this.vato_id = vato_id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
