package com.raltenor.icd10cm.lite.util;

import com.raltenor.icd10cm.lite.database.ICD;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the list of the screen that starts the viewer to the viewer, which pages through it.
 */
public class ICDPass {
	/**
	 * ICDListActivity sets this just before it starts the viewer.
	 */
	public static List<ICD> ICDLIst = new ArrayList<ICD>();
}
