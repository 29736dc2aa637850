package com.raltenor.icd10cm.lite.util;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;

import com.raltenor.icd10cm.lite.R;

/**
 * Sets up the platform action bar of one activity and handles the app menu that every screen
 * shares.
 */
public class ActivityHelper {
	/**
	 * The setup methods need this activity to have a platform action bar.
	 */
	private final Activity mActivity;

	public ActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public void setupActionBar(String title, int color) {
		setActionBarTitle(title);
		setActionBarColor(color);
	}

	public void setActionBarTitle(String title) {
		mActivity.getActionBar().setTitle(title);
	}

	public void setActionBarColor(int color) {
		// The color is ARGB, so 0xffa4c639 has alpha ff and is fully opaque.
		mActivity.getActionBar().setBackgroundDrawable(new ColorDrawable(color));
	}

	/**
	 * The home activity shows no up button.
	 */
	public void setupHomeActivity() {
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * A sub-activity shows up, which goes back by finishing it.
	 */
	public void setupSubActivity() {
		mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		mActivity.getMenuInflater().inflate(R.menu.app_menu, menu);
		// Returning true makes the menu show.
		return true;
	}

	/**
	 * Returns false for items it does not know, so that fragments get them.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Up finishes this screen rather than starting a parent, so it returns to whatever
			// started it.
			mActivity.finish();
		} else if (id == R.id.menu_search) {
			Util.goSearch(mActivity);
		} else if (id == R.id.menu_browse) {
			Util.goBrowse(mActivity);
		} else if (id == R.id.menu_favorites) {
			Util.goFavorites(mActivity);
		} else if (id == R.id.menu_history) {
			Util.goHistory(mActivity);
		} else if (id == R.id.menu_settings) {
			Util.goSettings(mActivity);
		} else if (id == R.id.menu_about) {
			Util.goAbout(mActivity);
		} else {
			return false;
		}
		return true;
	}
}
