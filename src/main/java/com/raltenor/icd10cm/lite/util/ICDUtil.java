package com.raltenor.icd10cm.lite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.raltenor.icd10cm.lite.database.ICD;

public class ICDUtil {
	/**
	 * The entry as HTML, for the viewer (share false) or for sharing (share true). The "Viewer..."
	 * or "Email..." settings pick the sections; an empty field gives no section. Links in the data
	 * stay links.
	 */
	public static String GetICDDescription(boolean share, ICD icd, Context context) {
		String prefix = share ? "Email" : "Viewer";
		StringBuilder html = new StringBuilder("<html><body");
		// Sepia applies only to the viewer, never to shared text.
		if (!share && Util.getSharedBoolean(context, "ViewerSepia", false)) {
			html.append(" style=\"background-color:#F4ECD8\"");
		}
		html.append(">");
		// Shared text always has the title line; the viewer shows it unless ViewerTitleBar is off.
		if (share || Util.getSharedBoolean(context, "ViewerTitleBar", true)) {
			html.append("<h3>").append(icd.ICDCode).append(" ").append(icd.ICDDescription).append("</h3>");
		}
		// Without an ICD-10 code the section is dropped, whatever the description holds. For
		// example, code X, description Y and empty details give "X Y ".
		String icd10 = icd.ICD10Code.length() == 0 ? "" : icd.ICD10Code + " " + icd.ICD10Desc + " " + icd.ICD10Details;
		AddSection(html, context, prefix + "Details", "Details", icd.ICDDetails);
		AddSection(html, context, prefix + "Include", "Includes", icd.ICDInclude);
		AddSection(html, context, prefix + "Execlude", "Excludes", icd.ICDExeclude);
		// Excludes 2 is keyed Execlude1, matching the ViewerExeclude1 and EmailExeclude1 settings.
		AddSection(html, context, prefix + "Execlude1", "Excludes 2", icd.ICDExeclude2);
		AddSection(html, context, prefix + "AKA", "Also known as", icd.ICDAKA);
		AddSection(html, context, prefix + "ICD10", "ICD-10", icd10);
		AddSection(html, context, prefix + "Add", "Use additional code", icd.ICDAdd);
		AddSection(html, context, prefix + "App", "Applicable to", icd.ICDApp);
		AddSection(html, context, prefix + "Drg", "DRG", icd.ICDDRG);
		AddSection(html, context, prefix + "MyNote", "My notes", icd.Notes);
		return html.append("</body></html>").toString();
	}

	private static void AddSection(StringBuilder html, Context context, String setting, String heading, String text) {
		// A section shows only when its setting is on. For example, with sharing, Includes needs
		// EmailInclude.
		if (Util.getSharedBoolean(context, setting, false) && text.length() > 0) {
			html.append("<h4>").append(heading).append("</h4><p>").append(text).append("</p>");
		}
	}

	/**
	 * Offers the entry to the apps that can send text: code and description as subject, the
	 * sharing text as body.
	 */
	public static void ShareICD(Activity context, ICD icd) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, icd.ICDCode + " " + icd.ICDDescription);
		// The body is plain text, because fromHtml drops the tags.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(GetICDDescription(true, icd, context)).toString());
		context.startActivity(Intent.createChooser(intent, "Share " + icd.ICDCode));
	}
}
