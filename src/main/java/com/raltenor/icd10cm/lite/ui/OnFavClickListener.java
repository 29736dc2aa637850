/*
 * Callback told of a favorite toggle with the entry's key.
 */
package com.raltenor.icd10cm.lite.ui;

public interface OnFavClickListener {
    public abstract void onFavChecked(int Key, boolean fav);
}
