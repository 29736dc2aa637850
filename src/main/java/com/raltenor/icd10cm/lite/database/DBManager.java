/*
 * Gathers the app's static access to an SQLite database of ICD codes. It reads one code or a list
 * of codes into ICD objects, builds full-text search conditions, feeds search suggestions as a
 * MatrixCursor, and marks favorites, notes and view dates. Most methods first call
 * ValidateDatabase, then open their own SQLiteDBHelper and close the database before returning on
 * the normal path. Favorites and notes are flattened into shared-setting strings before
 * CopyDatabase runs and written back afterwards, in the order UpgradeDatabase sets. Search runs
 * through GetSearchCondition, which turns a match on the icdsearch table into an "icdkey in (...)"
 * clause that query applies and GetSearchSql hands to callers.
 */
package com.raltenor.icd10cm.lite.database;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class DBManager {
	/**
	 * The order matters. Both backups must read the old database before CopyDatabase replaces it,
	 * and both restores run against the new copy. Restores match saved entries by ICDCode, not
	 * ICDKey, so each mark lands on whatever row carries that code in the new copy.
	 */
	public static void UpgradeDatabase(Context context)
	{
		BackupFavorites( context);
		BackupNotes( context);
		CopyDatabase( context);
		RestoreFavorites( context);
		RestoreNotes( context);
	}
	/**
	 * Deletes the current database through the helper, then opens and closes it once. Any
	 * exception is caught and ignored, so the caller cannot tell whether this worked, and the
	 * restores that follow in UpgradeDatabase run anyway.
	 */
	public static void CopyDatabase(Context context)
	{
        SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        try
		{	
	        dbh.deletDatabase();
	        SQLiteDatabase db =dbh.getReadableDatabase(); 
			db.close();
		}
		catch(Exception ex)
		{
			if(dbh.DBError.length()>0){}
		}
	}
	public static void BackupFavorites(Context context)
	{
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase(); 
        // Saves only rows with favorite=1 and a non-null detailmode; RestoreFavorites looks codes
        // up with the same detailmode filter.
        Cursor cursor =db.query("ICD",new String[] {"ICDCode"} , "favorite=1 AND not  detailmode is null", null, null, null, "", ""); 
        // Example: favorites on codes A01 and B02 give "-1,A01,B02". The leading "-1" keeps the
        // string non-empty when there are no favorites. On restore it is looked up like any other
        // code and matches only if some row has code -1.
        String Favorites="-1";
        cursor.moveToFirst ();
    	while(!cursor.isAfterLast ())
    	{
    		Favorites+="," + IsNull(cursor.getString(0));
    		cursor.moveToNext ();
    	}
    	cursor.close();        
    	db.close();
    	// Overwrites the previous backup, so two backups without a restore in between keep only
    	// the latest state.
    	Util.setSharedString(context, "backup_favorites", Favorites);
	}
	public static void RestoreFavorites(Context context)
	{
		// Clears every favorite first, so the result holds only the backed-up codes found again,
		// not a union with marks already in the database.
		clearfavorites(context);
		// With no backup the default "-1" splits into a single entry, which normally matches no
		// row.
		String Favorites = Util.getSharedString(context, "backup_favorites", "-1");
		String[] keys = Favorites.split(",");
    	for (int i = 0; i < keys.length; i++)
    	{
    	     String ICDCode = keys[i];
    	     
    	     // GetICD returns null when the code is absent from this database, so such codes are
    	     // dropped silently.
    	     ICD item = GetICD(context, "ICDCode='" + ICDCode + "'  AND not  detailmode is null");
			if(item!=null)
			{			
				// SetFavoriteEx validates and opens the database itself, so each restored code
				// costs one validation, one query and one update.
				SetFavoriteEx(context,item.ICDKey, 1);
			}
    	}
	}
	public static void BackupNotes(Context context)
	{
		System.out.println("backup notes");
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        SQLiteDatabase db = dbh.getReadableDatabase(); 
        // Rows whose Notes is null are skipped, but an empty note is kept and saved as "CODE@".
        Cursor cursor =db.query("ICD",new String[] {"ICDCode", "Notes"} , " not notes is null  AND not  detailmode is null", null, null, null, "", ""); 
        // Notes are saved as "code@note" pairs joined by commas behind a "-1@-1" sentinel, e.g.
        // "-1@-1,A00@see%20chart". Each note is URI-encoded, so a comma or "@" in it splits nothing
        // on restore.
        String AllNotes="-1@-1";
        cursor.moveToFirst ();
    	while(!cursor.isAfterLast ())
    	{
    		System.out.println("backup icd: " + IsNull(cursor.getString(0)) + " note: " + IsNull(cursor.getString(1)));
    		// Codes are written raw, so this format relies on codes holding no comma or "@".
    		AllNotes+="," + IsNull(cursor.getString(0)) +"@" + Uri.encode(IsNull(cursor.getString(1)));
    		cursor.moveToNext ();
    	}
    	cursor.close();        
    	db.close();
    	Util.setSharedString(context, "backup_notes", AllNotes);
	}
	
	public static void RestoreNotes(Context context)
	{
		// Every non-null note is set to null before the saved notes are written back.
		clearnotes(context);
		// The "-1@-1" sentinel written by BackupNotes splits into code "-1" and note "-1", and is
		// restored only if a row has code -1.
		String AllNotes = Util.getSharedString(context, "backup_notes", "-1");
		System.out.println("restore all: " + AllNotes);
		String[] keys = AllNotes.split(",");
    	for (int i = 0; i < keys.length; i++)
    	{
    		// Each entry must hold an "@"; arr[1] is read without a length check, so an entry
    		// without one throws and ends the restore loop. The limit of -1 keeps the empty note
    		// of "CODE@", which a note saved empty leaves.
    		String[] arr=keys[i].split("@", -1);
    		System.out.println("restore data: " + keys[i]);
    	     String ICDCode = arr[0];
    	     // Uri.decode reverses the encoding from BackupNotes, bringing back any commas or "@"
    	     // inside a note.
    	     String notes = Uri.decode(arr[1]);    	     
    	     ICD item = GetICD(context, "ICDCode='" + ICDCode + "'  AND not  detailmode is null");
    	     System.out.println("restore icd: " + ICDCode + " note: " + notes);			
			if(item!=null)
			{			
				// SetNotesEx also rewrites the item's ICDSearch row, so restored notes become
				// searchable again.
				SetNotesEx(context, item, item.ICDKey, notes);
			}
    	}
	}
	
	
	/**
	 * Does nothing when ValidateDatabase fails. Only ICD is updated, so ICDSearch rows keep their
	 * old note text until SetNotesEx rewrites them.
	 */
	private static void clearnotes(Context context)
	{
		if(ValidateDatabase(context)==true)
		{	
			SQLiteDBHelper dbh = new SQLiteDBHelper(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			ContentValues vals = new ContentValues();
			vals.putNull("Notes");
			db.update("ICD", vals, "not Notes is null", null);
			db.close();
		}
	}
	/**
	 * Reads a row chosen by a caller-built WHERE clause, used as given, into an ICD object. IsNull
	 * maps null strings to "".
	 */
	public static ICD GetICD(Context context,String condition)
	{
		if(ValidateDatabase(context)==false)return null;
    	ICD ret=null;
    	try
    	{
        	SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getReadableDatabase();
	        // The position of each name here is the index read by the getter below, so adding or
	        // reordering a column means changing every later index. This order differs from
	        // GetICDList's: Notes is 17 here and 21 there.
	        Cursor cursor =db.query("icd",new String[] {"ICDKey", "Parent", "ICDCode", "ICDDescription", "ICDDetails", "ICDLevel", "ICDExeclude", "ICDAKA", "DetailMode", "AllowSearch", "ICDInclude", "ICD10Code", "ICD10Desc", "ICD10Details", "ICD10Rel", "Favorite", "type","Notes","New", "ICDApp", "ICDAdd", "ICDDRG" } , condition, null, null, null, null, null);
	      
	        System.out.println(condition);
	        
        	// Null when no row matches, or when validation or the query failed. With several
        	// matching rows the last one wins.
        	cursor.moveToFirst ();
        	while(!cursor.isAfterLast ())
        	{
        		ret=new ICD();
        		ret.ICDKey=cursor.getInt(0);
        		ret.Parent=cursor.getInt(1);
        		ret.ICDCode=IsNull(cursor.getString(2));
        		ret.ICDDescription=IsNull(cursor.getString(3));
        		ret.ICDDetails=IsNull(cursor.getString(4));
        		ret.ICDLevel=cursor.getInt(5);
        		ret.ICDExeclude=IsNull(cursor.getString(6));
        		ret.ICDAKA=IsNull(cursor.getString(7));
        		ret.DetailMode=cursor.getInt(8);
        		ret.AllowSearch=cursor.getInt(9);
        		ret.ICDInclude=IsNull(cursor.getString(10));
        		ret.ICD10Code=IsNull(cursor.getString(11));
        		ret.ICD10Desc=IsNull(cursor.getString(12));
        		ret.ICD10Details=IsNull(cursor.getString(13));
        		ret.ICD10Rel=cursor.getInt(14);
        		ret.Favorite=cursor.getInt(15);
        		ret.type=cursor.getInt(16);
        		ret.Notes=IsNull(cursor.getString(17));
        		ret.IsNew=cursor.getInt(18);
        		ret.ICDApp=IsNull(cursor.getString(19));
        		ret.ICDAdd=IsNull(cursor.getString(20));
        		ret.ICDDRG=IsNull(cursor.getString(21));
        		cursor.moveToNext ();
        	}
        	cursor.close();        
        	db.close();
    	}
    	catch(Exception ex)
    	{
    		ret=null;
    	}
        return ret;
	}
	
	/**
	 * Adds the Notes column once, guarded by the "addcolnotes" shared flag. The flag is also set
	 * when ALTER TABLE throws, which covers a database that already has the column. If
	 * ValidateDatabase fails, the flag stays unset and a later call tries again.
	 */
	public static void AddColNotes(Context context)
	{
		if(Util.getSharedBoolean(context, "addcolnotes", false)==true)return;
		
		if(ValidateDatabase(context)==false)return;
    	 
    	try
    	{    		
    		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getWritableDatabase();
        	db.execSQL("ALTER TABLE main.ICD ADD COLUMN Notes TEXT");
        	db.close();        
        	Util.setSharedBoolean(context, "addcolnotes", true);
        }
        catch(Exception ex)
    	{
        	Util.setSharedBoolean(context, "addcolnotes", true);
    	}
	}
	
	/**
	 * Writes the note to ICD and rebuilds both search texts in ICDSearch for the same key. Every
	 * failure is swallowed.
	 */
	public static void SetNotesEx(Context context,ICD icd,int ICDKey,String Notes)
	{
		if(ValidateDatabase(context)==false)return;
    	// Makes sure the Notes column exists before the update.
    	AddColNotes(context);
    	 
    	try
    	{    		
    		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getWritableDatabase();
        	ContentValues vals = new ContentValues();
        	vals.put("Notes",Notes);
        	db.update("ICD", vals, "ICDKey="+ICDKey,null);
        	//update icdsearch
        	ContentValues valsSearch = new ContentValues();
        	// The search row is rebuilt from the ICD fields passed in, so icd must match ICDKey or
        	// the search text will describe a different code.
        	valsSearch.put("SimpleSearch",icd.ICDCode + " " + icd.ICDDescription + " " + icd.ICDDetails + " " + Notes);
        	// FullSearch adds the ICD-10 code and description, ICDAdd, ICDAKA, ICDApp and ICDDRG,
        	// so the full mode of GetSearchCondition also matches on these fields.
        	valsSearch.put("FullSearch",icd.ICDCode + " " + icd.ICDDescription + " " + icd.ICDDetails + " " + icd.ICD10Code + " " + icd.ICD10Desc + " " + icd.ICDAdd + " " + icd.ICDAKA + " " + icd.ICDApp + " " + icd.ICDDRG + " " + Notes);
        	db.update("ICDSearch", valsSearch, "ICDKey="+ICDKey,null);
        	db.close();        
        	
        }
        catch(Exception ex)
    	{
        	
    	}
	}
	
	/**
	 * True when at least one child row, one whose Parent equals the given key, has a non-zero
	 * DetailMode. The limit of "1" stops at the first such row. Any exception gives false.
	 */
	public static boolean IsDetailMode(Context context,int ICDKey)
    {
		if(ValidateDatabase(context)==false)return false;
    	boolean ret=false;
    	try
    	{
        	SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getReadableDatabase();
        	
        	
        	Cursor cursor =db.query("icd",new String[] {"ICDKey" } , "DetailMode<>0 and Parent="+ ICDKey, null, null, null, null, "1");
        	
        	cursor.moveToFirst ();
        	if(!cursor.isAfterLast ())
        	{
        		ret=true;        		
        		cursor.close();        
            	db.close();
        		   
        	}
        	else
        	{
            	cursor.close();        
            	db.close();
        	}
        	
    	}
    	catch(Exception ex)
    	{
    		
    	}
        return ret;
    }
	/**
	 * Opens and closes the database once as a check. A throw while opening counts as failure only
	 * when the helper recorded no DBError. Whenever DBError is non-empty, with or without a throw,
	 * an alert shows it and false is returned. Because an AlertDialog is built, context must be
	 * able to show a dialog; if that throws, the outer catch returns false.
	 */
	public static boolean ValidateDatabase(Context context)
	{
		try{
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
		try
		{	
			SQLiteDatabase db =dbh.getReadableDatabase(); 
			db.close();
		}
		catch(Exception ex)
		{
			if(dbh.DBError.length()>0){}
			else
				return false;
		}
		
		if(dbh.DBError.length()>0)
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
			alertbox.setMessage(dbh.DBError);
			alertbox.setNeutralButton("Ok", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {}});
			alertbox.show();
			return false;
		}
		}catch(Exception ex){return false;}
		
		return true;
	}
	/**
	 * Runs a full-text match on icdsearch and returns the matching keys as a clause. Example: keys
	 * 12 and 40 give " icdkey in (-1,12,40 ) ". The "-1" keeps the list valid SQL when nothing
	 * matches.
	 */
	public static String GetSearchCondition(Context context,String query,boolean search,int type)
	{
		String ret=" icdkey in (-1";
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
		SQLiteDatabase db = dbh.getReadableDatabase();
		// quotes are doubled so the query stays inside the SQL string literal
		String safeQuery=String.valueOf(query).replace("'", "''");
		String limitcount="10";
		String condition="";
		// With search=true the settings FullSearch and SearchLimit apply; with false, FullSuggest
		// and SuggestLimit. Both default to full text and 10 rows.
		if(search==true)
		{
			if(Util.getSharedBoolean(context, "FullSearch", true)==false)
			{
				// The trailing "*" makes the last term a prefix match, so "chol" also finds
				// "cholera".
				condition="  simplesearch match ('" +  safeQuery + "*') ";
			}
			else
			{
				condition="  fullsearch match ('" +  safeQuery + "*')  ";
			}
			limitcount=Util.getSharedString(context, "SearchLimit", "10");
		}
		else
		{
			if(Util.getSharedBoolean(context, "FullSuggest", true)==false)
			{
				condition="  simplesearch match ('" +  safeQuery + "*') ";
			}
			else
			{
				condition="  fullsearch match ('" +  safeQuery + "*')  ";
			}
			limitcount=Util.getSharedString(context, "SuggestLimit", "10");
		}
		// The type filter is added only when type is positive; zero leaves all types.
		if(type>0)
			condition+=" and type=" + type +" ";
		// The limit string from settings is passed unchanged as the LIMIT.
		Cursor cursor =db.query("icdsearch",new String[] {"ICDKey"} , condition, null, null, null, null, limitcount);
		try
		{
			cursor.moveToFirst ();
			while(!cursor.isAfterLast ())
			{
				ret+="," +Integer.toString(cursor.getInt(0));
				cursor.moveToNext ();
			}
		}
		catch(SQLiteException ex)
		{
			// a malformed match expression, such as one with an unmatched double quote, finds nothing
		}
		ret+=" ) ";
		cursor.close();        
		db.close();
		return ret;
	}
	/**
	 * The suggestion path. The first selection argument is the typed text, so selectionArgs must
	 * hold at least one element. The method restricts qb's query to keys from GetSearchCondition
	 * and copies each row into a MatrixCursor with six standard suggestion columns. Returns null
	 * when validation fails.
	 */
	public static MatrixCursor query(Context context,      
    		SQLiteQueryBuilder qb,      
    		Uri uri,      
    		String[] projection,      
    		String selection,      
    		String[] selectionArgs,      
    		String sortOrder)      
    {  
		Util.CheckInitSettings(context);
		
		if(DBManager.ValidateDatabase(context)==false)
			return null;
    	String query=selectionArgs[0];
        
        String selectionCondition="";
        if(Util.getSharedBoolean(context, "FullSuggest", true)==false)
        {
        	selectionCondition="   " +  GetSearchCondition(context, query,false,0) + "   ";
        }
        else
        {
        	selectionCondition="   " +  GetSearchCondition(context, query,false,0) +  "  ";
        }
        
        
        // The suggestion limit applies twice: once to the key list and again to qb's query.
        String limitcount=Util.getSharedString(context, "SuggestLimit", "10");
        SQLiteDatabase db = new SQLiteDBHelper(context).getReadableDatabase();      
        // The projection must make qb return every column in fromColList, or the check below
        // throws IllegalArgumentException.
        Cursor dbResults =       
                qb.query(db, projection, selectionCondition, null, null,      
                        null, sortOrder,limitcount);  
        String ColList[] = {      
                BaseColumns._ID,      
                SearchManager.SUGGEST_COLUMN_TEXT_1,      
                SearchManager.SUGGEST_COLUMN_TEXT_2,               
                SearchManager.SUGGEST_COLUMN_ICON_1,      
                SearchManager.SUGGEST_COLUMN_INTENT_DATA,      
                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA      
        };
        String fromColList[] = new String[] {      
                BaseColumns._ID,      
                SearchManager.SUGGEST_COLUMN_TEXT_1,      
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_ICON_1,      
                SearchManager.SUGGEST_COLUMN_INTENT_DATA,      
                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA 
        };      
           
        MatrixCursor results = new MatrixCursor(ColList);      
               
            // validate projectionMap      
            for (int iLoop=0; iLoop<fromColList.length; iLoop++) {      
                if (dbResults.getColumnIndex(fromColList[iLoop])==-1) {  
                    throw new IllegalArgumentException(  
                            "Internal error: requested column '"      
                            +fromColList[iLoop]      
                            +"' was not returned from the database.");  
                }      
            }      
            
          // loop over results BUT limit them to what was returned      
          while (dbResults.moveToNext())      
          {      
              Vector<String> values=new Vector<String>();      
              for (int iLoop=0; iLoop < ColList.length; iLoop++) {   
            	  // For type 1, DetailMode 1 or 2 gives page_white_star and anything else
            	  // page_white. For other types, DetailMode 2 gives folder_star and anything else
            	  // folder. The value is an android.resource URI built from the package name and
            	  // the drawable id.
            	  if(ColList[iLoop].compareTo(SearchManager.SUGGEST_COLUMN_ICON_1)==0)
            	  {
            		  // the icon column carries the detail mode, the extra data column the type
            		  String DetailMode=dbResults.getString(dbResults.getColumnIndexOrThrow(fromColList[iLoop]));
            		  // fromColList[5] is the intent extra data column. Integer.parseInt throws
            		  // NumberFormatException on a null or non-numeric value, and that is not
            		  // caught here.
            		  String Type=dbResults.getString(dbResults.getColumnIndexOrThrow(fromColList[5]));
            		  System.out.println(DetailMode);
            		  String flagUriStr;
            		  if(Integer.parseInt(Type)==1)
            		  {
            			  if(Integer.parseInt(DetailMode)==2 || Integer.parseInt(DetailMode)==1)
                    	  	  flagUriStr = ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + context.getPackageName()      
                    	  	+"/"+R.drawable.page_white_star;  
        				  else
                    		  flagUriStr = ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + context.getPackageName()      
                    	    	+"/"+R.drawable.page_white; 
        				  values.add(flagUriStr); 
            		  }
            		  else
            		  {
            			  if(Integer.parseInt(DetailMode)==2 )
                    		  flagUriStr = ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + context.getPackageName()      
                    	    	+"/"+R.drawable.folder_star;    
            			  else
                    		  flagUriStr = ContentResolver.SCHEME_ANDROID_RESOURCE +"://" + context.getPackageName()      
                    	    	+"/"+R.drawable.folder;        		 
        				  values.add(flagUriStr); 
            		  }
            		  
            	  }
            	  else
            	  {
            		  String colValue = dbResults.getString(dbResults.getColumnIndexOrThrow(fromColList[iLoop]));  
                      values.add(colValue);     
            	  }
                     
              }      
              // Each row holds six values in ColList order.
              results.addRow(values);
         } 
      dbResults.close();      
      db.close();      
                   
      return results;      
   }
	/**
	 * History lives in the ViewDate column, so nulling it on every dated row empties the history.
	 */
	private static void clearhistory(Context context)
	{
		if(ValidateDatabase(context)==true)
		{	
			SQLiteDBHelper dbh = new SQLiteDBHelper(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			ContentValues vals = new ContentValues();
			vals.putNull("ViewDate");
			db.update("ICD", vals, "not ViewDate is null", null);
			db.close();
		}
	}	
	/**
	 * With showalert, the clear runs only when the user taps Yes, after this method has returned;
	 * without it, the clear runs at once.
	 */
	public static void ClearHistoryEx(final Context context,boolean showalert)
	{
		if(showalert==true)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Are you sure you want to clear history?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clearhistory(context);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			clearhistory(context);
		}
    }
	/**
	 * Resets favorite to 0 only on rows where it is 1; other non-zero values stay.
	 */
	private static void clearfavorites(Context context)
	{
		if(ValidateDatabase(context)==true)
		{	
			SQLiteDBHelper dbh = new SQLiteDBHelper(context);
			SQLiteDatabase db = dbh.getWritableDatabase();
			ContentValues vals = new ContentValues();
			vals.put("favorite", 0);
			db.update("ICD", vals, "favorite=1", null);
			db.close();
		}
	}	
	/**
	 * Uses the same confirm-then-clear pattern as ClearHistoryEx.
	 */
	public static void ClearFavoritesEx(final Context context,boolean showalert)
	{
		if(showalert==true)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Are you sure you want to clear favorites?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clearfavorites(context);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			clearfavorites(context);
		}
    }
	/**
	 * Returns the key clause from GetSearchCondition in search mode, padded with spaces, for use
	 * as a WHERE condition such as GetICDList's.
	 */
	public static String GetSearchSql(Context context,String query,int type)
    {
		String sql="";
        if(Util.getSharedBoolean(context, "FullSearch", true)==false)
        {
        	sql="   " +  GetSearchCondition(context, query,true,type) + "   ";
        }
        else
        {
        	sql="  " +  GetSearchCondition(context, query,true,type)  + "   ";
        }
        
        
        System.out.println("sql:"+sql);
        
        return sql;
    }
	
	/**
	 * Lists the siblings of a code. It finds the Parent of the row with this code, then lists
	 * every row under that parent. With several matching rows the last one's parent is used; with
	 * none, parentkey stays -1.
	 */
	public static List<ICD> GetICDList(Context context,String code)
	{
		if(ValidateDatabase(context)==false)return new ArrayList<ICD>();
    	try
    	{    		
    		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getReadableDatabase();
	        
	        Cursor cursor =db.query("ICD",new String[] {"Parent"} , "icdcode='" + String.valueOf(code).replace("'", "''")+"'", null, null, null, null, "");
	             
	        int parentkey=-1;
	        cursor.moveToFirst ();
        	while(!cursor.isAfterLast ())
        	{
        		parentkey=cursor.getInt(0);
        		cursor.moveToNext ();
        	}
        	cursor.close();        
        	db.close();
	        return GetICDList(context,"parent=" + parentkey,null,SourceType.Browse,0);
    	}
    	catch(Exception ex)
    	{
    		return new ArrayList<ICD>();
    	}
	}
	
	public static List<ICD> GetICDList(Context context,String condition,String sort,SourceType source,int type)
    {
		if(ValidateDatabase(context)==false)return new ArrayList<ICD>();
    	try
    	{    		
    		AddColNotes(context);
    		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
        	SQLiteDatabase db = dbh.getReadableDatabase();
            if(type>0)
            	condition+=" and type=" + type;
            
	        // A positive SortICD setting sorts by description only when the caller passed no sort;
	        // an explicit sort always wins.
	        if(Util.getSharedInt(context, "SortICD", 0)>0 && sort==null)
	        {
		        sort="ICDDescription";
	        }
	        // Search and AutoSuggest use SearchLimit (default 10), History uses 10, and every
	        // other source uses 1000.
	        String LimitCount="1000";
	        if(source==SourceType.Search)
	        {	        	
	        	LimitCount=Util.getSharedString(context, "SearchLimit", "10");
	        }
	        else if(source==SourceType.AutoSuggest)
	        {
	        	LimitCount=Util.getSharedString(context, "SearchLimit", "10");
	        }
	        else if(source==SourceType.History)
	        {
	        	LimitCount="10";
	        }
	        String Table="icd";
	        if(source==SourceType.AutoSuggest || source==SourceType.Search || condition.indexOf(" match ")>0 || source==SourceType.Detail)
	        {
	        }
	        System.out.println("before query");
	        // Compared with GetICD, this adds ICDExeclude2 at 17 and moves Notes to 21 and New to
	        // 22, so the indices below must follow this array.
	        Cursor cursor =db.query(Table,new String[] {"ICDKey", "Parent", "ICDCode", "ICDDescription", "ICDDetails", "ICDLevel", "ICDExeclude", "ICDAKA", "DetailMode", "AllowSearch", "ICDInclude", "ICD10Code", "ICD10Desc", "ICD10Details", "ICD10Rel", "Favorite", "type", "ICDExeclude2", "ICDApp", "ICDAdd", "ICDDRG","Notes","New"} , condition, null, null, null, sort, LimitCount);
	        System.out.println("after query");
        	List<ICD> actions=new ArrayList<ICD>();
        	cursor.moveToFirst ();
        	while(!cursor.isAfterLast ())
        	{
        		ICD record;
        		
        		record=new ICD();
        		record.ICDKey=cursor.getInt(0);
        		record.Parent=cursor.getInt(1);
        		record.ICDCode=IsNull(cursor.getString(2));
        		record.ICDDescription=IsNull(cursor.getString(3));
        		record.ICDDetails=IsNull(cursor.getString(4));
        		record.ICDLevel=cursor.getInt(5);
        		record.ICDExeclude=IsNull(cursor.getString(6));
        		record.ICDAKA=IsNull(cursor.getString(7));
        		record.DetailMode=cursor.getInt(8);
        		record.AllowSearch=cursor.getInt(9);
        		record.ICDInclude=IsNull(cursor.getString(10));
        		record.ICD10Code=IsNull(cursor.getString(11));
        		record.ICD10Desc=IsNull(cursor.getString(12));
        		record.ICD10Details=IsNull(cursor.getString(13));
        		record.ICD10Rel=cursor.getInt(14);
        		record.Favorite=cursor.getInt(15);
        		record.type=cursor.getInt(16);
        		record.ICDExeclude2=IsNull(cursor.getString(17));
        		record.ICDApp=IsNull(cursor.getString(18));
        		record.ICDAdd=IsNull(cursor.getString(19));
        		record.ICDDRG=IsNull(cursor.getString(20));
        		record.Notes=IsNull(cursor.getString(21));
        		record.IsNew=cursor.getInt(22);
        		actions.add(record);
        		cursor.moveToNext ();
        	}
        	cursor.close();  
        	db.close();  
        	return actions;
    	}
    	catch(Exception ex)
    	{
    		// Any failure yields an empty list, which looks the same as having no matches.
    		System.out.println("exception:" + ex.getMessage());
    		return new ArrayList<ICD>();
    	}
    }
	
	/**
	 * Stamps ViewDate with local time as "yyyy-MM-dd HH:mm:ss", a format whose text order matches
	 * time order.
	 */
	public static void SetRecentEx(final Context context,final int ICDKey)
	{
		if(ValidateDatabase(context)==false)return ;
    	 
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		ContentValues vals = new ContentValues();
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		Date date = new Date();
		vals.put("ViewDate",dateFormat.format(date));
		db.update("ICD", vals, "ICDKey="+ICDKey,null);
		db.close();        
	}
	
	/**
	 * Sets favorite to the given value for one key. clearfavorites resets only the value 1.
	 */
	public static void SetFavoriteEx(Context context,int ICDKey,int favorite)
	{
		if(ValidateDatabase(context)==false)return ;
    	 
		SQLiteDBHelper dbh = new SQLiteDBHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		ContentValues vals = new ContentValues();
		vals.put("favorite",favorite);
		db.update("ICD", vals, "ICDKey="+ICDKey,null);
		db.close();        
	}
	/**
	 * Maps null to "" so string fields filled through it are never null.
	 */
	private static String IsNull(String str)
    {
        if (str == null)
                return "";

            return str;
    }
	/**
	 * Chooses GetICDList's row limit. Browse, Favorites and Detail all get 1000.
	 */
	public enum SourceType {
	    Browse,
	    Favorites,
	    History,
	    Search,
	    Detail,
	    AutoSuggest
	};
}
