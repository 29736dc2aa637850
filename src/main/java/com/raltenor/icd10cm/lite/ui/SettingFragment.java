package com.raltenor.icd10cm.lite.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.raltenor.icd10cm.lite.R;

/**
 * The tablet's list of settings pages. Each page's key names its preference XML, which a pick
 * loads into the detail fragment.
 */
public class SettingFragment extends PreferenceFragment {
    private SettingDetailFragment mViewer;

    public void SetViewer(SettingDetailFragment viewer) {
        // This must be set before the first click, which uses mViewer.
        mViewer = viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The key is a resource name, e.g. "settings_general" loads R.xml.settings_general. A key
        // with no such XML gives 0, and that cannot be loaded.
        int page = getResources().getIdentifier(preference.getKey(), "xml", getActivity().getPackageName());
        // The old page is cleared first, or the new one would be added below it.
        mViewer.getPreferenceScreen().removeAll();
        mViewer.addPreferencesFromResource(page);
        return true;
    }
}
