/*
 * Button that implements ActionBarSherlock's View_HasStateListenerSupport so it can be used where
 * that interface is required. Both listener methods have empty bodies, so this class neither
 * stores nor calls the listeners passed in.
 */
package com.evvero.shunyalibrary.ui.custom.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.actionbarsherlock.internal.view.View_HasStateListenerSupport;
import com.actionbarsherlock.internal.view.View_OnAttachStateChangeListener;

public class ButtonMenu extends Button implements View_HasStateListenerSupport{

	public ButtonMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonMenu(Context context) {
		super(context);
	}

	@Override
	public void addOnAttachStateChangeListener(View_OnAttachStateChangeListener listener) {
	}

	@Override
	public void removeOnAttachStateChangeListener(View_OnAttachStateChangeListener listener) {
	}

}
