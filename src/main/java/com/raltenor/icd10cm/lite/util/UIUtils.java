package com.raltenor.icd10cm.lite.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class UIUtils {
	/**
	 * Honeycomb (API 11) and later.
	 */
	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Honeycomb or later on a large or extra-large screen.
	 */
	public static boolean isHoneycombTablet(Context context) {
		// Only the size bits are kept, because screenLayout also holds other flags.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return isHoneycomb() && size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
