package com.raltenor.icd10cm.lite.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Opens the code database, building it on first open from the SQL script in the assets. When the
 * script cannot be run, DBError holds a message for the user and the open fails.
 */
public class SQLiteDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "icd10cm.db";
	private static final String DB_SCRIPT = "icd10cm.sql";
	private final Context mContext;
	public String DBError = "";

	public SQLiteDBHelper(Context context) {
		// This is version 1 with an empty onUpgrade, so the script runs only when the database
		// file is first created.
		super(context, DB_NAME, null, 1);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = mContext.getAssets().open(DB_SCRIPT);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			// Each statement ends with ";" at the end of its line.
			for (String statement : out.toString("UTF-8").split(";\\s*\\n")) {
				// The split leaves blank pieces, such as the one after the last statement, and
				// these are skipped.
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
		} catch (Exception ex) {
			DBError = "The ICD-10-CM database could not be created: " + ex.getMessage();
			throw new SQLiteException(DBError);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deletDatabase() {
		mContext.deleteDatabase(DB_NAME);
	}
}
