/*
 * Checks MyItemActivity's two lists. Downloads and bookmarks each show only their own kirtan, and
 * a tap opens CurrentPlayActivity with that kirtan and the matching play type. The up button
 * returns to MainActivity and finishes the screen.
 */
package com.evvero.kirtanavali.activity;

import static com.evvero.kirtanavali.TestUtil.kirtan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.evvero.kirtanavali.player.KirtanListRetiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyItemActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsDownloadsAndBookmarksATapPlaysThatListUpGoesToMain() {
		long downloaded = kirtan(app, "Aarti", "http://127.0.0.1:1/Aarti.mp3", "downloded");
		long bookmarked = kirtan(app, "Bhajan", "http://127.0.0.1:1/Bhajan.mp3", "bookmarked");
		// Chesta carries neither flag, so each list is expected to hold exactly one row.
		kirtan(app, "Chesta", "http://127.0.0.1:1/Chesta.mp3", null);
		MyItemActivity activity = Robolectric.buildActivity(MyItemActivity.class, new Intent(app, MyItemActivity.class)
				.putExtra(MyItemActivity.LOAD_TYPE, MyItemActivity.LOAD_DOWNLOAD)).setup().get();
		tapOnlyRow(activity, "Aarti", downloaded, KirtanListRetiver.PLAY_TYPE_DOWNLOAD);

		activity.onNavigationItemSelected(MyItemActivity.LOAD_BOOKMARK, 0);
		// Idles the main looper so that the switch to bookmarks has taken effect before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		tapOnlyRow(activity, "Bhajan", bookmarked, KirtanListRetiver.PLAY_TYPE_BOOKMARK);

		// Passes a home item built by hand, standing in for a tap on the action bar's up button.
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, android.R.id.home, 0, 0, ""));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private void tapOnlyRow(MyItemActivity activity, String title, long id, int playType) {
		ListView list = ((ListFragment) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content)).getListView();
		assertEquals(1, list.getAdapter().getCount());
		// The items in this adapter are title strings, not cursors.
		assertEquals(title, list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(CurrentPlayActivity.class.getName(), play.getComponent().getClassName());
		// The -1 defaults make a missing extra fail the comparison.
		assertEquals(id, play.getLongExtra("vato_id", -1));
		assertEquals(playType, play.getIntExtra("type", -1));
	}
}
