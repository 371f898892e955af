/*
 * Hosts the kirtan list in a SlidingMenu whose hidden side holds the category picker. Picking a
 * category saves it, tells the content fragment through ActivityEventListener and slides the menu
 * shut. The action bar's home button opens and closes the menu, and the other items open the
 * download dialog or MyItemActivity. The SlidingActivityBase methods all forward to the one
 * SlidingMenu.
 */
package com.evvero.kirtanavali.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.evvero.kirtanavali.Constant;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.Type;
import com.evvero.kirtanavali.activity.fragment.ChangeKirtanFragment;
import com.evvero.kirtanavali.activity.fragment.KirtanListFragment;
import com.evvero.shunyalibrary.pref.ApplicationPref;
import com.jeremyfeinstein.slidingmenu.lib.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Main screen: the kirtans of the chosen category, with the categories in a sliding menu behind
 * them.
 */
public class MainActivity extends SherlockFragmentActivity implements SlidingActivityBase,
		ChangeKirtanFragment.CategoryChangeRsponder {

	/**
	 * What the main screen's content does for the activity.
	 */
	public interface ActivityEventListener {
		/**
		 * Called after the new type has already been written to preferences.
		 */
		void invokeCategoryChange(Type type);

		/**
		 * Triggered by the download item in the options menu.
		 */
		void showDownloadDialog();
	}

	/**
	 * Created first in onCreate; every sliding method below assumes it is set.
	 */
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SlidingMenu becomes the whole content view, and the content and menu layouts go
		// inside it. setBehindContentView only works once mSlidingMenu is assigned.
		mSlidingMenu = new SlidingMenu(this);
		setContentView(mSlidingMenu);
		mSlidingMenu.setContent(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Fragments are added only on a fresh start; on recreation the FragmentManager restores
		// both into their frames.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new KirtanListFragment())
					.replace(R.id.menu_frame, new ChangeKirtanFragment()).commit();
		}
	}

	private ActivityEventListener getActivityEventListener() {
		// Whatever fragment sits in content_frame must implement ActivityEventListener, or this
		// cast throws ClassCastException.
		return (ActivityEventListener) getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Override
	public void onKirtanChange(Type type) {
		// The constant name is stored, not the label, so Type.valueOf can read it back; commit
		// writes synchronously before the content reloads.
		ApplicationPref.getPrefs(this).edit().putString(Constant.TYPE_NAME, type.name()).commit();
		getActivityEventListener().invokeCategoryChange(type);
		// Slides the menu shut so the new list is visible.
		showContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// With home-as-up enabled, the home button opens or closes the category menu.
		case android.R.id.home:
			toggle();
			return true;
		case R.id.action_download:
			getActivityEventListener().showDownloadDialog();
			return true;
		case R.id.action_my_downloads:
			showMyItems(MyItemActivity.LOAD_DOWNLOAD);
			return true;
		case R.id.action_my_bookmarks:
			showMyItems(MyItemActivity.LOAD_BOOKMARK);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void showMyItems(int loadType) {
		Intent intent = new Intent(this, MyItemActivity.class);
		intent.putExtra(MyItemActivity.LOAD_TYPE, loadType);
		startActivity(intent);
	}

	// SlidingActivityBase

	@Override
	public void setBehindContentView(int id) {
		mSlidingMenu.setMenu(id);
	}

	@Override
	public void setBehindContentView(View v) {
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The given layout parameters are applied to the view before it becomes the menu.
		v.setLayoutParams(params);
		mSlidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * This screen has one menu only, so that one is shown.
	 */
	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * The action bar stays in place either way: only the content below it slides.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
