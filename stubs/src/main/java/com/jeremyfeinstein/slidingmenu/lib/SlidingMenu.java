/*
 * Stand-in for the SlidingMenu library's view (not served): a frame that holds a menu behind the
 * content and shows, hides or toggles it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout mMenu;
	private final FrameLayout mContent;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showContent();
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, mMenu, false));
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setContent(int res) {
		setContent(LayoutInflater.from(getContext()).inflate(res, mContent, false));
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == View.VISIBLE;
	}

	/**
	 * Here the menu replaces the content instantly; the SlidingMenu library instead slides the
	 * content away, animated, to reveal the menu behind it.
	 */
	public void showMenu() {
		mMenu.setVisibility(View.VISIBLE);
		mContent.setVisibility(View.GONE);
	}

	public void showContent() {
		mContent.setVisibility(View.VISIBLE);
		mMenu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
