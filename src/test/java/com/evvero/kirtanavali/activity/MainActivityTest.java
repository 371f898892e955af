/*
 * Exercises MainActivity's kirtan list under Robolectric against a database seeded with two book
 * chapters and three SAVARIYA kirtans. The tests cover the default category with the playing row
 * marked, and a category chosen from the sliding menu that outlives a restart. They also cover
 * drag reordering written back to the Sequence column and the menu action that queues a whole
 * category for download. Rows are read by title from the adapter's cursors, and writes that finish
 * later are awaited with TestUtil.waitFor.
 */
package com.evvero.kirtanavali.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.CurrentDataHolder;
import com.evvero.kirtanavali.Kirtan;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.TestUtil;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.db.DAOKirtan;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.shunyalibrary.pref.ApplicationPref;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;
	private long firstChapter;

	private static long insert(String title, Type type) {
		return TestUtil.insert(title, type);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		CurrentDataHolder.getInstant().setKirtan(null);
		CurrentDataHolder.getInstant().setForceRelode(false);
		firstChapter = insert("001 Mangalacharan", Type.BHAKTCHINTAMANI);
		insert("002 Prabhu Prakash", Type.BHAKTCHINTAMANI);
		insert("Savariya A", Type.SAVARIYA);
		insert("Savariya B", Type.SAVARIYA);
		insert("Savariya C", Type.SAVARIYA);
	}

	private static ListView kirtanList(MainActivity activity) {
		// The menu list in menu_frame uses the same android.R.id.list id, so the lookup is scoped
		// to content_frame.
		return (ListView) activity.findViewById(R.id.content_frame).findViewById(android.R.id.list);
	}

	static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Cursor row = (Cursor) list.getAdapter().getItem(i);
			titles.add(row.getString(row.getColumnIndex("title")));
		}
		return titles;
	}

	@Test
	public void showsTheDefaultCategoryWithThePlayingOneMarked() {
		// Making the first chapter the playing kirtan before launch is what puts the play
		// indicator on row 0.
		CurrentDataHolder.getInstant().setKirtan(new DAOKirtan(DBUtil.getReadableDatabase(app)).read(firstChapter));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = kirtanList(activity);
		// No category is saved in the preferences here, so the list shows the book's chapters.
		assertEquals(List.of("001 Mangalacharan", "002 Prabhu Prakash"), rows(list));

		// ListView creates its child rows only during layout, and this size fits both rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View first = list.getChildAt(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.impPlayIndicator).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.impPlayIndicator).getVisibility());
		// The book keeps its order: no drag handle.
		assertEquals(View.GONE, first.findViewById(R.id.drag_handle).getVisibility());
	}

	@Test
	public void aCategoryPickedInTheMenuIsShownAndKeptAcrossARestart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.getSlidingMenu().isMenuShowing());

		ListView menu = (ListView) activity.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		// The menu rows follow the Type declaration order, so the ordinal is the position to
		// click.
		int position = Type.SAVARIYA.ordinal();
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);

		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(List.of("Savariya A", "Savariya B", "Savariya C"), rows(kirtanList(activity)));
		// Destroying this instance and building a fresh one checks that the choice outlives the
		// activity.
		controller.pause().stop().destroy();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(List.of("Savariya A", "Savariya B", "Savariya C"), rows(kirtanList(again)));
	}

	@Test
	public void aDroppedRowKeepsItsPlaceInTheTable() throws Exception {
		ApplicationPref.getPrefs(app).edit().putString(Constant.TYPE_NAME, Type.SAVARIYA.name()).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		((DragSortListView) kirtanList(controller.get())).moveItem(0, 2);
		// Moving row 0 to position 2 turns A, B, C into B, C, A and must raise the force-reload
		// flag.
		assertTrue(CurrentDataHolder.getInstant().isForceRelode());
		controller.pause().stop().destroy();

		// The Sequence write can land after destroy returns, so the test polls until A reaches
		// index 2 before it checks the whole order.
		TestUtil.waitFor(() -> "Savariya A".equals(titlesInOrder().get(2)));
		assertEquals(List.of("Savariya B", "Savariya C", "Savariya A"), titlesInOrder());
	}

	private List<String> titlesInOrder() {
		SQLiteDatabase db = DBUtil.getReadableDatabase(app);
		// When two rows share a Sequence value, they fall back to title order.
		Cursor cursor = db.rawQuery("select title from Kirtan where type='SAVARIYA' order by Sequence, title", null);
		List<String> titles = new ArrayList<String>();
		while (cursor.moveToNext()) {
			titles.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return titles;
	}

	@Test
	public void theDownloadActionQueuesTheWholeCategory() throws Exception {
		ApplicationPref.getPrefs(app).edit().putString(Constant.TYPE_NAME, Type.SAVARIYA.name()).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_download);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm dialog names the chosen category before anything is queued.
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Savariya"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Queueing completes asynchronously, so the test polls until a service start is recorded.
		TestUtil.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.ACTION_DOWNLOAD, service.getAction());
		// Resolving through the package manager checks that the intent really reaches
		// DownloadService, not only that the action string matches.
		assertEquals(DownloadService.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		SQLiteDatabase db = DBUtil.getReadableDatabase(app);
		// There is one Downloads row for each SAVARIYA kirtan, three in all, and none for the book
		// chapters.
		assertEquals(3, db.rawQuery("select * from Downloads join Kirtan on Kirtan._id = vato_id"
				+ " where Kirtan.type='SAVARIYA'", null).getCount());
		db.close();
	}
}
