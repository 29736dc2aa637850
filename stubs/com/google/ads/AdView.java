/*
 * Stand-in for the ad SDK's banner view (no ad service is used here): a plain grey view of its
 * banner size that loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The real AdView extends RelativeLayout; this stub is a childless View.
 */
public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.getWidth() * density),
				(int) (adSize.getHeight() * density)));
		setBackgroundColor(0xFFCCCCCC);
	}

	/**
	 * Requests nothing: there is no ad service.
	 */
	public void loadAd(AdRequest request) {
	}
}
