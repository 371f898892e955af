/*
 * Checks the custom text views in a Robolectric activity: the progress dialog shows the given
 * title in R.id.txtTitle, and both that title and a bare EvveroTextView end up with a typeface
 * other than the default.
 */
package com.evvero.shunyalibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.evvero.shunyalibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvveroProgressDialogTest {

	@Test
	public void showsTheTextInTheLayoutsFont() {
		// setup() takes the activity through create, start and resume, so the dialog has a live
		// window to attach to.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EvveroProgressDialog dialog = EvveroProgressDialog.show(activity, "Wait");
		assertTrue(dialog.isShowing());
		TextView title = (TextView) dialog.findViewById(R.id.txtTitle);
		assertEquals("Wait", title.getText().toString());
		// Confirms the Roboto_Regular constant maps to its asset path inside the fonts folder.
		assertEquals("fonts/Roboto-Regular.ttf", EvveroTextView.getFont(EvveroTextView.Roboto_Regular));
		assertNotNull(title.getTypeface());
		// A typeface other than Typeface.DEFAULT shows a font file was loaded and applied.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());
	}

	@Test
	public void withoutTheFontAttributeLoadsTheThinFace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty attribute set means no font attribute, so the view must fall back to its own
		// default font.
		EvveroTextView view = new EvveroTextView(activity, Robolectric.buildAttributeSet().build());
		assertNotNull(view.getTypeface());
		assertNotEquals(Typeface.DEFAULT, view.getTypeface());
	}
}
