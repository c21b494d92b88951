package com.valvitro.kamus.bahasamanado;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file copied from the assets folder. The queries share one read-only
 * handle on that file, opened when none is open, which close() closes. Every query reads table
 * master and exposes rowid as _id, the column the cursor adapters require.
 */
public class DBHelper extends SQLiteOpenHelper {
	private final Context context;
	private SQLiteDatabase db;
	private static final String DB_NAME = "database";
	private String DB_PATH;
	public static final int DB_VER = 2; // Increase as needed
	private static final String SP_KEY_DB_VER = "db_ver";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
		}
		super.close();
	}

	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// db exists, check version (if the installed database version
			// differs from the current one) then reinstall the database
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing pref counts as version 1, so a device that has the file but no stored
			// version is reinstalled whenever DB_VER is not 1.
			int db_ver = prefs.getInt(SP_KEY_DB_VER, 1); // 1 for latest default
															// installed db
															// version
			if (DB_VER != db_ver) {
				File dbFile = context.getDatabasePath(DB_PATH + DB_NAME);

				if (!dbFile.delete()) {
					Toast.makeText(context, "Database upgrade FAILED", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "Database upgrade IN PROGRESS...", Toast.LENGTH_SHORT)
							.show();
				}
				// The copy runs whether or not the delete succeeded. The output stream replaces
				// the file's contents either way.
				dbExist = false;
			}
		}
		if (!dbExist) {
			// Opening through the helper first creates the databases directory, so the
			// FileOutputStream below has somewhere to write.
			this.getReadableDatabase();
			try {
				copyDataBase();

			} catch (IOException e) {
				// This becomes an Error, which the callers' catch (Exception) blocks do not catch.
				throw new Error("Error copying database");
			}
		}

	}

	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	// the read queries share one read-only handle, reopened once it has been closed
	private void openReadOnly() {
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	private void copyDataBase() throws IOException {

		InputStream myInput = context.getAssets().open(DB_NAME); // open from
																	// assets
																	// folder

		String outFileName = DB_PATH + DB_NAME; // open default path
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfering bytes from inputfile to outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Closing the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

		// update the db version pref
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// The version is stored only after a full copy. If the copy is interrupted, the stored
		// version still differs and the next call copies again.
		editor.putInt(SP_KEY_DB_VER, DB_VER);
		editor.commit();

	}

	/**
	 * orderby is a column name or empty. "qTitle" becomes " ORDER BY qTitle ASC"; empty leaves the
	 * rows unordered.
	 */
	public Cursor getData(String orderby) {
		openReadOnly();
		Cursor c;

		if (!orderby.isEmpty()) {
			orderby = " ORDER BY " + orderby + " ASC";
		}

		int limitChars = 0;
		if (limitChars > 0) {
			c = db.rawQuery("SELECT rowid _id," + "id,qTitle," + "substr(qText,1,limitChars) || '...' as qText," + "qAuthor" + " FROM master " + "ORDER BY qText ASC",

			null);

		} else {

			c = db.rawQuery("SELECT rowid _id,* FROM master" + orderby, null);
		}

		return c;
	}

	public Cursor getData(int qId) {
		openReadOnly();
		return db.rawQuery("SELECT rowid _id,* FROM master WHERE id=" + qId, null);
	}

	public Cursor getSomeData(String searchby, String keyword, String orderby) {
		String conditionSep = " LIKE ?";

		if (!orderby.isEmpty()) {
			orderby = " ORDER BY " + orderby + " ASC";
		}
		openReadOnly();

		// The keyword is bound as a parameter and wrapped in %, so it matches anywhere in the
		// column. searchby is spliced into the statement and must name a column.
		return db.rawQuery("SELECT rowid _id,* FROM master WHERE " + searchby + conditionSep + orderby, new String[] { "%" + keyword + "%" });
	}

	public Cursor getBookmarkData(String orderby) {
		if (!orderby.isEmpty()) {
			orderby = " ORDER BY " + orderby + " ASC";
		}
		openReadOnly();

		return db.rawQuery("SELECT rowid _id,* FROM master WHERE qBookmark=1" + orderby, null);
	}

	public Cursor getRandomData() {
		openReadOnly();
		return db.rawQuery("SELECT rowid _id,* FROM master ORDER BY RANDOM() LIMIT 1 ", null);
	}

	public boolean setBookmarkData(String id, int b) {

		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		Cursor c;
		c = db.rawQuery("UPDATE master SET qBookmark=" + b + " WHERE id=" + id, null);
		// the update runs only when the cursor is moved
		c.moveToFirst();
		c.close();
		db.close();
		// Always returns true; any failure surfaces as an exception instead.
		return true;
	}

}
