/*
 * Records recently used names for live and series playback in a SQLite file under the app's files
 * directory, opened directly instead of through SQLiteOpenHelper. openDatabase opens the file
 * lazily and creates the three history tables only when the file did not exist beforehand; every
 * other method calls it first and reuses the handle cached in the database field. The add methods
 * count the rows, and once a table holds 20 they delete one existing row before inserting, so each
 * table stays at 20. Values are escaped by doubling single quotes and embedded directly in the SQL
 * strings.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Vector;

import app.ui.AppConfig;

public final class ChannelHistoryDatabase 
{
	/**
	 * Supplies the files directory; it must be non-null before openDatabase runs.
	 */
	public Context context;
	/**
	 * Cached handle shared by all methods; null until the first openDatabase call, and this class
	 * never closes it.
	 */
	public SQLiteDatabase database=null;
	public ChannelHistoryDatabase(Context context)
	{
		this.context=context;
	}
	public boolean openDatabase()
	{
		if ( database != null && database.isOpen())
			return true;
		
		File directory = context.getFilesDir();
		
		String signature = AppConfig.signature;
		File databaseFile = new File(directory, "sols5550.sqlite");
		
		// Checked before openOrCreateDatabase, because that call creates the file and would make
		// the check false every time.
		boolean needToAddTables = !databaseFile.exists() ? true : false;
		
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile,null);
		
		if(needToAddTables)
		{
			// channel is UNIQUE, so inserting a name that is already stored makes execSQL throw
			// SQLException.
			String createTableSQLLiveCh = "CREATE  TABLE main.livechhistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                              " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableSQLLiveCh);
			
			String createTableVODCh = "CREATE  TABLE main.vodhistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                              " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableVODCh);
			
			String createTableSeriesCh = "CREATE  TABLE main.serieshistory (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
			                              " channel VARCHAR(500) NOT NULL  UNIQUE )";
			database.execSQL(createTableSeriesCh);
		}
		
		// Reports whether the handle ended up open; every caller skips its work when this returns
		// false.
		if(database == null || !database.isOpen())
			return false;
		return true;
	}
	public void addLiveHistory(String channel)
	{
		if(openDatabase())
		{
			// queryNumEntries runs a SELECT COUNT(*) on the table.
			long historyCount = DatabaseUtils.queryNumEntries(database, "main.livechhistory");
			Log.d("PlayerMoviesSeriesHisto", "addLiveChHistory: "+historyCount);
			String signature = AppConfig.signature;
			// Example: with 19 rows the plain insert brings the table to 20; with 20 rows one row
			// is removed first, so the count stays at 20 after the insert.
			if(historyCount < 20)
			{
				// Doubling quotes turns Kid's TV into Kid''s TV, which SQLite reads back as the
				// original text inside the quoted literal.
				channel = channel.replaceAll("'","''");
				String sql = "INSERT INTO main.livechhistory (channel) VALUES('"+channel+"')";
				database.execSQL(sql);
			}
			else
			{
				// History is full: remove the oldest entry first
				String deleteId = "";
				if(openDatabase())
				{
					// There is no ORDER BY, so the row chosen is whichever one SQLite yields
					// first.
					String sql = "SELECT channel FROM main.livechhistory";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						deleteId = cursor.getString(cursor.getColumnIndex("channel"));
					}
					cursor.close();
				}
				// With no row read, or an empty channel value, nothing is deleted and the new name
				// is not inserted either.
				if( deleteId == null || deleteId.isEmpty())
					return;
				// deleteLiveHistory escapes quotes itself, so deleteId is passed unescaped here.
				deleteLiveHistory(deleteId);
				
				channel = channel.replaceAll("'","''");
				String sql = "INSERT INTO main.livechhistory (channel) VALUES('"+channel+"')";
				database.execSQL(sql);
			}
		}
	}
	
	public void addSeriesHistory(String channel)
	{
		if(openDatabase())
		{
			long historyCount = DatabaseUtils.queryNumEntries(database, "main.serieshistory");
			Log.d("PlayerMoviesSeriesHisto", "addSeriesHistory: "+historyCount);
			String signature = AppConfig.signature;
			if(historyCount < 20)
			{
				channel = channel.replaceAll("'","''");
				String sql = "INSERT INTO main.serieshistory (channel) VALUES('"+channel+"')";
				database.execSQL(sql);
			}
			else
			{
				// History is full: remove the oldest entry first
				String deleteId = "";
				if(openDatabase())
				{
					String sql = "SELECT channel FROM main.serieshistory";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						deleteId = cursor.getString(cursor.getColumnIndex("channel"));
					}
					cursor.close();
				}
				if( deleteId == null || deleteId.isEmpty())
					return;
				// Unlike the live path, the series path deletes inline and escapes deleteId itself
				// before embedding it.
				if(openDatabase())
				{
					deleteId = deleteId.replaceAll("'","''");
					String deleteSql = "DELETE FROM main.serieshistory WHERE channel='"+deleteId+"'";
					database.execSQL(deleteSql);
				}
				
				channel = channel.replaceAll("'","''");
				String sql = "INSERT INTO main.serieshistory (channel) VALUES('"+channel+"')";
				database.execSQL(sql);
			}
		}
	}

	/**
	 * Deletes the row with exactly this name; a name that is not stored changes nothing.
	 */
	public void deleteLiveHistory(String channel)
	{
		if(openDatabase())
		{
			channel = channel.replaceAll("'","''");
			String sql = "DELETE FROM main.livechhistory WHERE channel='"+channel+"'";
			database.execSQL(sql);
		}
	}
	
	/**
	 * Returns stored names in the order SQLite yields them, or an empty Vector if the database
	 * cannot be opened.
	 */
	public Vector<String> getLiveHistory()
	{
		Vector<String> vFavouritesList=new Vector<String>();
		if(openDatabase())
		{
			String sql = "SELECT channel FROM main.livechhistory";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				vFavouritesList.add(cursor.getString(cursor.getColumnIndex("channel")));
			}
			cursor.close();
		}
		return vFavouritesList;
	}
}
