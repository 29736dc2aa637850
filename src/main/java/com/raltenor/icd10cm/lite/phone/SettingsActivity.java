/*
 * Shows one settings screen, chosen by the integer "Type" extra of the launching intent. With no
 * extra (0) it shows the main list of categories, and tapping a category starts another instance
 * of this same activity with Type 1 to 5. onCreate inflates the matching preference XML, logs a
 * page view and titles the action bar, then hides or disables premium-only options when the full
 * version is absent. The main screen also reveals a button panel, and three public handlers clear
 * history, clear favorites or restore default settings.
 */
package com.raltenor.icd10cm.lite.phone;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.ui.BasePerfrenceActivity;
import com.raltenor.icd10cm.lite.util.AnalyticsUtils;
import com.raltenor.icd10cm.lite.util.Util;

public class SettingsActivity extends BasePerfrenceActivity {

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen prefScreen,Preference pref) {
        boolean retValue = false;
        // Super runs first for its default handling, but its return value is ignored; the result
        // depends only on whether the key matched one of the five category keys below.
        super.onPreferenceTreeClick(prefScreen, pref);
        // Each branch starts a fresh SettingsActivity rather than changing the current screen, so
        // Back returns to the list that was tapped. Example: key "settings_search" puts Type 3,
        // and the new instance's onCreate then loads settings_search and logs
        // "/SingleSearchSettings".
        if (pref.getKey().equals("settings_general")){
            Intent detailIntent = new Intent(this, SettingsActivity.class);
            detailIntent.putExtra("Title", "General Settings");
            detailIntent.putExtra("Type", 1);
            startActivity(detailIntent);
            retValue = true;
        }else if (pref.getKey().equals("settings_list")){
            Intent detailIntent = new Intent(this, SettingsActivity.class);
            detailIntent.putExtra("Title", "ICD List Settings");
            detailIntent.putExtra("Type", 2);
            startActivity(detailIntent);
            retValue = true;
        }else if (pref.getKey().equals("settings_search")){
            Intent detailIntent = new Intent(this, SettingsActivity.class);
            detailIntent.putExtra("Title", "Search Options");
            detailIntent.putExtra("Type", 3);
            startActivity(detailIntent);
            retValue = true;
        }else if (pref.getKey().equals("settings_export")){
            Intent detailIntent = new Intent(this, SettingsActivity.class);
            detailIntent.putExtra("Title", "ICD Viewer settings");
            detailIntent.putExtra("Type", 4);
            startActivity(detailIntent);
            retValue = true;
        }else if (pref.getKey().equals("settings_viewer")){
            Intent detailIntent = new Intent(this, SettingsActivity.class);
            detailIntent.putExtra("Title", "Share Settings");
            detailIntent.putExtra("Type", 5);
            startActivity(detailIntent);
            retValue = true;
        }
        // False for any other key, which reports the click as not handled here.
        return retValue;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any preferences are added, and it holds the pnlButtons panel
        // used by the main-screen branch.
        setContentView(R.layout.activity_setting);
        Util.LoadAds(this);
        // Defaults to 0 when the extra is absent, as on the first launch, which falls through to
        // the main settings branch at the end.
        final int loType = getIntent().getIntExtra("Type",0);
        if (loType ==1){
            AnalyticsUtils.getInstance(this).trackPageView("/SingleGeneralSettings");
            addPreferencesFromResource(R.xml.settings_general);
            // Every branch passes the same colour value to setupActionBar; only the title text
            // differs.
            getActivityHelper().setupActionBar("General settings", 0xffa4c639);
        }else if (loType ==2){
            AnalyticsUtils.getInstance(this).trackPageView("/SingleListSettings");
            addPreferencesFromResource(R.xml.settings_list);
            getActivityHelper().setupActionBar("ICD List settings", 0xffa4c639);
            // findPreference can find keys only after addPreferencesFromResource has inflated the
            // XML, so each premium check comes after inflation. In the free version ICDHelpType is
            // removed through its parent category, because removePreference acts on a group's
            // direct children.
            if (!Util.ISFullversion(this)){
                ListPreference ICDHelpType =(ListPreference)findPreference("ICDHelpType");
                PreferenceCategory icdlistcategory =(PreferenceCategory)findPreference("icdlistcategory");
                icdlistcategory.removePreference(ICDHelpType);
            }
        }else if (loType ==3){
            addPreferencesFromResource(R.xml.settings_search);
            AnalyticsUtils.getInstance(this).trackPageView("/SingleSearchSettings");
            getActivityHelper().setupActionBar("Search options", 0xffa4c639);
            // Unlike the other branches, the free version keeps these two options on screen but
            // disabled, with a "Premium version" summary, instead of removing them.
            if(!Util.ISFullversion(this)){
                CheckBoxPreference FullSuggest=(CheckBoxPreference)findPreference("FullSuggest");
                FullSuggest.setEnabled(false);
                FullSuggest.setSummary("Premium version");
                CheckBoxPreference FullSearch=(CheckBoxPreference)findPreference("FullSearch");
                FullSearch.setEnabled(false);
                FullSearch.setSummary("Premium version");
            }
        }else if (loType ==5){
            addPreferencesFromResource(R.xml.settings_viewer);
            AnalyticsUtils.getInstance(this).trackPageView("/SingleViewerSettings");
            getActivityHelper().setupActionBar("ICD Viewer settings", 0xffa4c639);
            // In the free version eight viewer checkboxes are removed one by one from
            // viewerdatacategory; each must be a direct child of that category for the removal to
            // take effect.
            if(!Util.ISFullversion(this)){
                PreferenceCategory Viewerdatacategory =(PreferenceCategory)findPreference("viewerdatacategory");
                CheckBoxPreference ViewerDetails=(CheckBoxPreference)findPreference("ViewerDetails");
                Viewerdatacategory.removePreference(ViewerDetails);
                CheckBoxPreference ViewerExeclude=(CheckBoxPreference)findPreference("ViewerExeclude");
                Viewerdatacategory.removePreference(ViewerExeclude);
                CheckBoxPreference ViewerInclude=(CheckBoxPreference)findPreference("ViewerInclude");
                Viewerdatacategory.removePreference(ViewerInclude);
                CheckBoxPreference ViewerAKA=(CheckBoxPreference)findPreference("ViewerAKA");
                Viewerdatacategory.removePreference(ViewerAKA);
                CheckBoxPreference ViewerICD10=(CheckBoxPreference)findPreference("ViewerICD10");
                Viewerdatacategory.removePreference(ViewerICD10);
                CheckBoxPreference ViewerExeclude1=(CheckBoxPreference)findPreference("ViewerExeclude1");
                Viewerdatacategory.removePreference(ViewerExeclude1);
                CheckBoxPreference ViewerAdd=(CheckBoxPreference)findPreference("ViewerAdd");
                Viewerdatacategory.removePreference(ViewerAdd);
                CheckBoxPreference ViewerApp=(CheckBoxPreference)findPreference("ViewerApp");
                Viewerdatacategory.removePreference(ViewerApp);
            }
        }else if (loType ==4){
            addPreferencesFromResource(R.xml.settings_export);
            AnalyticsUtils.getInstance(this).trackPageView("/SingleExportSettings");
            getActivityHelper().setupActionBar("Share settings", 0xffa4c639);
            // Same pattern as Type 5, using the parallel Email keys inside emaildatacategory.
            if(!Util.ISFullversion(this)){
                PreferenceCategory Emaildatacategory =(PreferenceCategory)findPreference("emaildatacategory");
                CheckBoxPreference EmailDetails=(CheckBoxPreference)findPreference("EmailDetails");
                Emaildatacategory.removePreference(EmailDetails);
                CheckBoxPreference EmailExeclude=(CheckBoxPreference)findPreference("EmailExeclude");
                Emaildatacategory.removePreference(EmailExeclude);
                CheckBoxPreference EmailInclude=(CheckBoxPreference)findPreference("EmailInclude");
                Emaildatacategory.removePreference(EmailInclude);
                CheckBoxPreference EmailAKA=(CheckBoxPreference)findPreference("EmailAKA");
                Emaildatacategory.removePreference(EmailAKA);
                CheckBoxPreference EmailICD10=(CheckBoxPreference)findPreference("EmailICD10");
                Emaildatacategory.removePreference(EmailICD10);
                CheckBoxPreference EmailExeclude1=(CheckBoxPreference)findPreference("EmailExeclude1");
                Emaildatacategory.removePreference(EmailExeclude1);
                CheckBoxPreference EmailAdd=(CheckBoxPreference)findPreference("EmailAdd");
                Emaildatacategory.removePreference(EmailAdd);
                CheckBoxPreference EmailApp=(CheckBoxPreference)findPreference("EmailApp");
                Emaildatacategory.removePreference(EmailApp);
            }
        }else{
            AnalyticsUtils.getInstance(this).trackPageView("/SingleMainSettings");
            getActivityHelper().setupActionBar("Settings", 0xffa4c639);
            // Only the main screen makes pnlButtons visible; the sub-screens leave it as the
            // layout defines it.
            LinearLayout panel = (LinearLayout)findViewById(R.id.pnlButtons);
            panel.setVisibility(View.VISIBLE);
            addPreferencesFromResource(R.xml.settings);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs on every screen, sub-screens included, since Type is not checked here.
        getActivityHelper().setupHomeActivity();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true whatever super returns, so the options menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aoItem) {
        return super.onOptionsItemSelected(aoItem);
    }
    /**
     * The three click handlers take a single View, the signature Android requires for handlers
     * named by android:onClick in a layout; each one logs an analytics event before it acts.
     */
    public void onClearHistoryClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "ClearHistory", 0);
        // The true flag makes ClearHistoryEx ask the user before clearing.
        DBManager.ClearHistoryEx(this,true);
    }
    public void onClearFavoritesClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "ClearFavorites", 0);
        DBManager.ClearFavoritesEx(this,true);
    }
    public void onClearSettingsClick(View aoView){
        AnalyticsUtils.getInstance(this).trackEvent("Settings", "Click", "RestoreDefaultSettings", 0);
        Util.ClearSettings(this);
    }
}
