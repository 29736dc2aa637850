package com.raltenor.icd10cm.lite.database;

/**
 * One row of the ICD table. Text fields start empty, so fields that a query leaves unset join
 * into text as "".
 */
public class ICD {
	public int ICDKey;
	public int Parent;
	public int ICDLevel;
	public int DetailMode;
	public int AllowSearch;
	public int ICD10Rel;
	public int Favorite;
	/**
	 * A value of 1 marks a page, which opens in the viewer; any other value is a folder, whose
	 * children are listed.
	 */
	public int type;
	public int IsNew;
	public String ICDCode = "";
	public String ICDDescription = "";
	public String ICDDetails = "";
	public String ICDExeclude = "";
	public String ICDExeclude2 = "";
	public String ICDAKA = "";
	public String ICDInclude = "";
	public String ICD10Code = "";
	public String ICD10Desc = "";
	public String ICD10Details = "";
	public String ICDApp = "";
	public String ICDAdd = "";
	public String ICDDRG = "";
	public String Notes = "";
}
