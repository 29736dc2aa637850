package com.raltenor.icd10cm.lite.phone;

import android.content.Intent;
import android.os.Bundle;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.ui.BaseActivity;
import com.raltenor.icd10cm.lite.ui.ICDViewerFragment;
import com.raltenor.icd10cm.lite.ui.OnFavClickListener;
import com.raltenor.icd10cm.lite.util.UIUtils;
import com.raltenor.icd10cm.lite.util.Util;

/**
 * Holds the viewer fragment for one entry of ICDPass.ICDLIst. It answers RESULT_OK once a star
 * changed, so the list that started it can read its rows again.
 */
public class ICDViewerActivity extends BaseActivity implements OnFavClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icdviewer);
        Util.LoadAds(this);
        ICDViewerFragment viewer = (ICDViewerFragment) getSupportFragmentManager().findFragmentById(R.id.ICDViewerFragment);
        // Any star change made in the fragment reaches onFavChecked.
        viewer.setOnFavClickListener(this);
        // Since Honeycomb the fragment reads no intent: it is handed the launching extras.
        if (UIUtils.isHoneycomb()) {
            Intent intent = getIntent();
            // Missing extras come through as 0 or null.
            viewer.SetArguments(intent.getIntExtra("ICDKey", 0), intent.getIntExtra("SelectedIndex", 0),
                    intent.getIntExtra("DetailMode", 0), intent.getStringExtra("Title"), intent.getIntExtra("Type", 0),
                    intent.getStringExtra("Condition"), intent.getStringExtra("Sort"));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getActivityHelper().setupSubActivity();
    }

    @Override
    public void onFavChecked(int Key, boolean fav) {
        // Key and fav are ignored. Any change, even one later undone, makes the starting list
        // reload.
        setResult(RESULT_OK);
    }
}
