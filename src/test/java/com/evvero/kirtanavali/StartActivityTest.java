/*
 * Checks what StartActivity does on the first launch and on later ones, running under Robolectric
 * against the real database. The first launch must import the catalogue once, clear the
 * first-launch flag and open MainActivity. A later launch must start pending downloads and open
 * MainActivity without importing.
 */
package com.evvero.kirtanavali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evvero.kirtanavali.TestUtil.count;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evvero.kirtanavali.activity.MainActivity;
import com.evvero.kirtanavali.activity.StartActivity;
import com.evvero.kirtanavali.download.DownloadService;
import com.evvero.shunyalibrary.pref.ApplicationPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void firstLaunchImportsTheCatalogueOnceThenOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		// The import runs off the main thread, so the test polls until the activity finishes.
		TestUtil.waitFor(() -> controller.get().isFinishing());

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The default is true, so the flag reads false only once the import has set it.
		assertFalse(ApplicationPref.getPrefs(app).getBoolean(Constant.IS_FIRST, true));
		// 55 folders of three mp3s each, and the book's four chapters; the metadata entries are left out.
		assertEquals(55 * 3 + 4, count(app, "select * from Kirtan"));
		// 55 * 3 + 4 gives 169 rows, and only the four chapters belong to the book's series.
		assertEquals(4, count(app, "select * from Kirtan where type='BHAKTCHINTAMANI'"));
		// This one exact row shows that the title, uri and type are all derived from the Savariya
		// folder.
		assertEquals(1, count(app, "select * from Kirtan where title='Shyam Sundar Var 53'"
				+ " and uri='" + Constant.URL.SAVARIYA_URL + "ShyamSundarVar53.mp3' and type='SAVARIYA'"));

		// The next launch does not import again.
		Robolectric.buildActivity(StartActivity.class).setup();
		// Runs any posted work, so a second import, if there were one, would show in the count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(55 * 3 + 4, count(app, "select * from Kirtan"));
	}

	@Test
	public void laterLaunchStartsPendingDownloadsAndOpensMain() {
		Application app = RuntimeEnvironment.getApplication();
		// Marks the app as already imported before launching.
		ApplicationPref.getPrefs(app).edit().putBoolean(Constant.IS_FIRST, false).commit();

		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		// No waiting is needed: on this path the activity finishes within setup.
		assertTrue(activity.isFinishing());
		assertEquals(DownloadService.ACTION_DOWNLOAD, shadowOf(app).getNextStartedService().getAction());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The database is never filled on this path, so it stays empty.
		assertEquals(0, count(app, "select * from Kirtan"));
	}
}
