/*
 * Checks the database layer under Robolectric against the bundled data: suggestion rows from the
 * content provider, word search, keeping favorites and notes across DBManager.UpgradeDatabase,
 * finding a noted entry, and reporting a database that cannot be built. Search results are
 * compared as lists of codes.
 */
package com.raltenor.icd10cm.lite.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.provider.Note;
import com.raltenor.icd10cm.lite.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private Activity context;

    @Before
    public void setUp() {
        context = Robolectric.buildActivity(Activity.class).get();
        Util.CheckInitSettings(context);
    }

    /**
     * Runs the same search path as the list screen, with search type 0 and no sort, and returns
     * the codes in result order.
     */
    private List<String> search(String words) {
        List<String> codes = new ArrayList<String>();
        for (ICD icd : DBManager.GetICDList(context, DBManager.GetSearchSql(context, words, 0), null, DBManager.SourceType.Search, 0)) {
            codes.add(icd.ICDCode);
        }
        return codes;
    }

    @Test
    public void suggestionsComeFromTheProvider() {
        Util.setSharedString(context, "SuggestLimit", "3");
        Uri uri = Uri.parse("content://com.raltenor.icd10cm.lite.provider.ICDContentProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The selection " ?" with the argument "chol" is the typed text; with SuggestLimit 3,
        // exactly three rows must come back, all A00 codes.
        Cursor cursor = context.getContentResolver().query(uri, null, " ?", new String[]{"chol"}, null);
        assertEquals(3, cursor.getCount());
        String icons = "android.resource://com.raltenor.icd10cm.lite/";
        while (cursor.moveToNext()) {
            String code = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            assertTrue(code, code.startsWith("A00"));
            assertTrue(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)).contains("Cholera"));
            assertEquals(Note.Notes.CONTENT_URI + "/" + cursor.getInt(0), cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
            // The icon column holds a resource URI: the folder icon for A00 itself and the page
            // icon for the other A00 codes.
            int icon = code.equals("A00") ? R.drawable.folder_star : R.drawable.page_white_star;
            assertEquals(icons + icon, cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
        }
        cursor.close();
    }

    @Test
    public void searchFindsWordsWithQuotes() {
        // A query with an apostrophe still finds the four K50 codes in this order, while an
        // unknown word or a leading double quote finds nothing.
        assertEquals("[K50, K50.00, K50.10, K50.90]", search("crohn's").toString());
        assertEquals(0, search("nothingsuch").size());
        assertEquals(0, search("\"chol").size());
    }

    private String fullSearch(int key) {
        SQLiteDatabase db = new SQLiteDBHelper(context).getReadableDatabase();
        Cursor row = db.rawQuery("SELECT FullSearch FROM ICDSearch WHERE ICDKey=CAST(? AS INTEGER)", new String[]{String.valueOf(key)});
        row.moveToFirst();
        String text = row.getString(0);
        row.close();
        db.close();
        return text;
    }

    @Test
    public void favoritesAndNotesSurviveAnUpgrade() {
        // The search text of entry 6 is read before any note is added, for comparison after the
        // upgrade.
        String built = fullSearch(6);
        DBManager.SetFavoriteEx(context, 5, 1);
        // Entry 4 gets an empty note and no star, and both must read back as "" and 0 after the
        // upgrade.
        DBManager.SetNotesEx(context, DBManager.GetICD(context, "ICDKey=4"), 4, "");
        DBManager.SetNotesEx(context, DBManager.GetICD(context, "ICDKey=6"), 6, "see chart, then call");
        DBManager.SetNotesEx(context, DBManager.GetICD(context, "ICDKey=12"), 12, "flare, x@y");
        // After the upgrade, the star on 5 and the notes on 6 and 12 must come back unchanged,
        // commas and @ included.
        DBManager.UpgradeDatabase(context);
        assertEquals(1, DBManager.GetICD(context, "ICDKey=5").Favorite);
        assertEquals(0, DBManager.GetICD(context, "ICDKey=4").Favorite);
        assertEquals("see chart, then call", DBManager.GetICD(context, "ICDKey=6").Notes);
        assertEquals("flare, x@y", DBManager.GetICD(context, "ICDKey=12").Notes);
        assertEquals("", DBManager.GetICD(context, "ICDKey=4").Notes);
        // The upgraded search text is the built text, a space and the note.
        assertEquals(built + " see chart, then call", fullSearch(6));
    }

    @Test
    public void aNotedEntryIsFoundByItsNoteAndItsDescription() {
        // Once a note is saved, the entry is found by its note alone and still by a word of its
        // description.
        ICD icd = DBManager.GetICDList(context, "ICDKey=12", null, DBManager.SourceType.Browse, 0).get(0);
        DBManager.SetNotesEx(context, icd, 12, "flare");
        assertEquals("[K50.90]", search("flare").toString());
        assertTrue(search("complications").contains("K50.90"));
    }

    @Test
    public void aDatabaseThatCannotBeBuiltIsReported() {
        // The database file is removed so opening it must run onCreate, and the wrapper returns no
        // asset manager, so reading the script fails.
        context.deleteDatabase("icd10cm.db");
        ContextWrapper noScript = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        };
        SQLiteDBHelper helper = new SQLiteDBHelper(noScript);
        try {
            helper.getReadableDatabase();
            fail();
        } catch (SQLiteException expected) {
            assertTrue(helper.DBError.startsWith("The ICD-10-CM database could not be created"));
        }
        // The failed build must also show as an invalid database and an empty browse list, not an
        // exception.
        assertFalse(DBManager.ValidateDatabase(noScript));
        assertEquals(0, DBManager.GetICDList(noScript, "parent=0", null, DBManager.SourceType.Browse, 0).size());
    }
}
