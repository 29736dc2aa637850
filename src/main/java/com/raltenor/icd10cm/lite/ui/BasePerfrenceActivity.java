package com.raltenor.icd10cm.lite.ui;

import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.raltenor.icd10cm.lite.util.ActivityHelper;

/**
 * Base of the phone settings screens: a PreferenceActivity with the action bar helper and the app
 * menu.
 */
public class BasePerfrenceActivity extends PreferenceActivity {
    private final ActivityHelper mActivityHelper = new ActivityHelper(this);

    public ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Every settings screen gets the same app menu, and returning true shows it.
        return mActivityHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper goes first; unknown items get PreferenceActivity's own handling.
        return mActivityHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
