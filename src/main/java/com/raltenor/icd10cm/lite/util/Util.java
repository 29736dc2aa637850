/*
 * Static helpers for an ICD-10-CM app. They tell the lite edition from the full one by package
 * name, add an ad banner in lite, write edition-specific setting defaults, show dialogs, and start
 * screens with "Title" and "Type" intent extras. All settings go through the getters and setters
 * at the end, which share the app's default SharedPreferences. CheckInitSettings writes the full
 * default set only on the first run. On every call after that, lite builds still force a fixed
 * group of viewer and email flags back to false.
 */
package com.raltenor.icd10cm.lite.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.raltenor.icd10cm.lite.R;
import com.raltenor.icd10cm.lite.database.DBManager;
import com.raltenor.icd10cm.lite.phone.AboutActivity;
import com.raltenor.icd10cm.lite.phone.ICDListActivity;
import com.raltenor.icd10cm.lite.phone.SettingsActivity;
import com.raltenor.icd10cm.lite.tablet.SettingsMultiActivity;

public class Util {
	public static void CheckDatabaseFiles(Activity context)
	{
		// Only forwards to DBManager.ValidateDatabase, so all database checking lives there.
		DBManager.ValidateDatabase(context);
	}
	
	/**
	 * Lite and full builds share this code, and the package name decides which one is running. The
	 * match must be past index 0, so a name that starts with "lite" still counts as full. For
	 * example, "com.raltenor.icd10cm.lite" gives index 21, which returns false.
	 */
	public static boolean ISFullversion(Context context)
	{
		//share between ICD-10-CM Lite and ICD-10-CM
		if( context.getPackageName().toLowerCase().indexOf("lite") > 0 )
			return false;
		else
			return true;
	}

