package com.raltenor.icd10cm.lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
