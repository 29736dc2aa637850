/*
 * Checks the settings screens under Robolectric. page(type) opens SettingsActivity on the page
 * chosen by the Type extra: 0 is the menu of five pages, and other numbers are single option
 * pages, with 3 the search page. The lite build must leave out or disable the premium options
 * named in PREMIUM while keeping the rest usable. The clear and restore buttons each open a
 * confirmation dialog; answer() clicks the button, presses a dialog button and drains the main
 * looper, so the database and shared preferences are read only after the dialog's work has run.
 * The last test uses the large-screen layout, where the page list and one page's options share an
 * activity.
 */
package com.raltenor.icd10cm.lite.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.tablet.SettingsMultiActivity;
import com.raltenor.icd10cm.lite.ui.SettingDetailFragment;
import com.raltenor.icd10cm.lite.ui.SettingFragment;
import com.raltenor.icd10cm.lite.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The tablet test counts how many of these keys it finds across four pages and expects the
     * total to equal this array's length, with each one found disabled.
     */
    private static final String[] PREMIUM = {"ICDHelpType", "FullSearch", "FullSuggest", "ViewerDetails", "ViewerApp", "EmailExeclude", "EmailAdd"};

    private static SettingsActivity page(int type) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Type", type);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Presses a button of the dialog that the last click opened. */
    private static void answer(Activity activity, int button, int which) {
        // The click has to come first so that getLatestAlertDialog returns the dialog it opened
        // rather than an older one.
        activity.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling the main looper runs whatever the button posted, so its effects can be checked
        // right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuListsThePagesAndTheButtons() {
        SettingsActivity menu = page(0);
        assertEquals("Settings", menu.getActionBar().getTitle());
        // The menu holds five entries and shows the button panel; choosing the search entry starts
        // the search page with Type 3.
        assertEquals(5, menu.getPreferenceScreen().getPreferenceCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.pnlButtons).getVisibility());
        menu.onPreferenceTreeClick(menu.getPreferenceScreen(), menu.findPreference("settings_search"));
        assertEquals(3, shadowOf(menu).getNextStartedActivity().getIntExtra("Type", 0));
    }

    @Test
    public void eachPageShowsItsOptionsWithoutThePremiumOnes() {
        assertTrue(page(1).findPreference("DefaultScreen") != null);
        PreferenceActivity list = page(2);
        // Premium options are handled in three ways: left out of the page (ICDHelpType on the list
        // page), disabled with the summary "Premium version" (search page), or given an empty
        // category (export and viewer pages).
        assertNull(list.findPreference("ICDHelpType"));
        assertTrue(list.findPreference("SortICD") != null);
        PreferenceActivity search = page(3);
        for (String key : new String[]{"FullSearch", "FullSuggest"}) {
            assertFalse(search.findPreference(key).isEnabled());
            assertEquals("Premium version", search.findPreference(key).getSummary());
        }
        assertTrue(search.findPreference("SuggestLimit").isEnabled());
        PreferenceActivity export = page(4);
        assertEquals(0, ((PreferenceGroup) export.findPreference("emaildatacategory")).getPreferenceCount());
        assertTrue(export.findPreference("EmailMyNote") != null);
        PreferenceActivity viewer = page(5);
        assertEquals(0, ((PreferenceGroup) viewer.findPreference("viewerdatacategory")).getPreferenceCount());
        assertTrue(viewer.findPreference("ViewerSepia") != null);
    }

    @Test
    public void clearingAsksFirst() {
        SettingsActivity menu = page(0);
        DBManager.SetRecentEx(menu, 4);
        DBManager.SetFavoriteEx(menu, 4, 1);
        // Each condition selects one list: history rows have a view date, and favorites have
        // favorite=1. Code 4 is put in both, so each clear has exactly one row to remove.
        String[] lists = {"not ViewDate is null", "favorite=1"};
        int[] buttons = {R.id.btn_clear_history, R.id.btn_clear_favorites};
        for (int i = 0; i < 2; i++) {
            // Cancelling must leave the row and confirming must remove it. The second round still
            // finds one favorite, so clearing history leaves favorites alone.
            answer(menu, buttons[i], DialogInterface.BUTTON_NEGATIVE);
            assertEquals(1, DBManager.GetICDList(menu, lists[i], null, DBManager.SourceType.Browse, 0).size());
            answer(menu, buttons[i], DialogInterface.BUTTON_POSITIVE);
            assertEquals(0, DBManager.GetICDList(menu, lists[i], null, DBManager.SourceType.Browse, 0).size());
        }
    }

    @Test
    public void restoreDefaultsPutsBackTheSearchLimit() {
        SettingsActivity menu = page(0);
        // SearchLimit is moved away from its default so the restore can be seen; the value read
        // back must be "10".
        Util.setSharedString(menu, "SearchLimit", "50");
        answer(menu, R.id.btn_restore_defaults, DialogInterface.BUTTON_POSITIVE);
        assertEquals("10", Util.getSharedString(menu, "SearchLimit", ""));
    }

    @Test
    @Config(qualifiers = "large")
    public void theTabletShowsPagesBesideTheirOptionsUnderTheLiteCheck() {
        // Under the large qualifier, opening settings starts SettingsMultiActivity, whose intent
        // is read from the application's shadow.
        Util.goSettings(page(0));
        SettingsMultiActivity tablet = Robolectric.buildActivity(SettingsMultiActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The page list sits in the ICDListFragment slot and the chosen page's options in the
        // ICDViewerFragment slot; at first the detail shows the page holding DefaultScreen.
        SettingFragment pages = (SettingFragment) tablet.getFragmentManager().findFragmentById(R.id.ICDListFragment);
        SettingDetailFragment detail = (SettingDetailFragment) tablet.getFragmentManager().findFragmentById(R.id.ICDViewerFragment);
        assertEquals(5, pages.getPreferenceScreen().getPreferenceCount());
        assertTrue(detail.findPreference("DefaultScreen") != null);
        int premiumShown = 0;
        for (String key : new String[]{"settings_list", "settings_search", "settings_viewer", "settings_export"}) {
            // Choosing each of the other pages replaces the detail options, so DefaultScreen
            // disappears, and any premium key found must be disabled.
            pages.onPreferenceTreeClick(pages.getPreferenceScreen(), pages.findPreference(key));
            assertNull(detail.findPreference("DefaultScreen"));
            for (String premium : PREMIUM) {
                Preference preference = detail.findPreference(premium);
                if (preference != null) {
                    premiumShown++;
                    assertFalse(premium, preference.isEnabled());
                }
            }
        }
        assertEquals(PREMIUM.length, premiumShown);
        // EmailMyNote, from the export page shown last, stays enabled.
        assertTrue(detail.findPreference("EmailMyNote").isEnabled());
        // Restoring defaults brings the detail pane back to the first page, which drops the export
        // options again.
        answer(tablet, R.id.btn_restore_defaults, DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.findPreference("DefaultScreen") != null);
        assertNull(detail.findPreference("EmailMyNote"));
    }
}
