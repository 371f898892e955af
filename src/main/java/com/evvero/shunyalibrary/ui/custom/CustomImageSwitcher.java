package com.evvero.shunyalibrary.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

/**
 * Custom ImageSwitcher for set and show Bitmap insted of Drawable
 *
 */
public class CustomImageSwitcher extends ImageSwitcher {

	public CustomImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageSwitcher(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	/**
	 * Sets an Bitmap as the content of this ImageSwitcher. This will be used to
	 * replace the current, if any, children of this ImageSwitcher. If an
	 * animation has been set on this ImageSwitcher, the animation will be
	 * started.
	 * 
	 * @param bitmap
	 *            The bitmap to be the content of this ImageSwitcher.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		// Draws into the off-screen child and then flips to it, so the switcher's animation runs.
		// The cast requires the factory to create ImageView children.
		ImageView image = (ImageView) this.getNextView();
		image.setImageBitmap(bitmap);
		this.showNext();
	}

}
