/*
 * Keeps a name-to-time table named recent in the SQLite file bplayersmart11.sqlite under the app's
 * files directory. Every public method first calls openDatabase, which reuses the open handle or
 * opens the file, creating the table only when the file did not exist beforehand. Rows are added
 * by insertRecent, changed by updateRecentTime, removed by deleteRecent, and read back by
 * getRecentNames and getRecentTime. Times are stored and returned as text.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

public final class PlayerDatabase {
	public Context context;
	public SQLiteDatabase database = null;

	public PlayerDatabase(Context context) {
		this.context = context;
	}

	/**
	 * A new row is added even when the name already exists, so several rows can share one name.
	 */
	public final void insertRecent(String name, String time) {
		try {
			if (this.openDatabase()) {
				this.database.execSQL("INSERT INTO recent (NAME,TIME) VALUES(?,?)",
						new Object[]{name, time});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other methods, this one catches nothing, so an error while querying reaches the
	 * caller.
	 */
	public final Vector<String> getRecentNames() {
		Vector<String> recent = new Vector<>();
		if (this.openDatabase()) {
			Cursor cursor = this.database.rawQuery("SELECT NAME FROM recent", null);
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("NAME"));
				recent.add(name);
				Log.d("PlayerDB", "checkExist: " + name);
			}

			cursor.close();
		}

		return recent;
	}

	public final String getRecentTime(String name) {
		// "60000" is returned when no row matches, when the database cannot be opened, or when the
		// query throws.
		String time = "60000";
		try {
			if (this.openDatabase()) {
				// Each single quote is doubled inside the quoted literal, so a name like It's
				// becomes It''s.
				String escapedName = name.replaceAll("'", "''");
				StringBuilder selectQuery = new StringBuilder()
						.append("SELECT TIME FROM recent WHERE NAME='")
						.append(escapedName).append("'");

				Cursor cursor = this.database.rawQuery(selectQuery.toString(), null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// When several rows share the name, only the first row the cursor returns
						// is used.
						time = cursor.getString(0);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public final boolean openDatabase() {
		if (this.database != null && this.database.isOpen()) {
			return true;
		}

		File filesDir = this.context.getFilesDir();
		File file = new File(filesDir, "bplayersmart11.sqlite");
		// Existence is checked before opening, because openOrCreateDatabase creates the file and a
		// later check would always find it.
		boolean isExists = file.exists();
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (!isExists) {
			database.execSQL("CREATE TABLE recent " +
					"(pk_id INTEGER PRIMARY KEY  " +
					"AUTOINCREMENT  NOT NULL," +
					"NAME        \tTEXT, " +
					"TIME        \tTEXT)");
		}

		if (this.database != null && this.database.isOpen()) {
			return true;
		}
		return false;
	}

	/**
	 * Removes every row whose NAME equals the given name. An error while opening or running the
	 * statement reaches the caller.
	 */
	public final void deleteRecent(String name) {
		if (this.openDatabase()) {
			String escapedName = name.replaceAll("'", "''");
			StringBuilder selectQuery = new StringBuilder()
					.append("DELETE FROM recent WHERE NAME='")
					.append(escapedName).append("'");
			this.database.execSQL(selectQuery.toString());
		}

	}

	/**
	 * When no row has this name, the UPDATE changes nothing and no row is added.
	 */
	public final void updateRecentTime(String name, String time) {
		try {
			if (this.openDatabase()) {
				this.database.execSQL("UPDATE recent SET TIME=? WHERE NAME=?",
						new Object[]{time, name});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
