/*
 * Creates and upgrades the application's SQLite schema from the CREATE_TABLE strings in DB.
 * onCreate builds the Kirtan, Notes and Downloads tables inside one transaction. onUpgrade drops
 * all three, losing their rows, sets Constant.IS_FIRST to true in the app preferences and then
 * calls onCreate to rebuild them.
 */
package com.evvero.kirtanavali.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvero.kirtanavali.Constant;
import com.evvero.shunyalibrary.pref.ApplicationPref;

/**
 * It holds create/update table command for SQLiteDatabase.
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * The Context is kept so that onUpgrade can reach the preferences.
	 */
	private Context mContext;

	public DBOpenHelper(Context context) {
		super(context, DB.AMRUT_DB_NAME, null, DB.AMRUT_DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			 db.execSQL(DB.DBKirtan.CREATE_TABLE);
			 db.execSQL(DB.DBNotes.CREATE_TABLE);
			 db.execSQL(DB.DBDownloads.CREATE_TABLE);

			// Without this call, endTransaction rolls back, so a failed CREATE leaves no partial
			// schema.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + DB.DBKirtan.TABLE_NAME);
		db.execSQL("drop table if exists " + DB.DBNotes.TABLE_NAME);
		db.execSQL("drop table if exists " + DB.DBDownloads.TABLE_NAME);
			SharedPreferences.Editor editor  = ApplicationPref.getPrefs(mContext).edit();
			editor.putBoolean(Constant.IS_FIRST, true);
			// commit writes the flag synchronously, before the tables are recreated.
			editor.commit();
		onCreate(db);
	}
}
