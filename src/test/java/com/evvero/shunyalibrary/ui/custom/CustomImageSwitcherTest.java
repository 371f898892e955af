/*
 * Checks that setImageBitmap moves the switcher to its next child and puts the same Bitmap object
 * into that child's ImageView.
 */
package com.evvero.shunyalibrary.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomImageSwitcherTest {

	@Test
	public void setImageBitmapShowsTheNextImage() {
		Application app = RuntimeEnvironment.getApplication();
		CustomImageSwitcher switcher = new CustomImageSwitcher(app);
		// ViewSwitcher.setFactory builds both children at once, so the switcher has two ImageViews
		// to move between.
		switcher.setFactory(() -> new ImageView(app));
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		switcher.setImageBitmap(bitmap);
		// The switcher starts at child 0, so 1 means it advanced before showing the bitmap.
		assertEquals(1, switcher.getDisplayedChild());
		assertSame(bitmap, ((BitmapDrawable) ((ImageView) switcher.getCurrentView()).getDrawable()).getBitmap());
	}
}