	public static void LoadAds(Activity context)
	{
		// The full edition returns here before looking up any view, so it never builds an AdView.
		if( Util.ISFullversion(context))
			return;
		LinearLayout layout = (LinearLayout)context.findViewById(R.id.adlinearLayout);
	    // findViewById returns null when the current layout has no adlinearLayout, so screens
	    // without that container get no banner and no error.
	    if( layout != null)
	    {
	    	AdView adView;
	    	// The banner size depends on UIUtils.isHoneycomb: IAB_BANNER when it is true, standard
	    	// BANNER otherwise.
	    	if( UIUtils.isHoneycomb())
	    		adView = new AdView(context, AdSize.IAB_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    	else
	    		adView = new AdView(context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        
	        // The view is attached to the layout before loadAd, so the ad loads into a view that
	        // already has a parent.
	        layout.addView(adView);
	        AdRequest request = new AdRequest();
	        request.setTesting(true);
	        adView.loadAd(request);
	    }
	}
	
	/**
	 * Asks for confirmation first, and only the Yes button leads to RestoreSettingsDefault. The
	 * context is final because both anonymous listeners capture it. It must be able to host a
	 * dialog, such as an Activity.
	 */
	public static void ClearSettings(final Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	       // With setCancelable(false), Back cannot dismiss the dialog, so the user has to pick
	       // Yes or No.
	       builder.setMessage("Are you sure you want to restore to default settings?")
	              .setCancelable(false)
	              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                	   RestoreSettingsDefault(context);
	                   }
	               })
	              .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                   }
	               });
	       final AlertDialog alert = builder.create();
	       alert.show();
	}
	
	/**
	 * A missing "DefaultValueUpdated" key reads as "0", so defaults are written once on first run
	 * and skipped on later calls. Any stored value other than "0" also skips them.
	 */
	public static void CheckInitSettings(Context context)
	{
		if( Util.getSharedString(context,"DefaultValueUpdated", "0").equals("0") )
		{
			// The flag is stored before the defaults, so later calls see "1" and do not overwrite
			// the user's changes.
			Util.setSharedString(context, "DefaultValueUpdated", "1");
			RestoreSettingsDefault(context);
		}
		
		// This runs on every call in lite, not just the first. For example, a stored
		// ViewerAKA=true becomes false again. ViewerNote, EmailNote and ViewerExeclude are not in
		// this group, so lite users keep whatever they set for those.
		if( !Util.ISFullversion(context) )
		{
			Util.setSharedBoolean(context, "ViewerDetails", false );
			Util.setSharedBoolean(context, "ViewerInclude", false );
			Util.setSharedBoolean(context, "ViewerAKA", false );
			Util.setSharedBoolean(context, "ViewerICD10", false );	
			
			Util.setSharedBoolean(context, "EmailExeclude", false );
			Util.setSharedBoolean(context, "EmailDetails", false );
			Util.setSharedBoolean(context, "EmailInclude", false );
			Util.setSharedBoolean(context, "EmailAKA", false );
			Util.setSharedBoolean(context, "EmailICD10", false );
			
			Util.setSharedBoolean(context, "ViewerAdd", false );
			Util.setSharedBoolean(context, "ViewerApp", false );
			Util.setSharedBoolean(context, "ViewerDrg", false );
			Util.setSharedBoolean(context, "ViewerExeclude1", false );
				
				
			Util.setSharedBoolean(context, "EmailAdd", false );
			Util.setSharedBoolean(context, "EmailApp", false );
			Util.setSharedBoolean(context, "EmailDrg", false );
			Util.setSharedBoolean(context, "EmailExeclude1", false );
		}
	}
	
	/**
	 * Both branches write the same keys. They differ only in FullSearch, FullSuggest and the
	 * Viewer and Email detail, include, AKA, ICD10, Add, App, Drg and Execlude flags, which are
	 * false in lite and true in full. Each setter opens its own editor and commits, so a reset
	 * performs one commit per key.
	 */
	public static void RestoreSettingsDefault(Context context)
	{
		if( !Util.ISFullversion(context) )
		{
			Util.setSharedString(context, "DefaultScreen", "0");
			Util.setSharedString(context, "ICDFilter", "0");
			// Limits are stored as strings, so getSharedInt can parse them: "10" reads back as 10.
			Util.setSharedString(context, "SearchLimit", "10");
			Util.setSharedBoolean(context, "FullSearch", false);	
			Util.setSharedString(context, "SuggestLimit", "5");
			Util.setSharedBoolean(context, "FullSuggest", false);
			Util.setSharedString(context, "SortICD", "0");
			Util.setSharedBoolean(context, "ShowICDIcons", true);
			Util.setSharedBoolean(context, "ICDDescMultiline", true);
			Util.setSharedString(context, "ICDHelpType", "0");	
			Util.setSharedBoolean(context, "ViewerSepia", false );
			Util.setSharedBoolean(context, "ViewerTitleBar", true );
			Util.setSharedBoolean(context, "ViewerExeclude", true );
			Util.setSharedBoolean(context, "ViewerDetails", false );
			Util.setSharedBoolean(context, "ViewerInclude", false );
			Util.setSharedBoolean(context, "ViewerAKA", false );
			Util.setSharedBoolean(context, "ViewerICD10", false );
			Util.setSharedBoolean(context, "ViewerNote", true );
			
			Util.setSharedBoolean(context, "EmailExeclude", false );
			Util.setSharedBoolean(context, "EmailDetails", false );
			Util.setSharedBoolean(context, "EmailInclude", false );
			Util.setSharedBoolean(context, "EmailAKA", false );
			Util.setSharedBoolean(context, "EmailICD10", false );
			Util.setSharedBoolean(context, "EmailNote", true );	
			
			Util.setSharedBoolean(context, "ViewerAdd", false );
			Util.setSharedBoolean(context, "ViewerApp", false );
			Util.setSharedBoolean(context, "ViewerDrg", false );
			Util.setSharedBoolean(context, "ViewerExeclude1", false );
				
				
			Util.setSharedBoolean(context, "EmailAdd", false );
			Util.setSharedBoolean(context, "EmailApp", false );
			Util.setSharedBoolean(context, "EmailDrg", false );
			Util.setSharedBoolean(context, "EmailExeclude1", false );
			
			Util.setSharedBoolean(context, "newversion", true);
			Util.setSharedBoolean(context, "SearchBar", true);
			Util.setSharedBoolean(context, "FilterBar", true);
			Util.setSharedBoolean(context, "EmailMyNote", true);
			Util.setSharedBoolean(context, "ViewerMyNote", true);
			
		}
		else
		{
			// Full-edition defaults. Everything outside the lite-restricted flags matches the lite
			// branch value for value.
			Util.setSharedString(context, "DefaultScreen", "0");
			Util.setSharedString(context, "ICDFilter", "0");
			Util.setSharedString(context, "SearchLimit", "10");
			Util.setSharedBoolean(context, "FullSearch", true);	
			Util.setSharedString(context, "SuggestLimit", "5");
			Util.setSharedBoolean(context, "FullSuggest", true);
			Util.setSharedString(context, "SortICD", "0");
			Util.setSharedBoolean(context, "ShowICDIcons", true);
			Util.setSharedBoolean(context, "ICDDescMultiline", true);
			Util.setSharedString(context, "ICDHelpType", "0");
			Util.setSharedBoolean(context, "ViewerSepia", false );
			Util.setSharedBoolean(context, "ViewerTitleBar", true );
			Util.setSharedBoolean(context, "ViewerExeclude", true );
			Util.setSharedBoolean(context, "ViewerDetails", true );
			Util.setSharedBoolean(context, "ViewerInclude", true );
			Util.setSharedBoolean(context, "ViewerAKA", true );
			Util.setSharedBoolean(context, "ViewerICD10", true );
			Util.setSharedBoolean(context, "ViewerNote", true );	
			
			Util.setSharedBoolean(context, "EmailExeclude", true );
			Util.setSharedBoolean(context, "EmailDetails", true );
			Util.setSharedBoolean(context, "EmailInclude", true );
			Util.setSharedBoolean(context, "EmailAKA", true );
			Util.setSharedBoolean(context, "EmailICD10", true );	
			Util.setSharedBoolean(context, "EmailNote", true );	
			
			Util.setSharedBoolean(context, "ViewerAdd", true );
			Util.setSharedBoolean(context, "ViewerApp", true );
			Util.setSharedBoolean(context, "ViewerDrg", true );
			Util.setSharedBoolean(context, "ViewerExeclude1", true );
				
				
			Util.setSharedBoolean(context, "EmailAdd", true );
			Util.setSharedBoolean(context, "EmailApp", true );
			Util.setSharedBoolean(context, "EmailDrg", true );
			Util.setSharedBoolean(context, "EmailExeclude1", true );

			Util.setSharedBoolean(context, "newversion", true);
			Util.setSharedBoolean(context, "SearchBar", true);
			Util.setSharedBoolean(context, "FilterBar", true);
			Util.setSharedBoolean(context, "EmailMyNote", true);
			Util.setSharedBoolean(context, "ViewerMyNote", true);
		}
		
		// Written after either branch, so every reset records the same database version string.
		Util.setSharedString(context, "DatabaseVersion", "2.0");
		
	}
		
	/**
	 * Shows a message with a single Ok button, whose listener does nothing further. show() does
	 * not block, so the caller keeps running while the dialog is open.
	 */
	public static void ShowAlert(Context context,String alert)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(alert );

		// Set a neutral button that just closes the dialog
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				
				return;
				
			}
		});

		// Display the alert dialog box
		alertbox.show();
	}
	


	public static void goHome(Context context) {
	}

	public static void goSearch(Activity context) {
		// Opens the activity's search UI with no initial query, no text selection, empty app data
		// and local rather than global search.
		context.startSearch(null, false, Bundle.EMPTY, false);
	}

	public static void goBrowse(Context context) {
		// The list launchers differ only in extras: Type 0 with "Browse", 1 with "History", 2 with
		// "Favorites". A new list mode needs a Type number outside this set.
		final Intent intent = new Intent(context, ICDListActivity.class);
		intent.putExtra("Title", "Browse");
		intent.putExtra("Type", 0);
		context.startActivity(intent);
	}

	public static void goFavorites(Context context) {
		final Intent intent = new Intent(context, ICDListActivity.class);
		intent.putExtra("Title", "Favorites");
		intent.putExtra("Type", 2);
		context.startActivity(intent);
	}
	
	/**
	 * SettingsActivity tells which page to open from the int extra "Type", so these numbers must
	 * match what it checks: 5 viewer, 3 search, 2 list.
	 */
	public static void goSettingsViewer(Context context)
	{
		final Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("Type", 5);
		context.startActivity(intent);
	}
	
	public static void goSettingsSearch(Context context)
	{
		final Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("Type", 3);
		context.startActivity(intent);
	}
	
	public static void goSettingsList(Context context)
	{
		final Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("Type", 2);
		context.startActivity(intent);
	}
	
	public static void goSettings(Context context)
	{
		// Honeycomb tablets, as reported by UIUtils.isHoneycombTablet, get SettingsMultiActivity.
		// Other devices get SettingsActivity without a "Type" extra, unlike the page-specific
		// launchers above.
		if( !UIUtils.isHoneycombTablet(context) )
		{
			final Intent intent = new Intent(context, SettingsActivity.class );
			context.startActivity(intent);
		}
		else
		{
			final Intent intent = new Intent(context, SettingsMultiActivity.class);
			context.startActivity(intent);
		}
	}
	
	public static void goAbout(Context context)
	{
		// Type 1 here goes to AboutActivity. It is only shared with History by number, since the
		// two go to different activities.
		final Intent intent = new Intent(context, AboutActivity.class);
		intent.putExtra("Title", "About");
		intent.putExtra("Type", 1);
		context.startActivity(intent);
	}

	public static void goHistory(Context context) {
		final Intent intent = new Intent(context, ICDListActivity.class);
		intent.putExtra("Title", "History");
		intent.putExtra("Type", 1);
		context.startActivity(intent);
	}	
