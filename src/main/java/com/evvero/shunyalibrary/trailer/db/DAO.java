/*
 * Generic storage contract for objects of type T addressed by long ids, with reads, updates and
 * deletes by id or by a selection or where clause. NOT_VALID_ID gives -1 as the invalid-id marker.
 */
package com.evvero.shunyalibrary.trailer.db;

import android.content.ContentValues;

import java.util.ArrayList;

public interface DAO<T> {

	public long NOT_VALID_ID = -1;

	public long insert(T object);

	public void update(T object, long id) throws DBException;

	public void update(ContentValues value, long id) throws DBException;

	public void delete(long id) throws DBException;

	public int delete(String whereClause, String[] whereArgs);

	public T read(long id) throws DBException;

	public ArrayList<T> read(String selection) throws DBException;

}
