/*
 * Shows settings on a tablet as two fragments declared in one layout: a settings list and a detail
 * pane, which are linked in onCreate. It also hosts the clear-history, clear-favorites and
 * restore-defaults click handlers. Each handler logs an analytics event before acting, and
 * restoring defaults also reloads the detail pane.
 */
package com.raltenor.icd10cm.lite.tablet;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.ui.BaseTabletActivity;
import com.raltenor.icd10cm.lite.ui.SettingDetailFragment;
import com.raltenor.icd10cm.lite.ui.SettingFragment;
import com.raltenor.icd10cm.lite.util.AnalyticsUtils;
import com.raltenor.icd10cm.lite.util.Util;

public class SettingsMultiActivity extends BaseTabletActivity {
    /**
     * Set once in onCreate; onClearSettingsClick later uses settingdetailFragment, so that handler
     * depends on onCreate having run first.
     */
    private FragmentManager mFragmentManager;
    private SettingFragment settingFragment = null;
    private SettingDetailFragment settingdetailFragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_setting);
        AnalyticsUtils.getInstance(this).trackPageView("/SettingsMultiView");
        getActivityHelper().setupActionBar("Settings",0xffffcf53);
        Util.LoadAds(this);
        mFragmentManager = getFragmentManager();
        settingFragment = (SettingFragment) mFragmentManager.findFragmentById(R.id.ICDListFragment);
        settingdetailFragment  = (SettingDetailFragment)mFragmentManager.findFragmentById(R.id.ICDViewerFragment);
        // Both lookups succeed only after setContentView has inflated activity_multi_setting.
        // SetViewer then passes the detail fragment to the list fragment, linking the two panes.
        settingFragment.SetViewer(settingdetailFragment);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Unlike the phone activity, which calls setupHomeActivity, this screen is set up as a
        // sub-activity.
        getActivityHelper().setupSubActivity();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aoItem) {
        return super.onOptionsItemSelected(aoItem);
    }
    public void onClearHistoryClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "ClearHistory", 0);
        DBManager.ClearHistoryEx(this, true);
    }

    public void onClearFavoritesClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "ClearFavorites", 0);
        DBManager.ClearFavoritesEx(this,true);
    }
    public void onClearSettingsClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "RestoreDefaultSettings", 0);
        Util.ClearSettings(this);
        // After the reset, the detail pane is emptied and refilled from settings_general, so it
        // shows the general section with the restored values no matter which section was open
        // before.
        settingdetailFragment.getPreferenceScreen().removeAll();
        settingdetailFragment.addPreferencesFromResource(R.xml.settings_general);
    }
}
