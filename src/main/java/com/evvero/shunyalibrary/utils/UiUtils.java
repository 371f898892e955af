/*
 * Shows and hides views with a 400 ms alpha animation, and classifies a display's shape by
 * comparing its width and height. Each fade acts only when the view's visibility actually needs to
 * change, so repeated calls are ignored.
 */
package com.evvero.shunyalibrary.utils;

import android.content.res.Configuration;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Helper for Ui related quick tasks
 */
public class UiUtils {

    public static void fadeIn(View view){
        // Visibility is set before the animation starts so the fade from 0 to 1 is drawn; a null
        // or already visible view is left alone.
        if(view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(400);
            view.startAnimation(fadeIn);
        }
    }

    public static void fadeOut(final View view, boolean remove){
        if(view != null && view.getVisibility() == View.VISIBLE) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(400);
            view.startAnimation(fadeOut);
            // The final visibility is set right after the animation starts. remove picks GONE,
            // which frees layout space, over INVISIBLE.
            if(remove) {
                view.setVisibility(View.GONE);
            }
            else{
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Return Orientation constants defined in {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}, etc.
     * @param display
     * @return
     */
    public static int getScreenOrientation(Display display){
        // Equal width and height report ORIENTATION_SQUARE; otherwise the longer side decides.
        if(display.getWidth()==display.getHeight()){
            return Configuration.ORIENTATION_SQUARE;
        } else {
            if(display.getWidth() < display.getHeight()){
                return Configuration.ORIENTATION_PORTRAIT;
            } else {
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        }
    }

}
