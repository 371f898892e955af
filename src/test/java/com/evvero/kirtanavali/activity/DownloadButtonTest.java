/*
 * Drives the player screen's download button under Robolectric. A first tap queues the current
 * kirtan into the Downloads table and starts DownloadService, and a tap on a kirtan already
 * downloaded only shows a toast. With no kirtan loaded, neither the download tap nor the bookmark
 * tap changes anything. Each test opens the screen through open(), which keeps the real player
 * service and frame callbacks out of the way.
 */
package com.evvero.kirtanavali.activity;

import static com.evvero.kirtanavali.TestUtil.count;
import static com.evvero.kirtanavali.TestUtil.kirtan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;

import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.kirtanavali.player.KirtanavaliPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private CurrentPlayActivity open(long id) {
		// Under Robolectric the player would connect with a null binder, and frames would advance the
		// clock through the player's endless background animation; neither is under test.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, KirtanavaliPlayer.class));
		ShadowChoreographer.setPaused(true);
		CurrentPlayActivity activity = Robolectric.buildActivity(CurrentPlayActivity.class,
				new Intent(app, CurrentPlayActivity.class).putExtra("vato_id", id)).setup().get();
		// Drops the services started while the screen came up, so getNextStartedService below sees
		// only what the taps start.
		shadowOf(app).clearStartedServices();
		return activity;
	}

	@Test
	public void queuesThePlayingKirtanOnceThenToasts() {
		long id = kirtan(app, "Aarti", "http://127.0.0.1:1/Aarti.mp3", null);
		CurrentPlayActivity activity = open(id);

		activity.findViewById(R.id.downloadButton).performClick();
		// The queued row's name is the id joined to the title, so id 1 gives "1_Aarti".
		assertEquals(1, count(app, "select * from Downloads where vato_id = " + id
				+ " and uri = 'http://127.0.0.1:1/Aarti.mp3' and name = '" + id + "_Aarti'"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.ACTION_DOWNLOAD, service.getAction());
		assertEquals(app.getPackageName(), service.getPackage());

		// Marks the in-memory kirtan as downloaded. The second tap reads this flag, shows a toast
		// and starts no service.
		CurrentDataHolder.getInstant().getKirtan().setDownloded(true);
		activity.findViewById(R.id.downloadButton).performClick();
		assertEquals("File is already downloaded", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withNoKirtanLoadedDownloadAndBookmarkTapsChangeNothing() {
		// Nothing is inserted in this test, so id 99 matches no row and the holder's kirtan stays
		// null.
		CurrentPlayActivity activity = open(99);
		assertNull(CurrentDataHolder.getInstant().getKirtan());

		activity.findViewById(R.id.downloadButton).performClick();
		assertEquals(0, count(app, "select * from Downloads"));
		assertNull(shadowOf(app).getNextStartedService());
		CheckBox bookmark = (CheckBox) activity.findViewById(R.id.checkBookMark);
		bookmark.performClick();
		assertFalse(bookmark.isChecked());
	}
}
