package com.raltenor.icd10cm.lite.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltenor.icd10cm.lite.util.ActivityHelper;

/**
 * Base of the phone screens: a support FragmentActivity with the action bar helper and the app
 * menu.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * The helper reaches the platform action bar, which exists from Honeycomb on.
     */
    private final ActivityHelper mActivityHelper = new ActivityHelper(this);

    public ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    /**
     * Since Honeycomb the platform creates the layout's fragment tags itself; they are support
     * fragments here, which FragmentActivity creates.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Other tags keep the platform's handling.
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Every screen gets the same app menu, and returning true makes it show.
        return mActivityHelper.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper goes first. Items it does not know fall through here, and returning false
        // lets fragments take them.
        return mActivityHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
