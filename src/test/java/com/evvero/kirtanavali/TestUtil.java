package com.evvero.kirtanavali;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Waits for work that the app runs on background threads, letting the main looper run meanwhile.
 */
public class TestUtil {

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out");
			}
			Thread.sleep(10);
			// Runs main-looper work such as onPostExecute; without it, a condition set from there
			// never turns true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A Kirtan row of that type, its uri on this machine; returns its id. */
	public static long insert(String title, Type type) {
		return insert(title, type, "http://127.0.0.1/" + title.replace(' ', '_') + ".mp3", null);
	}

	/** A Savariya kirtan; a flag column given ("downloded", "bookmarked") is set 'true'. */
	public static long kirtan(Application app, String title, String uri, String flag) {
		return insert(title, Type.SAVARIYA, uri, flag);
	}

	private static long insert(String title, Type type, String uri, String flag) {
		Kirtan kirtan = new Kirtan();
		kirtan.setTitle(title);
		kirtan.setType(type);
		kirtan.setUri(uri);
		SQLiteDatabase db = DBUtil.getWritableDatabase(RuntimeEnvironment.getApplication());
		DAOKirtan dao = new DAOKirtan(db);
		long id = dao.insert(kirtan);
		// The flag is set by an update after the insert, stored as the text "true".
		if (flag != null) {
			ContentValues cv = new ContentValues();
			cv.put(flag, "true");
			dao.update(cv, id);
		}
		// Each call opens and closes its own connection.
		db.close();
		return id;
	}

	public static int count(Application app, String query) {
		SQLiteDatabase db = DBUtil.getReadableDatabase(app);
		Cursor cursor = db.rawQuery(query, null);
		try {
			// The number of rows the query returns.
			return cursor.getCount();
		} finally {
			// Closed even when the count throws.
			cursor.close();
			db.close();
		}
	}
}
