/*
 * Checks how KirtanListRetiver builds its play queue for each play type and moves through it. It
 * also checks when KirtanavaliPlayer's prepareIfRequire replaces its retriever. setUp stores
 * SAVARIYA as the chosen category and seeds three SAVARIYA kirtans and one MURTI kirtan, each with
 * set Sequence, bookmark and download values.
 */
package com.evvero.kirtanavali.player;

import static com.evvero.kirtanavali.TestUtil.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBCommand;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.mediaplayer.MusicRetriever;
import com.evvero.shunyalibrary.pref.ApplicationPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KirtanListRetiverTest {

	private Application app;
	private long a, b, c, other;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ApplicationPref.getPrefs(app).edit().putString(Constant.TYPE_NAME, Type.SAVARIYA.name()).commit();
		// The rows are inserted in reverse, so the expected order below can come only from
		// Sequence and title, not from insertion order.
		c = insert("C", Type.SAVARIYA);
		b = insert("B", Type.SAVARIYA);
		a = insert("A", Type.SAVARIYA);
		other = insert("Other", Type.MURTI);
		set(c, "Sequence", "0");
		set(a, "Sequence", "1");
		set(b, "Sequence", "1");
		set(b, "bookmarked", "true");
		set(other, "bookmarked", "true");
		set(other, "downloded", "true");
	}

	/**
	 * Writes one column of one Kirtan row through DAOKirtan.
	 */
	private void set(long id, String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		SQLiteDatabase db = DBUtil.getWritableDatabase(app);
		new DAOKirtan(db).update(cv, id);
		db.close();
	}

	private List<Long> ids(int playType) {
		KirtanListRetiver retiver = new KirtanListRetiver(app, playType);
		retiver.prepare();
		List<Long> ids = new ArrayList<Long>();
		for (Kirtan kirtan : retiver.getPlayingList()) {
			ids.add(kirtan.getId());
		}
		return ids;
	}

	@Test
	public void theThreePlayTypesSelectTheirKirtans() {
		// C has Sequence 0, and A and B tie at 1 with A first although B has the lower id, so the
		// tie is broken by title.
		assertEquals(List.of(c, a, b), ids(KirtanListRetiver.PLAY_TYPE_ALL));
		// Bookmarks are not limited to the chosen category, so the MURTI kirtan is included.
		assertEquals(List.of(b, other), ids(KirtanListRetiver.PLAY_TYPE_BOOKMARK));
		assertEquals(List.of(other), ids(KirtanListRetiver.PLAY_TYPE_DOWNLOAD));
		try {
			// 0 is not one of the three play types.
			ids(0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void nextAndPreviousStopAtTheEnds() {
		KirtanListRetiver retiver = new KirtanListRetiver(app, KirtanListRetiver.PLAY_TYPE_ALL);
		retiver.prepare();
		// Before any item is chosen, next gives the first id, which is c.
		assertEquals(c, (long) retiver.getNextItem());
		// An id outside the queue returns null.
		assertNull(retiver.getItem(other));
		assertEquals(c, retiver.getItem(c).getItemId());
		// c is first, so there is no previous item, and the queue does not wrap.
		assertNull(retiver.getPreviousItem());
		assertEquals(a, (long) retiver.getNextItem());
		retiver.getItem(b);
		// After jumping to b, the last item, next returns null.
		assertNull(retiver.getNextItem());
		assertEquals(a, (long) retiver.getPreviousItem());
	}

	@Test
	public void aNewQueueIsBuiltOnlyWhenThePlayRequestNeedsIt() {
		KirtanavaliPlayer player = Robolectric.buildService(KirtanavaliPlayer.class).create().get();
		Intent play = new Intent().putExtra("new_id", a);
		KirtanListRetiver playing = new KirtanListRetiver(app, KirtanListRetiver.PLAY_TYPE_ALL);
		playing.prepare();
		playing.getItem(a);
		player.setmRetriever(playing);
		CurrentDataHolder.getInstant().setForceRelode(false);
		// Records a as the playing kirtan, which matches both the retriever's current item and the
		// request.
		DBCommand.updatePlayingKirtan(app, a);

		// The request has the same id, no type extra and no force flag, so the existing retriever
		// is kept.
		player.prepareIfRequire(play);
		assertSame(playing, player.getmRetriever());

		CurrentDataHolder.getInstant().setForceRelode(true);
		// The force flag alone causes a rebuild, and the rebuild clears it.
		player.prepareIfRequire(play);
		assertNotSame(playing, player.getmRetriever());
		assertEquals(false, CurrentDataHolder.getInstant().isForceRelode());

		player.setmRetriever(playing);
		DBCommand.updatePlayingKirtan(app, other);
		// A request for a kirtan other than the playing one causes a rebuild.
		player.prepareIfRequire(new Intent().putExtra("new_id", other));
		assertNotSame(playing, player.getmRetriever());

		player.setmRetriever(playing);
		player.prepareIfRequire(new Intent().putExtra("new_id", b).putExtra("type", KirtanListRetiver.PLAY_TYPE_BOOKMARK));
		MusicRetriever bookmarks = player.getmRetriever();
		assertNotSame(playing, bookmarks);
		// An intent with no extras keeps the bookmark queue that was just built.
		player.prepareIfRequire(new Intent());
		assertSame(bookmarks, player.getmRetriever());
	}
}
