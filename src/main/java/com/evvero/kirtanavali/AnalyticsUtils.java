/*
 * Returns a Google Analytics tracker from the library's shared instance for the given context,
 * always for the one fixed tracking ID.
 */
package com.evvero.kirtanavali;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsUtils {
	private static final String TRACKING_ID = "UA-XXXXXXXX-X";
	
	public static Tracker getGATracker(Context context) {
		return 	GoogleAnalytics.getInstance(context).getTracker(TRACKING_ID);
	}
}
