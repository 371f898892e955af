/*
 * Plays kirtans end to end under Robolectric. Screens send requests to KirtanavaliPlayer, and
 * deliver() hands each recorded start to the one service instance that screens also bind to. The
 * MediaPlayer the service created last is kept in player, and assertPlaying waits for it to start
 * on the URI that DBCommand gives for a kirtan. The tests cover a tapped row played through to the
 * book's end, the screen's controls and unplugged headphones, a recreated screen, bookmarking, and
 * playback from a downloaded file.
 */
package com.evvero.kirtanavali.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.activity.CurrentPlayActivity;
import com.evvero.kirtanavali.activity.MainActivity;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.db.model.Download;
import com.evvero.mediaplayer.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static com.evvero.kirtanavali.TestUtil.insert;

/**
 * The player as the app joins it: Robolectric's MediaPlayer plays every data source for 100 s.
 */
@RunWith(RobolectricTestRunner.class)
public class KirtanavaliPlayerTest {

	private Application app;
	private ServiceController<KirtanavaliPlayer> service;
	private MediaPlayer player;
	private long first, second;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The player screen's background animation restarts without end: frames don't move the clock,
		// and waitFor steps it a frame at a time.
		ShadowChoreographer.setPaused(true);
		// The holder is a shared singleton, so its kirtan, type id and reload flag are reset and
		// each test starts with nothing playing.
		CurrentDataHolder.getInstant().setKirtan(null);
		CurrentDataHolder.getInstant().setTypeid(-1);
		CurrentDataHolder.getInstant().setForceRelode(false);
		// Every data source reports a duration of 100000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		// Keeps the newest MediaPlayer, so the assertions follow whichever one the service created
		// last.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
		first = insert("001 Mangalacharan", Type.BHAKTCHINTAMANI);
		second = insert("002 Prabhu Prakash", Type.BHAKTCHINTAMANI);
		service = Robolectric.buildService(KirtanavaliPlayer.class).create();
		// Binding to the player returns this service's binder, so the screens control the same
		// instance that deliver() feeds.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, KirtanavaliPlayer.class), service.get().onBind(null));
	}

	private CurrentPlayActivity open(long id) throws Exception {
		CurrentPlayActivity activity = Robolectric.buildActivity(CurrentPlayActivity.class,
				new Intent(app, CurrentPlayActivity.class).putExtra("vato_id", id)).setup().get();
		deliver();
		return activity;
	}

	/** Hands the player the requests that the app started it with, as Android would. */
	private void deliver() throws Exception {
		// Advances the main looper one 16 ms frame before it collects the recorded starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Each start must resolve to KirtanavaliPlayer through the manifest before it is
			// delivered.
			assertEquals(KirtanavaliPlayer.class.getName(),
					app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
			service.withIntent(intent).startCommand(0, 1);
		}
		// Waits until the player has left the prepared and initialized states before the caller
		// asserts on it.
		waitFor(() -> shadowOf(player).getState() != State.PREPARED
				&& shadowOf(player).getState() != State.INITIALIZED);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 5 ms for background threads and advances the main looper 16 ms. After
		// 500 rounds, about 2.5 s of sleep and 8 s of looper time, the test fails.
		for (int frame = 0; !condition.call(); frame++) {
			assertTrue("Timed out", frame < 500);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private void assertPlaying(long id) throws Exception {
		waitFor(() -> shadowOf(player).getState() == State.STARTED);
		Uri uri = DBCommand.getKirtan(app, id).getItemURI(app);
		// The data source must match the kirtan's own URI, which shows the right item is playing
		// and not just any item.
		assertEquals(DataSource.toDataSource(app, uri), shadowOf(player).getDataSource());
	}

	@Test
	public void aTappedRowPlaysThenTheNextOneThenStops() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
		// Tapping row 0 of the default list starts the player screen for the first chapter.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(first, tap.getLongExtra("vato_id", -1));

		CurrentPlayActivity activity = Robolectric.buildActivity(CurrentPlayActivity.class, tap).setup().get();
		deliver();
		assertPlaying(first);
		assertEquals("001 Mangalacharan", activity.getTitle());
		// The latest dialog shown must already be gone once playback has started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		// The foreground notification shows the title and reopens the player screen on this
		// kirtan.
		assertEquals("001 Mangalacharan", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(CurrentPlayActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(first, reopen.getLongExtra("vato_id", -1));

		shadowOf(player).invokeCompletionListener();
		// Completion moves on to the next chapter and updates notification 999 with its title.
		assertPlaying(second);
		assertEquals("002 Prabhu Prakash", shadowOf(app.getSystemService(android.app.NotificationManager.class))
				.getNotification(999).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		shadowOf(player).invokeCompletionListener();
		// The second chapter is the last one, so completing it ends foreground mode.
		assertTrue(shadowOf(service.get()).isForegroundStopped());
	}

	@Test
	public void theControlsAndUnpluggedHeadphonesReachThePlayer() throws Exception {
		CurrentPlayActivity activity = open(first);
		assertPlaying(first);

		activity.findViewById(R.id.playButton).performClick();
		deliver();
		// The play button toggles, so the first tap pauses.
		assertEquals(State.PAUSED, shadowOf(player).getState());
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBarAudioTrack);
		// The seek bar's maximum is the 100000 ms duration set in setUp.
		assertEquals(100000, seekBar.getMax());
		// A user change of the seek bar to 600 must seek the player to 600 ms.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
		waitFor(() -> player.getCurrentPosition() == 600);
		activity.findViewById(R.id.playButton).performClick();
		deliver();
		assertEquals(State.STARTED, shadowOf(player).getState());

		activity.findViewById(R.id.nextButton).performClick();
		deliver();
		assertPlaying(second);
		// Rewind goes back from the second chapter to the first.
		activity.findViewById(R.id.rewindButton).performClick();
		deliver();
		assertPlaying(first);

		// Unplugging the headphones pauses playback.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		deliver();
		assertEquals(State.PAUSED, shadowOf(player).getState());
	}

	@Test
	public void aRecreatedPlayerScreenLeavesTheKirtanPlaying() throws Exception {
		ActivityController<CurrentPlayActivity> screen = Robolectric.buildActivity(CurrentPlayActivity.class,
				new Intent(app, CurrentPlayActivity.class).putExtra("vato_id", first)).setup();
		deliver();
		assertPlaying(first);
		screen.get().findViewById(R.id.nextButton).performClick();
		deliver();
		assertPlaying(second);

		Bundle state = new Bundle();
		screen.pause().stop().saveInstanceState(state).destroy();
		// The new screen gets the same intent, which still names first, together with the saved
		// state, and second must keep playing.
		Robolectric.buildActivity(CurrentPlayActivity.class, screen.getIntent()).setup(state);
		deliver();
		assertPlaying(second);
	}

	@Test
	public void theCheckBoxBookmarksAndUnbookmarks() throws Exception {
		CurrentPlayActivity activity = open(first);
		activity.findViewById(R.id.checkBookMark).performClick();
		// Each tap flips the bookmark flag stored for the kirtan.
		assertTrue(DBCommand.getKirtan(app, first).isBookmarked());
		activity.findViewById(R.id.checkBookMark).performClick();
		assertFalse(DBCommand.getKirtan(app, first).isBookmarked());
	}

	@Test
	public void aDownloadedKirtanPlaysFromItsFile() throws Exception {
		// An empty file at the download path is enough, because only its URI is checked.
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
				Download.getFileName("002 Prabhu Prakash", second));
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		ContentValues cv = new ContentValues();
		cv.put("downloded", "true");
		SQLiteDatabase db = DBUtil.getWritableDatabase(app);
		new DAOKirtan(db).update(cv, second);
		db.close();

		open(second);
		assertPlaying(second);
		// With the downloaded flag set and the file present, the data source is the local file
		// instead of the remote URI.
		assertEquals(DataSource.toDataSource(app, Uri.fromFile(file)), shadowOf(player).getDataSource());
	}
}
