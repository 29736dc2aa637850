/*
 * Drives the code list screen end to end under Robolectric. Each test starts an ICDListActivity
 * from an intent, reads the list's "code" column into one string, clicks a row, then starts the
 * next screen from the intent the click fired, so click and next must come in that order on the
 * same activity. Browse drill-down, history, favorites, the app menu, search and suggestion links,
 * and the settings and about screens are all reached this way. History and favorites are written
 * straight through DBManager before the list that shows them is opened.
 */
package com.raltenor.icd10cm.lite.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.util.ICDPass;
import com.raltenor.icd10cm.lite.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ICDListActivityTest {

    /**
     * setup() runs the activity through create, start, resume and becoming visible, so its views
     * and action bar exist before a test reads them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The intent carries no Type extra; the "Browse" title checked in the first test shows that
     * this opens the browse root.
     */
    private static ICDListActivity launcher() {
        return start(ICDListActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Follows the intent that the activity started last. */
    private static ICDListActivity next(Activity from) {
        // The shadow hands out each started intent once, so a second call after one click would
        // not return the same screen.
        return start(ICDListActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Reads the "code" value of every adapter row in order and renders them like "[A00, A00.0]",
     * so a whole list is compared as one string; an empty list gives "[]". Each row item must be a
     * map keyed by column name, or the cast throws.
     */
    private static String rows(Activity list) {
        List<Object> codes = new ArrayList<Object>();
        ListView view = list.findViewById(R.id.icd_list);
        for (int i = 0; i < view.getCount(); i++) {
            codes.add(((Map<?, ?>) view.getItemAtPosition(i)).get("code"));
        }
        return codes.toString();
    }

    private static void click(Activity list, int position) {
        ListView view = list.findViewById(R.id.icd_list);
        // A null view and an id of 0 still reach the item click listener, with only the position
        // carrying meaning.
        view.performItemClick(null, position, 0);
    }

    @Test
    public void browseDrillsDownToTheViewer() {
        ICDListActivity list = launcher();
        assertEquals("Browse", list.getActionBar().getTitle());
        // The root lists two chapters; row 0 opens its block, then the block's category, then the
        // category's three codes, each level in a new list activity.
        assertEquals("[A00-B99, K00-K95]", rows(list));
        click(list, 0);
        list = next(list);
        assertEquals("[A00-A09]", rows(list));
        click(list, 0);
        list = next(list);
        // From the block level on, the title is the code of the row that was clicked.
        assertEquals("A00-A09", list.getActionBar().getTitle());
        assertEquals("[A00]", rows(list));
        click(list, 0);
        list = next(list);
        assertEquals("[A00.0, A00.1, A00.9]", rows(list));
        // Clicking the second code opens the viewer on key 5 at index 1, and leaves the three
        // sibling codes in ICDPass.ICDLIst so the viewer can page through them.
        click(list, 1);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ICDViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(5, viewer.getIntExtra("ICDKey", 0));
        assertEquals(1, viewer.getIntExtra("SelectedIndex", 0));
        assertEquals(3, ICDPass.ICDLIst.size());
    }

    @Test
    public void historyListsViewedCodesNewestFirst() throws InterruptedException {
        ICDListActivity list = launcher();
        // The pause puts more than a second between the two views, so their recorded view times
        // differ and the newer one, key 10 (K50.00), must come first.
        DBManager.SetRecentEx(list, 4);
        Thread.sleep(1100);
        DBManager.SetRecentEx(list, 10);
        Util.goHistory(list);
        list = next(list);
        assertEquals("History", list.getActionBar().getTitle());
        assertEquals("[K50.00, A00.0]", rows(list));
    }

    @Test
    public void favoritesFollowTheStarAndTheClearing() {
        ICDListActivity list = launcher();
        // Keys 4 and 11 are starred before the favorites list opens, and it shows them as A00.0
        // and K50.10.
        DBManager.SetFavoriteEx(list, 4, 1);
        DBManager.SetFavoriteEx(list, 11, 1);
        Util.goFavorites(list);
        list = next(list);
        assertEquals("[A00.0, K50.10]", rows(list));

        click(list, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity viewer = start(ICDViewerActivity.class, intent);
        // Un-starring A00.0 in the viewer sets its result code; handing that result back to the
        // list makes it reload without the code.
        viewer.findViewById(R.id.star_button).performClick();
        shadowOf(list).receiveResult(intent, shadowOf(viewer).getResultCode(), null);
        assertEquals("[K50.10]", rows(list));

        DBManager.ClearFavoritesEx(list, false);
        Util.goFavorites(list);
        // After clearing, a newly opened favorites screen has no rows.
        assertEquals("[]", rows(next(list)));
    }

    @Test
    public void theAppMenuReachesEachScreen() {
        ICDListActivity list = launcher();
        // Each row holds a menu id, the screen class it must start and the expected Type extra.
        // getIntExtra defaults to 0, so an expected 0 also passes when no Type is sent.
        Object[][] items = {{R.id.menu_browse, ICDListActivity.class, 0}, {R.id.menu_history, ICDListActivity.class, 1},
                {R.id.menu_favorites, ICDListActivity.class, 2}, {R.id.menu_settings, SettingsActivity.class, 0},
                {R.id.menu_about, AboutActivity.class, 1}};
        for (Object[] item : items) {
            assertTrue(shadowOf(list).clickMenuItem((Integer) item[0]));
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[2], intent.getIntExtra("Type", 0));
        }
        // Search starts nothing that is checked here; the menu only has to report that it handled
        // the click.
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_search));
    }

    @Test
    public void searchListsMatchesAndASuggestionOpensItsEntry() {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cholera");
        ICDListActivity list = start(ICDListActivity.class, search);
        assertEquals("cholera", list.getActionBar().getTitle());
        // A search titles the list with the query and lists every matching code, here the category
        // and its three codes.
        assertEquals("[A00, A00.0, A00.1, A00.9]", rows(list));
        // putExtra changes the same intent, so this second activity searches only for the new
        // query, which matches nothing.
        assertEquals("[]", rows(start(ICDListActivity.class, search.putExtra(SearchManager.QUERY, "zzzz"))));

        // A suggestion arrives as a VIEW intent whose URI ends in the key. The list shows just
        // that code and at once opens the viewer on key 11.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.raltenor.icd10cm.lite.provider.ICDContentProvider/dictionary/11"));
        list = start(ICDListActivity.class, view);
        assertEquals("[K50.10]", rows(list));
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ICDViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(11, viewer.getIntExtra("ICDKey", 0));
    }

    @Test
    public void goSettingsSearchOpensTheSearchPage() {
        ICDListActivity list = launcher();
        Util.goSettingsSearch(list);
        PreferenceActivity settings = start(SettingsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Search options", settings.getActionBar().getTitle());
        // The search options page must hold SearchLimit, the value that restore defaults resets in
        // the settings tests.
        assertTrue(settings.findPreference("SearchLimit") != null);
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        ICDListActivity list = launcher();
        Util.goAbout(list);
        Activity about = start(AboutActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("About", about.getActionBar().getTitle());
        // The about text puts the app name and the version on separate lines.
        assertEquals("ICD-10-CM Code Browser\nVersion 1.0", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void theLiteListShowsTheAdStandIn() {
        // In the lite layout the ad container holds exactly one child after launch, and that child
        // is an AdView.
        ViewGroup ads = launcher().findViewById(R.id.adlinearLayout);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
