/*
 * Holds the constants for a content provider's dictionary table: its content URI, a type string
 * and three column names. The nested Notes class only holds constants, cannot be instantiated and
 * inherits _ID and _COUNT from BaseColumns.
 */
package com.raltenor.icd10cm.lite.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Note {

    public static final class Notes implements BaseColumns {
        private Notes() {}
        public static final Uri CONTENT_URI = Uri.parse("content://com.raltenor.icd10cm.lite.provider.ICDContentProvider/dictionary");
        public static final String CONTENT_TYPE = "com.raltenor.icd10cm.lite.provider.ICDContentProvider";
        public static final String NOTE_ID = "ICDKey";
        public static final String TITLE = "ICDCode";
        public static final String TEXT = "ICDDescription";
    }
}
