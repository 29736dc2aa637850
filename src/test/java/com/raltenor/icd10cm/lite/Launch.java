/*
 * Starts the app the way a home screen would and prints what it shows. The launcher activity is
 * resolved from the package, built and brought up under Robolectric, then its action bar title and
 * each list row are printed.
 */
package com.raltenor.icd10cm.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: resolves its launcher activity as a home screen would, runs it in Robolectric
 * and prints the action bar title and the rows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first launcher activity found is used; get(0) throws if there is none.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        // setup() drives the activity through create, start and resume, so its list is already
        // loaded.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println(activity.getActionBar().getTitle());
        ListView list = activity.findViewById(R.id.icd_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build each row, whose text1 and text2 are
            // printed side by side.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(android.R.id.text1)).getText() + "  "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
    }
}
