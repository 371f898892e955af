/*
 * Starts whichever activity the manifest marks as launcher and waits for it to finish its start-up
 * work. It then builds the MainActivity that was started and prints the screen name, the title,
 * the stored category and a numbered list of titles.
 */
package com.evvero.kirtanavali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.evvero.kirtanavali.activity.MainActivity;
import com.evvero.shunyalibrary.pref.ApplicationPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start, not a test: launches the app as Android does on a fresh install and prints
 * the main screen. Left out of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity comes from the manifest rather than a fixed class, so this follows
		// any change to it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<?> start = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup();
		// waitFor keeps running the main looper until the start screen finishes, giving its
		// background work time to complete.
		TestUtil.waitFor(() -> start.get().isFinishing());

		Intent next = shadowOf(app).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView list = (ListView) main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
		System.out.println("Screen:   " + main.getClass().getSimpleName());
		System.out.println("Title:    " + main.getTitle());
		// With no stored category the default is BHAKTCHINTAMANI; the stored value is a constant
		// name, so valueOf can read it.
		System.out.println("Category: " + Type.valueOf(ApplicationPref.getPrefs(app)
				.getString(Constant.TYPE_NAME, Type.BHAKTCHINTAMANI.name())));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast assumes the list's adapter is backed by a cursor, so each item is a row
			// with a title column.
			Cursor row = (Cursor) list.getAdapter().getItem(i);
			System.out.println("  " + (i + 1) + ". " + row.getString(row.getColumnIndex("title")));
		}
	}
}
