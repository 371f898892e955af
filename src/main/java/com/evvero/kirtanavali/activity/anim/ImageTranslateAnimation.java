package com.evvero.kirtanavali.activity.anim;

import android.graphics.drawable.Drawable;
import android.view.animation.TranslateAnimation;

public class ImageTranslateAnimation extends TranslateAnimation {
	final Drawable drawable;

	/**
	 * Constructor function.
	 * 
	 * @param drawable
	 *            The {@link Drawable} object to be used as the animation image.
	 */
	public ImageTranslateAnimation(Drawable drawable) {
		// All four deltas are zero, so this animation never moves anything; it only carries the
		// drawable.
		super(0, 0, 0, 0);
		this.drawable = drawable;

	}
}
