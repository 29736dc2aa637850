package com.raltenor.icd10cm.lite.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.raltenor.icd10cm.lite.util.ActivityHelper;

/**
 * Base of the tablet screens, whose layouts hold platform fragments: a plain Activity with the
 * action bar helper and the app menu.
 */
public class BaseTabletActivity extends Activity {
    private final ActivityHelper mActivityHelper = new ActivityHelper(this);

    public ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Every tablet screen gets the same app menu, and returning true shows it.
        return mActivityHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper goes first; unknown items get the Activity's own handling.
        return mActivityHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
