/*
 * Reads and writes rows of the Kirtan table through a SQLiteDatabase handed in by the caller,
 * which stays responsible for opening and closing it; DBCommand opens one per call and closes it
 * afterwards. insert stores the generated row id back into the Kirtan. update applies a partial
 * set of column values to one row by id. The two read methods turn cursor rows into Kirtan
 * objects, one row by id or every row a raw query returns.
 */
package com.evvero.kirtanavali.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvero.kirtanavali.Kirtan;
import com.evvero.shunyalibrary.trailer.db.DAO;
import com.evvero.shunyalibrary.trailer.db.DBException;

import java.util.ArrayList;

/**
 * Public API to access Kirtan table
 */
public class DAOKirtan implements DAO<Kirtan> {

	private static final String TAG = DAOKirtan.class.getSimpleName();

	private final SQLiteDatabase sqliteDB;

	public DAOKirtan(SQLiteDatabase db) {
		sqliteDB = db;
	}

	/**
	 * It is recommended to call this method while locking DBUtil.LOCK
	 */
	@Override
	public long insert(Kirtan t) {
		Log.i(TAG, sqliteDB + "Inserting : " + t.getTitle() + " : " + t.getUri());
		// SQLiteDatabase.insert returns the new row id, or -1 if the row is rejected, and that
		// value is also set on the Kirtan.
		long id = sqliteDB.insert(DB.DBKirtan.TABLE_NAME, null, t.getContentValues());
		t.setId(id);
		return id;
	}

	/**
	 * @param cv
	 *            should contain only those values which are to be updated.
	 */
	@Override
	public void update(ContentValues cv, long id) {
		// The id is a long, so concatenating it yields a plain numeric match; only the columns
		// present in cv are changed.
		String whereClause = DB.DBKirtan._ID + " = " + id;
		sqliteDB.update(DB.DBKirtan.TABLE_NAME, cv, whereClause, null);
	}

	@Override
	public int delete(String where, String[] whereArgs) {
		return 0;
	}

	@Override
	public void delete(long id) throws DBException {
	}

	@Override
	public Kirtan read(long id) {
		String sql = "SELECT * FROM " + DB.DBKirtan.TABLE_NAME + " WHERE " + DB.DBKirtan._ID + " = '" + id + "';";
		Cursor cursor = sqliteDB.rawQuery(sql, null);
		// The cursor is closed on both paths.
		try {
			// No row for the id leaves moveToFirst false, so callers get null rather than an
			// exception.
			if (cursor.moveToFirst()) {
				return new Kirtan(cursor);
			} else {
				return null;
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public void update(Kirtan t, long id) throws DBException {
	}

	@Override
	public ArrayList<Kirtan> read(String query) throws DBException {
		Log.i(TAG, "Query Text: " + query);
		Cursor cursor = sqliteDB.rawQuery(query, null);
		Log.i(TAG, "Rows Returns: " + cursor.getCount());

		ArrayList<Kirtan> listKirtan = new ArrayList<>();
		// An empty result skips the loop, so the method returns an empty list, never null.
		if (cursor.moveToFirst()) {
			do {
				Kirtan vato = new Kirtan(cursor);
				listKirtan.add(vato);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return listKirtan;
	}
}
