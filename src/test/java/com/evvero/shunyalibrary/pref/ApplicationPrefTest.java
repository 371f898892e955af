/*
 * Checks that ApplicationPref.getPrefs returns the private SharedPreferences file named
 * "Kirtanavali" by writing IS_FIRST through one handle and reading it back through the other.
 */
package com.evvero.shunyalibrary.pref;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPrefTest {

	@Test
	public void kirtanavaliWritesToItsOwnPrefsFile() {
		Application app = RuntimeEnvironment.getApplication();
		// commit, unlike apply, finishes the write before returning, so the read below sees it.
		ApplicationPref.getPrefs(app).edit().putBoolean(ApplicationPref.IS_FIRST, true).commit();
		assertTrue(app.getSharedPreferences("Kirtanavali", Context.MODE_PRIVATE).getBoolean(ApplicationPref.IS_FIRST, false));
	}
}
