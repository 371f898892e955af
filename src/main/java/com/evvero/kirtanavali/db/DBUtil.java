package com.evvero.kirtanavali.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

/**
 * Static helpers for opening the application database and building
 * selection clauses.
 */
public class DBUtil {

	private static final String TAG = DBUtil.class.getName();

	/***
	 * This is DB Object that needs to be synchronized while doing db
	 * operations.
	 */
	public static final Object LOCK = new Object();

	private DBUtil() {
		throw new AssertionError("You must use static methods!");
	}

	/**
	 * Synchronized access to SQLiteDatabase object, always calls instead of
	 * directly calls SQLiteDatabase object.
	 *
	 * @param context
	 * @return {@link SQLiteDatabase} writable object of SQLiteDatabase
	 */
	public static synchronized SQLiteDatabase getWritableDatabase(Context context) {
		Log.d(TAG, "Writable Database reference requested.");
		// A new helper is made on each call, and the connection returned must be closed by the
		// caller.
		SQLiteDatabase database = new DBOpenHelper(context).getWritableDatabase();
		Log.d(TAG, "Database reference is " + database);
		return database;
	}

	public static synchronized SQLiteDatabase getReadableDatabase(
			Context context) {
		Log.d(TAG, "Readable Database reference requested");
		SQLiteDatabase database = new DBOpenHelper(context).getReadableDatabase();
		Log.d(TAG, "Database reference is " + database);
		return database;
	}

	/**
	 * Concatenate two arrays.
	 * 
	 * @param originalValues
	 * @param newValues
	 * @return originalValues + newValues
	 */

	public static String[] appendSelectionArgs(String[] originalValues,
			String[] newValues) {
		// Returns newValues itself, not a copy, when there is nothing to prepend; newValues must
		// be non-null otherwise.
		if (originalValues == null || originalValues.length == 0) {
			return newValues;
		}
		// For example, {"a"} and {"b","c"} give {"a","b","c"}.
		String[] result = new String[originalValues.length + newValues.length];
		System.arraycopy(originalValues, 0, result, 0, originalValues.length);
		System.arraycopy(newValues, 0, result, originalValues.length,
				newValues.length);
		return result;
	}

	public static String concatenateWhere(String originalWhere, String newWhere) {
		if (TextUtils.isEmpty(originalWhere)) {
			return newWhere;
		}
		if (TextUtils.isEmpty(newWhere)) {
			return originalWhere;
		}
		// Each part is wrapped in parentheses, so an OR inside either one still binds correctly,
		// as in "(x=1 OR y=2) AND (z=3)".
		return "(" + originalWhere + ") AND (" + newWhere + ")";
	}
}
