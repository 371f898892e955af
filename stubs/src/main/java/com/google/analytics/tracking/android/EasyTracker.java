/*
 * Stand-in for Google Analytics v3's EasyTracker: a tracker that sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

	public static EasyTracker getInstance(Context context) {
		// New tracker per call; the real one is a singleton.
		return new EasyTracker();
	}
}
