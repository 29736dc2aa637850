/*
 * Answers search-suggestion queries on the icd table. A projection map renames columns to the
 * names SearchManager reads, and the built query is handed to DBManager.query. Insert, delete and
 * update always throw, so the provider only reads.
 */
package com.raltenor.icd10cm.lite.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.raltenor.icd10cm.lite.database.DBManager;

import java.util.HashMap;

/**
 * Serves search suggestions from the ICD table. It changes no data.
 */
public class ICDContentProvider extends ContentProvider {
    private static final HashMap<String, String> sSuggestionProjectionMap = new HashMap<String, String>();

    static {
        // Column 0 is the entry's id under _ID, which suggestion rows need.
        sSuggestionProjectionMap.put(Note.Notes._ID, Note.Notes.NOTE_ID + " AS " + Note.Notes._ID);
        sSuggestionProjectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, Note.Notes.TITLE + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        sSuggestionProjectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2, Note.Notes.TEXT + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_2);
        // DetailMode feeds the icon column and type feeds the extra data, so both travel with each
        // suggestion.
        sSuggestionProjectionMap.put(SearchManager.SUGGEST_COLUMN_ICON_1, "DetailMode AS " + SearchManager.SUGGEST_COLUMN_ICON_1);
        // The intent data is the content URI, a slash and the entry's id, joined in SQL;
        // ICDListActivity reads the key back from its last path segment.
        sSuggestionProjectionMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                "'" + Note.Notes.CONTENT_URI + "/' || " + Note.Notes.NOTE_ID + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA);
        sSuggestionProjectionMap.put(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, "type AS " + SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each query passes the context on to DBManager.query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("icd");
        qb.setProjectionMap(sSuggestionProjectionMap);
        return DBManager.query(getContext(), qb, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return Note.Notes.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
