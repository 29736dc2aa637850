/*
 * Shows an about screen. It sets the action bar from the "Title" extra in a fixed green, writes
 * the app name and installed version name into about_text, and shows the up button.
 */
package com.raltenor.icd10cm.lite.phone;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.ui.BaseActivity;

/**
 * Shows the app's label and version under the "Title" extra.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getActivityHelper().setupActionBar(getIntent().getStringExtra("Title"), 0xffa4c639);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\nVersion " + version);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getActivityHelper().setupSubActivity();
    }
}
