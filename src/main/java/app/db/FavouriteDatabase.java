/*
 * Keeps favourite names for live channels and VOD in a SQLite file under the app's files
 * directory, opened directly and cached in the database field. Each public method calls
 * openDatabase first, so the first call opens the file and, if the file was new, creates the
 * favourite, loadedserversname, vodfavourite and seriesfavourite tables. Inserts and deletes
 * escape single quotes and embed the value in the SQL text. Reads return the stored strings in the
 * order SQLite yields them.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

import app.ui.AppConfig;

public final class FavouriteDatabase {
	public Context context;
	/**
	 * Cached open handle shared by all methods; null until the first openDatabase call, and this
	 * class never closes it.
	 */
	public SQLiteDatabase database=null;
	public FavouriteDatabase(Context context)
	{
		this.context=context;
	}
	public boolean openDatabase()
	{
		if ( database != null && database.isOpen())
			return true;
		
		File directory = context.getFilesDir();
		
		String signature = AppConfig.signature;
		File databaseFile = new File(directory, "sols2220.sqlite");
		
		// Must be computed before openOrCreateDatabase, which creates the file and would otherwise
		// make the table creation below never run.
		boolean needToAddTables = !databaseFile.exists() ? true : false;
		
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile,null);
		
		if(needToAddTables)
		{
			// channel is UNIQUE in each favourites table, so adding a name twice makes execSQL
			// throw SQLException, which reaches the caller.
			String createTableSQLLiveCh = "CREATE  TABLE main.favourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                              " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableSQLLiveCh);
			
			String createTableloadedservers = "CREATE  TABLE main.loadedserversname (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                                  " server VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableloadedservers);
			String createTableVODFavCh = "CREATE  TABLE main.vodfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                             " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableVODFavCh);
			String createTableSeriesFavCh = "CREATE  TABLE main.seriesfavourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                                " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableSeriesFavCh);
		}
		
		// Callers skip their statement when this returns false.
		if(database == null || !database.isOpen())
			return false;
		return true;
	}
	public void insertFavourite(String channel)
	{
		if(openDatabase())
		{
			// Example: Kid's TV is stored through the literal 'Kid''s TV' and read back as Kid's
			// TV.
			channel = channel.replaceAll("'","''");
			String sql = "INSERT INTO main.favourite (channel) VALUES('"+channel+"')";
			database.execSQL(sql);
		}
	}

	public void insertVodFavourite(String channel)
	{
		if(openDatabase())
		{
			channel = channel.replaceAll("'","''");
			String sql = "INSERT INTO main.vodfavourite (channel) VALUES('"+channel+"')";
			database.execSQL(sql);
		}
	}

	/**
	 * Matches the whole name exactly; deleting a name that is not stored changes nothing.
	 */
	public void deleteFavourite(String channel)
	{
		if(openDatabase())
		{
			channel = channel.replaceAll("'","''");
			String sql = "DELETE FROM main.favourite WHERE channel='"+channel+"'";
			database.execSQL(sql);
		}
	}

	public void deleteVodFavourite(String channel)
	{
		if(openDatabase())
		{
			channel = channel.replaceAll("'","''");
			String sql = "DELETE FROM main.vodfavourite WHERE channel='"+channel+"'";
			database.execSQL(sql);
		}
	}

	/**
	 * Returns an empty Vector when the database cannot be opened or the table has no rows.
	 */
	public Vector<String> getFavourites()
	{
		Vector<String> vFavouritesList=new Vector<String>();
		if(openDatabase())
		{
			String sql = "SELECT channel FROM main.favourite";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				vFavouritesList.add(cursor.getString(cursor.getColumnIndex("channel")));
			}
			cursor.close();
		}
		return vFavouritesList;
	}

	/**
	 * Same as getFavourites but reads the vodfavourite table.
	 */
	public Vector<String> getVodFavourites()
	{
		Vector<String> vFavouritesList=new Vector<String>();
		if(openDatabase())
		{
			String sql = "SELECT channel FROM main.vodfavourite";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				vFavouritesList.add(cursor.getString(cursor.getColumnIndex("channel")));
			}
			cursor.close();
		}
		return vFavouritesList;
	}
}
