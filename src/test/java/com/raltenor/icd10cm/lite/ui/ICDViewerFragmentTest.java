/*
 * Exercises the code viewer under Robolectric, by default on the three codes under parent 3,
 * opened on the second. open() fills the shared ICDPass.ICDLIst from the database before starting
 * ICDViewerActivity, so that list and the SelectedIndex and ICDKey extras must agree. The viewer
 * keeps three WebViews and shows one of them. page() idles the main looper and returns the HTML of
 * the visible view, and stored() reads a code's row back to check what the viewer wrote. The tests
 * cover the header, wrap-around paging, pages prepared off the main thread, the tablet container,
 * favorites, notes, settings that shape the HTML, sharing, and links between codes.
 */
package com.raltenor.icd10cm.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.database.ICD;
import com.raltenor.icd10cm.lite.phone.ICDViewerActivity;
import com.raltenor.icd10cm.lite.util.ICDPass;
import com.raltenor.icd10cm.lite.util.ICDUtil;
import com.raltenor.icd10cm.lite.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ICDViewerFragmentTest {
    private Activity viewer;

    @Before
    public void openSecondCholeraCode() {
        // The neighbour pages are made on a background thread, as on a device, then handed back.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked because the executor's Runnable cannot throw
                // InterruptedException.
                throw new RuntimeException(e);
            }
        });
        // parent=3 yields A00.0, A00.1 and A00.9; index 1 opens A00.1, which has key 5.
        viewer = open("parent=3", 1);
    }

    private Activity open(String condition, int index) {
        // A plain activity serves only as a context for the settings and database calls made
        // before the viewer exists.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Util.CheckInitSettings(context);
        ICDPass.ICDLIst = DBManager.GetICDList(context, condition, null, DBManager.SourceType.Browse, 0);
        // SelectedIndex and ICDKey come from the same list entry, so they always agree.
        Intent intent = new Intent(context, ICDViewerActivity.class).putExtra("SelectedIndex", index)
                .putExtra("ICDKey", ICDPass.ICDLIst.get(index).ICDKey).putExtra("Condition", condition);
        return Robolectric.buildActivity(ICDViewerActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    private String page() {
        // Idling first lets page loads posted to the main looper finish. If no view is visible the
        // result is null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.webView1, R.id.webView2, R.id.webView3}) {
            WebView view = viewer.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                return shadowOf(view).getLastLoadData().data;
            }
        }
        return null;
    }

    private ICD stored(int key) {
        return DBManager.GetICD(viewer, "ICDKey=" + key);
    }

    @Test
    public void showsTheChosenCodeWithTheLiteSections() {
        assertEquals("A00.1", text(R.id.session_title));
        assertEquals("Cholera due to Vibrio cholerae 01, biovar eltor", text(R.id.session_subtitle));
        // The pager shows the 1-based position over the list size: index 1 of 3 gives "2 of 3".
        assertEquals("2 of 3", text(R.id.lblPages));
        assertEquals("A00.1", viewer.getActionBar().getTitle());
        String html = page();
        assertTrue(html, html.contains("<h3>A00.1 Cholera due to Vibrio cholerae 01, biovar eltor</h3>"));
        assertTrue(html, html.contains("Excludes1: classical cholera (A00.0)"));
        // None of these texts, including any Includes section or MS-DRG data, may appear on the
        // lite page.
        assertFalse(html, html.contains("Cholera eltor") || html.contains("MS-DRG") || html.contains("Includes"));
        // Opening a code records its view date, so the history list holds that one row.
        assertEquals(1, DBManager.GetICDList(viewer, "not ViewDate is null", null, DBManager.SourceType.History, 0).size());
    }

    @Test
    public void pagingWrapsBothWays() {
        // Next on the last code wraps to the first, and previous on the first wraps back to the
        // last.
        viewer.findViewById(R.id.btn_next_page).performClick();
        assertEquals("3 of 3", text(R.id.lblPages));
        assertTrue(page().contains("A00.9"));
        viewer.findViewById(R.id.btn_next_page).performClick();
        assertEquals("1 of 3", text(R.id.lblPages));
        assertEquals("A00.0", text(R.id.session_title));
        assertTrue(page().contains("A00.0"));
        viewer.findViewById(R.id.btn_prev_page).performClick();
        assertEquals("3 of 3", text(R.id.lblPages));
        assertTrue(page().contains("A00.9"));
    }

    @Test
    public void neighbourPagesReachTheirViewsOnTheMainThread() {
        // In the type=1 list, A00.1 is the second entry, A00.9 the third, and K50.90 the last.
        viewer = open("type=1", 0);
        viewer.findViewById(R.id.btn_next_page).performClick();
        WebView coming = viewer.findViewById(R.id.webView3);
        // Before the looper runs, webView3 still shows K50.90, the wrapped-around neighbour of the
        // first entry. Idling delivers the page built in the background, after which it shows
        // A00.9, the entry after A00.1.
        assertTrue(shadowOf(coming).getLastLoadData().data.contains("<h3>K50.90 "));
        assertTrue(page().contains("<h3>A00.1 "));
        assertTrue(shadowOf(coming).getLastLoadData().data.contains("<h3>A00.9 "));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aTabletPutsTheViewerInAContainer() {
        // On an xlarge screen, a fragment added to the content frame must have its view placed
        // directly in that frame.
        ICDViewerFragment fragment = new ICDViewerFragment();
        FragmentManager manager = ((FragmentActivity) viewer).getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, fragment).commit();
        manager.executePendingTransactions();
        assertSame(viewer.findViewById(android.R.id.content), fragment.getView().getParent());
    }

    @Test
    public void starSetsAndClearsTheFavorite() {
        // Key 5 is A00.1. Starring sets Favorite to 1 and the result to RESULT_OK, which a list
        // uses to reload; a second press sets Favorite back to 0.
        viewer.findViewById(R.id.star_button).performClick();
        assertEquals(1, stored(5).Favorite);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        viewer.findViewById(R.id.star_button).performClick();
        assertEquals(0, stored(5).Favorite);
    }

    private Dialog notesDialog() {
        // Notes open from the menu as a dialog, and the latest dialog shown is the one just
        // opened.
        shadowOf(viewer).clickMenuItem(R.id.menu_notes);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void notesAreSavedShownCancelledAndCleared() {
        Dialog dialog = notesDialog();
        ((EditText) dialog.findViewById(R.id.EditText01)).setText("first line\nsecond line");
        // Newlines are stored as <br> and shown that way in the page, then turned back into
        // newlines when the dialog reopens. Cancel keeps the stored text, and saving empty text
        // stores "".
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("first line<br>second line", stored(5).Notes);
        assertTrue(page().contains("first line<br>second line"));

        dialog = notesDialog();
        assertEquals("first line\nsecond line", ((EditText) dialog.findViewById(R.id.EditText01)).getText().toString());
        ((EditText) dialog.findViewById(R.id.EditText01)).setText("changed");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("first line<br>second line", stored(5).Notes);

        dialog = notesDialog();
        ((EditText) dialog.findViewById(R.id.EditText01)).setText("");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("", stored(5).Notes);
    }

    @Test
    public void theSettingsShapeThePage() {
        // GetICDDescription builds the HTML from the entry in memory, so the note set here is used
        // without being saved. With false it follows the settings: no title, a sepia background
        // and no note. With true it keeps the title and note and leaves out the styling and
        // Excludes.
        ICD icd = ICDPass.ICDLIst.get(1);
        icd.Notes = "my note";
        Util.setSharedBoolean(viewer, "ViewerTitleBar", false);
        Util.setSharedBoolean(viewer, "ViewerSepia", true);
        Util.setSharedBoolean(viewer, "ViewerMyNote", false);
        String page = ICDUtil.GetICDDescription(false, icd, viewer);
        assertFalse(page, page.contains("<h3>") || page.contains("my note"));
        assertTrue(page, page.contains("background-color") && page.contains("Excludes"));
        String shared = ICDUtil.GetICDDescription(true, icd, viewer);
        assertTrue(shared, shared.contains("<h3>A00.1 ") && shared.contains("my note"));
        assertFalse(shared, shared.contains("background-color") || shared.contains("Excludes"));
    }

    @Test
    public void shareOffersTheCodeText() {
        // Share starts a chooser that wraps a SEND intent whose text holds the code.
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("A00.1"));
    }

    @Test
    public void aLinkOpensThatCodeAmongItsSiblings() {
        // The code opened here links to A00.9. Following the link replaces ICDPass.ICDLIst with
        // A00.9's three siblings and opens the viewer at A00.9's position among them.
        viewer = open("parent=9", 2);
        assertTrue(page().contains("<a href=\"file:///A00.9.htm\">"));
        WebView view = viewer.findViewById(R.id.webView1);
        // Returning true means the viewer handles the file URL itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///A00.9.htm"));
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ICDViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("SelectedIndex", -1));
        assertEquals("A00.9", ICDPass.ICDLIst.get(2).ICDCode);
        assertEquals(3, ICDPass.ICDLIst.size());
    }
}
