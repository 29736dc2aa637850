package com.raltenor.icd10cm.lite.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.util.Util;

/**
 * The tablet's settings page pane, starting on the general page. In the lite build every page it
 * loads keeps the premium options greyed, as SettingsActivity keeps them out of reach.
 */
public class SettingDetailFragment extends PreferenceFragment {
    private static final String[] PREMIUM_KEYS = {"ICDHelpType", "FullSuggest", "FullSearch",
            "ViewerDetails", "ViewerExeclude", "ViewerInclude", "ViewerAKA", "ViewerICD10", "ViewerExeclude1", "ViewerAdd", "ViewerApp",
            "EmailDetails", "EmailExeclude", "EmailInclude", "EmailAKA", "EmailICD10", "EmailExeclude1", "EmailAdd", "EmailApp"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before any page is picked, the general page is shown.
        addPreferencesFromResource(R.xml.settings_general);
    }

    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        // Every page load passes through here, including those SettingFragment starts, so each
        // page gets the greying.
        super.addPreferencesFromResource(preferencesResId);
        if (!Util.ISFullversion(getActivity())) {
            for (String key : PREMIUM_KEYS) {
                Preference preference = findPreference(key);
                // A page holds only some of these keys, and absent ones are skipped.
                if (preference != null) {
                    preference.setEnabled(false);
                    preference.setSummary("Premium version");
                }
            }
        }
    }
}
