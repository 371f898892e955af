package com.evvero.shunyalibrary.ui.frags.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Interface for loading Fragments
 * Parameters: Fragment -> Fragment can be used or not
 *             boolean -> addToBackStack: true to add fragment to backstack
 *             Bundle -> Optional bundle containing the data used by fragment
 *
 */
public interface FragmentLoader {

    /**
     * Load Fragment fragment.  Used with already loaded Fragments.
     * @param fragment
     * @param addToBackStack
     * @param args
     */
    void load(Fragment fragment, boolean addToBackStack, Bundle args);

    /**
     * Load Fragment fragment.  Used with Fragments that are not yet loaded.
     * @param fragment
     * @param addToBackStack
     * @param args
     */
    void load(Class<?> fragment, boolean addToBackStack, Bundle args);
}