//////////////////////////////////////////////////////////////
//Preference Settings
//////////////////////////////////////////////////////////////	
	
	
	public static String getSharedString(Context context,String key,String DefaultValue)
	{
	    // Every getter and setter here uses the default SharedPreferences file for this context.
	    // That makes these values the ones the rest of the app reads through the same helpers.
	    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    return app_preferences.getString(key, DefaultValue);
	}
	    
	public static void setSharedString(Context context,final String key, final String Value)
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key, Value);
	    // commit() writes synchronously before returning, so a following getSharedString sees the
	    // new value. Its boolean result is not checked.
	    editor.commit();
	}

	/**
	 * The key has to hold a String, because getString is used. The default is turned into a string
	 * first so that a missing key parses back to it: with DefaultValue 5 and no entry, "5" parses
	 * to 5.
	 */
	public static int getSharedInt(Context context,String key,int DefaultValue)
	{
	    SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    String value = app_preferences.getString(key, Integer.toString(DefaultValue));
	    int Intvalue = DefaultValue;
	    try
	    {
	    	Intvalue =  Integer.parseInt(value);
	    }
	    catch(NumberFormatException nfe)
	    {
	    	// Text that is not a number, such as "abc" or "", falls back to DefaultValue instead
	    	// of throwing.
	    	Intvalue = DefaultValue;
	    }
	    return Intvalue;
	}
	    
	public static void setSharedInt(Context context,final String key, final int Value)
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(key, Value);
	    editor.commit();
	}	
	public static boolean getSharedBoolean(Context context, String key, boolean DefaultValue) {
		SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// DefaultValue is returned only when the key has no stored entry.
		return app_preferences.getBoolean(key, DefaultValue);
	}

	public static void setSharedBoolean(Context context,final String key, final boolean Value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, Value);
		// Like the string setter, this commits right away, so each call is a separate synchronous
		// write.
		editor.commit();
	}
}
