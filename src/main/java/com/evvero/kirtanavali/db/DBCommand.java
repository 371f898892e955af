/*
 * Static database operations that each open a fresh database through DBUtil while synchronized on
 * DBUtil.LOCK, work on it directly or through DAOKirtan, and close it when done. Every method
 * first checks for a null Context and then returns null, false or nothing without touching the
 * database. The Kirtan methods reorder rows, run caller-supplied queries or load one row by id.
 * updatePlayingKirtan also places the loaded row in CurrentDataHolder. The Downloads methods check
 * for rows or load them all as Download objects.
 */
package com.evvero.kirtanavali.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseIntArray;

import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.db.model.Download;
import com.evvero.shunyalibrary.trailer.db.DBException;

import java.util.ArrayList;

/**
 * Static database operations, each performed while holding DBUtil.LOCK.
 * 
 */
public class DBCommand {

	private static final String TAG = DBCommand.class.getSimpleName();

	/**
	 * Stores each position of the array as the Sequence of the Kirtan whose id
	 * is held at that position.
	 * 
	 * @param context
	 * @param idPositionArray
	 */

	public static void updateIndex(Context context,
			SparseIntArray idPositionArray) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return;
		}
		synchronized (DBUtil.LOCK) {
			Log.d(TAG, Thread.currentThread().getName());
			SQLiteDatabase mDatabase = DBUtil.getWritableDatabase(context);
			DAOKirtan dao = new DAOKirtan(mDatabase);
			// Positions are read as keys 0 to size()-1, so the array is expected to be keyed by
			// position; with {0→12, 1→7}, row 12 gets Sequence 0 and row 7 gets Sequence 1.
			for (int sequence = 0; sequence < idPositionArray.size(); sequence++) {
				ContentValues cv = new ContentValues();
				cv.put(DB.DBKirtan.SEQUENCE, sequence);
				long itemId = idPositionArray.get(sequence);
				dao.update(cv, itemId);
			}

			// The close comes only after every row update, all under the same lock.
			mDatabase.close();
		}
	}

	/**
	 * Runs the given SQL query and returns the matching Kirtans.
	 * 
	 * @param context
	 * @param query
	 * @return list of Kirtans, or null on failure
	 */
	public static ArrayList<Kirtan> getKirtanList(Context context, String query) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return null;
		}
		synchronized (DBUtil.LOCK) {
			Log.d(TAG, Thread.currentThread().getName());
			SQLiteDatabase mDatabase = DBUtil.getWritableDatabase(context);
			DAOKirtan dao = new DAOKirtan(mDatabase);
			try {
				// The finally block closes the database after the list has been built. A
				// DBException falls through to the null return below.
				return dao.read(query);
			} catch (DBException e) {
				e.printStackTrace();
			}
			finally {
				mDatabase.close();
			}

		}
		return null;
	}

	public static Kirtan getKirtan(Context context, long id) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return null;
		}
		synchronized (DBUtil.LOCK) {
			SQLiteDatabase readableDB = DBUtil.getReadableDatabase(context);
			DAOKirtan daoKirtan = new DAOKirtan(readableDB);
			// A missing id yields null from DAOKirtan.read, which is passed straight back.
			Kirtan kirtan = daoKirtan.read(id);
			readableDB.close();
			return kirtan;
		}
	}

	public static boolean updatePlayingKirtan(Context context, long id) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return false;
		}
		synchronized (DBUtil.LOCK) {
			SQLiteDatabase readableDB = DBUtil.getReadableDatabase(context);
			DAOKirtan daoKirtan = new DAOKirtan(readableDB);
			Kirtan kirtan = daoKirtan.read(id);
			readableDB.close();
			// The holder is set even when read returned null for an unknown id, and the method
			// reports true in both cases.
			CurrentDataHolder.getInstant().setKirtan(kirtan);
			return true;
		}
	}

	public static boolean hasDownload(Context context) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return false;
		}
		synchronized (DBUtil.LOCK) {
			SQLiteDatabase db = DBUtil.getReadableDatabase(context);
			String query = "select " + DB.DBDownloads._ID + " from "
					+ DB.DBDownloads.TABLE_NAME;
			Cursor rawQuery = db.rawQuery(query, null);
			// Only the row count matters here, and both branches close the cursor and the database
			// before returning.
			if (rawQuery.getCount() > 0) {
				rawQuery.close();
				db.close();
				return true;
			} else {
				rawQuery.close();
				db.close();
				return false;
			}
		}
	}

	public static ArrayList<Download> getDownlodList(Context context) {
		if (context == null) {
			Log.e(TAG, "Context null. db can't be retrieved");
			return null;
		}
		synchronized (DBUtil.LOCK) {
			SQLiteDatabase db = DBUtil.getReadableDatabase(context);
			String query = "select * from " + DB.DBDownloads.TABLE_NAME;
			Cursor rawQuery = db.rawQuery(query, null);
			ArrayList<Download> downloadList = new ArrayList<Download>();
			try {
			// An empty Downloads table yields an empty list. Null is returned only for a null
			// context.
			if (rawQuery.getCount() > 0) {
				if (rawQuery.moveToFirst()) {
					do {
						Download download = new Download(rawQuery);
						downloadList.add(download);
					} while (rawQuery.moveToNext());
				}
			}
			}
			finally {
				rawQuery.close();
				db.close();
			}
			return downloadList;
		}
	}
}
