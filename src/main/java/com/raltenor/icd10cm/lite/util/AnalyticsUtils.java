package com.raltenor.icd10cm.lite.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which cannot be had here: page views and events are only
 * written to the log.
 */
public class AnalyticsUtils {
	private static final String TAG = "AnalyticsUtils";
	private static final AnalyticsUtils sInstance = new AnalyticsUtils();

	/**
	 * The context is not used, and every caller shares one instance.
	 */
	public static AnalyticsUtils getInstance(Context context) {
		return sInstance;
	}

	public void trackPageView(String path) {
		// Nothing leaves the device; only a log line is written.
		Log.i(TAG, "page view " + path);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
