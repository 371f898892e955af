/*
 * Shows either the downloads list or the bookmarks list, each as a fragment that fills the
 * activity's content area. The starting list comes from the integer extra stored under LOAD_TYPE.
 * After that, the action bar's drop-down list switches between the two lists. Both paths go
 * through load, which swaps the fragment in place, and the Up button returns to MainActivity and
 * closes this screen.
 */
package com.evvero.kirtanavali.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evvero.kirtanavali.R;
import com.evvero.kirtanavali.activity.fragment.BookmarkFragment;
import com.evvero.kirtanavali.activity.fragment.DownLoadFragment;

public class MyItemActivity extends SherlockFragmentActivity implements
        ActionBar.OnNavigationListener {
    private static final String TAG = MyItemActivity.class.getSimpleName();
    
    /**
     * These values double as positions in arrayItem and in the drop-down, so position 0 must stay
     * "My Downloads" and position 1 "My Bookmarks". The extra, the navigation callback and
     * setSelectedNavigationItem all rely on that match.
     */
    public static final int LOAD_DOWNLOAD = 0;
    public static final int LOAD_BOOKMARK = 1;
    public static final String LOAD_TYPE = "type";

    private CharSequence[] arrayItem = new String[] { "My Downloads",
            "My Bookmarks", };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // used for Drop Down navigation
        Context context = getSupportActionBar().getThemedContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
                context, R.layout.sherlock_spinner_item, arrayItem);
        list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setNavigationMode(
                ActionBar.NAVIGATION_MODE_LIST);
        getSupportActionBar().setListNavigationCallbacks(list, this);

        Bundle extras = getIntent().getExtras();
        int load = extras.getInt(LOAD_TYPE);

        switch (load) {
        case LOAD_DOWNLOAD:
            load(DownLoadFragment.newInstance(), false, null);
            break;
        case LOAD_BOOKMARK:
            load(BookmarkFragment.newInstance(), false, null);
            break;
        // Any value other than 0 or 1 stops creation with an exception, because no drop-down
        // position would match it.
        default:
            throw new IllegalArgumentException("Illegal Argument: [" + load
                    + "]");
        }
        // Brings the drop-down in line with the fragment just loaded. If the action bar reports
        // this selection through onNavigationItemSelected, the same fragment type is loaded a
        // second time.
        getSupportActionBar().setSelectedNavigationItem(load);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean flag = true;
        switch (itemPosition) {
        case LOAD_DOWNLOAD:
            load(DownLoadFragment.newInstance(), false, null);
            break;
        case LOAD_BOOKMARK:
            load(BookmarkFragment.newInstance(), false, null);
            break;
        default:
            // Returning false tells the action bar that the position was not handled.
            flag = false;
            break;
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity in the task and removes the
            // activities above it, instead of stacking a new copy. finish then removes this screen
            // as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            finish();
            flag = true;
            break;
        default:
            flag = super.onOptionsItemSelected(item);
            break;
        }
        return flag;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public void load(Fragment fragment, boolean keepOldInStack, Bundle args) {
        Log.d(TAG, "Loading " + fragment.getClass().getSimpleName());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // When args is null, the fragment keeps whatever arguments its own factory set.
        if (args != null)
            fragment.setArguments(args);
        ft.replace(android.R.id.content, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // When this is false, Back leaves the activity instead of restoring the replaced list.
        // Every call in this class passes false.
        if (keepOldInStack)
            ft.addToBackStack(null);
        ft.commit();
    }

}
