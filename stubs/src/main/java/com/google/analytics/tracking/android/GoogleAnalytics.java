/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), an analytics service
 * that is not served: it hands out trackers and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	/**
	 * Ignores trackingId; Google Analytics ties the tracker to it.
	 */
	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
