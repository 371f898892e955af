/*
 * ImageView version of the menu button: it implements ActionBarSherlock's
 * View_HasStateListenerSupport, and its add and remove methods do nothing. Attach-state listeners
 * given to it are not kept or called by this class.
 */
package com.evvero.shunyalibrary.ui.custom.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.View_HasStateListenerSupport;
import com.actionbarsherlock.internal.view.View_OnAttachStateChangeListener;

public class ImageViewMenu extends ImageView implements View_HasStateListenerSupport{

	public ImageViewMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewMenu(Context context) {
		super(context);
	}

	public ImageViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addOnAttachStateChangeListener(View_OnAttachStateChangeListener listener) {
		
	}

	@Override
	public void removeOnAttachStateChangeListener(View_OnAttachStateChangeListener listener) {
	}
}
