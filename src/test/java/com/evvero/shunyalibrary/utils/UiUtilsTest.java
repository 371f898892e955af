/*
 * Checks the visibility each UiUtils fade call leaves a view in.
 */
package com.evvero.shunyalibrary.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

	@Test
	public void fadeOutHidesOrRemovesAndFadeInShows() {
		View view = new View(RuntimeEnvironment.getApplication());
		// The flag picks the hidden state: true gives GONE, false gives INVISIBLE; each check runs
		// right after the call.
		UiUtils.fadeOut(view, true);
		assertEquals(View.GONE, view.getVisibility());
		UiUtils.fadeIn(view);
		assertEquals(View.VISIBLE, view.getVisibility());
		UiUtils.fadeOut(view, false);
		assertEquals(View.INVISIBLE, view.getVisibility());
	}
}
