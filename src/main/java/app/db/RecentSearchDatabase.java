/*
 * Tracks named entries, each with a TIME and a TOTALTIME text value, in a "recent" table of a
 * SQLite file under the app's files directory, opened directly and cached in the database field.
 * Every method calls openDatabase first, which creates the table only when the file is new. Names
 * are quote-escaped and embedded in the SQL, while the time values are bound as arguments.
 * insertRecent, updateRecentTime and getRecentTime catch and print exceptions; deleteRecent and
 * getRecentNames let them reach the caller.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

import app.ui.AppConfig;

public final class RecentSearchDatabase{
	public Context context;
	public SQLiteDatabase database=null;
	public RecentSearchDatabase(Context context)
	{
		this.context=context;
	}
	public boolean openDatabase()
	{
		if ( database != null && database.isOpen())
			return true;
		
		File directory = context.getFilesDir();
		
		String signature = AppConfig.signature;
		File databaseFile = new File(directory, "bsmartplayer10.sqlite");
		
		// Must be read before openOrCreateDatabase creates the file, or the table would never be
		// created.
		boolean needToAddTables = !databaseFile.exists() ? true : false;
		
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile,null);
		
		if(needToAddTables)
		{
			// NAME has no UNIQUE constraint, so insertRecent with an existing name adds another
			// row, and updateRecentTime then changes every row with that name.
			String createTableSQLLiveCh = "CREATE TABLE recent (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," +
			                              "NAME        \tTEXT, " +
			                              "TIME        \tTEXT, " +
			                              "TOTALTIME        \tTEXT)";
			database.execSQL(createTableSQLLiveCh);
			
		}
		
		if(database == null || !database.isOpen())
			return false;
		return true;
	}
	public void insertRecent(String name,String time,String totalTime) {
		try {	
			if(openDatabase())
			{
				name = name.replaceAll("'","''");
				String sql1 = "INSERT INTO recent (NAME,TIME,TOTALTIME) VALUES('"+name+"',?,?)";
				// time and totalTime are bound through the argument array, so they need no quote
				// escaping.
				database.execSQL(sql1, new Object[] {time, totalTime});
			}
		} catch (Exception e) {	e.printStackTrace();}
	}
	public void updateRecentTime(String name,String time)
	{
		try {	
			if(openDatabase())
			{
				name = name.replaceAll("'","''");
				String sql1 = "UPDATE recent SET TIME=? WHERE NAME='"+name+"'";
				database.execSQL(sql1, new Object[] {time});
			}
		} catch (Exception e) {	e.printStackTrace();}
	}
	public void deleteRecent(String name)
	{
		if(openDatabase())
		{
			name = name.replaceAll("'","''");
			// Removes every row with this exact name.
			String sql = "DELETE FROM recent WHERE NAME='"+name+"'";
			database.execSQL(sql);
		}
	}
	public Vector<String> getRecentNames()
	{
		Vector<String> vRecent=new Vector<String>();
		if(openDatabase())
		{
			String sql = "SELECT NAME FROM recent";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				vRecent.add(cursor.getString(cursor.getColumnIndex("NAME")));
			}
			cursor.close();
		}
		return vRecent;
	}
	public String getRecentTime(String name)
	{
		// Stays the result when no row matches: moveToFirst fails, getString then throws, the
		// finally block closes the cursor and the outer catch swallows the exception. With several
		// matching rows, the first row's TIME is returned.
		String retVal="60000";
		try {	
			if(openDatabase())
			{
				name = name.replaceAll("'","''");
				String sql = "SELECT TIME FROM recent WHERE NAME='"+name+"'";
				Cursor cursor = database.rawQuery(sql, null);
				if(cursor != null){
					try {
						cursor.moveToFirst();
						retVal = cursor.getString(0);
					} finally {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {	e.printStackTrace();}
		return retVal;
	}
}
