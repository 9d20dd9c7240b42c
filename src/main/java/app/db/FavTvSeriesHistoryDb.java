/*
 * Keeps a watch history of series capped at 20 rows per table, with the same column layout and
 * name stripping as the favourites store. insertHistoryVod counts the rows first. Below 20 it
 * simply inserts; otherwise it reads the vodId of the first row the table returns, deletes the
 * rows with that vodId, and then inserts, so the first-returned entry gives way to the new one.
 * getVods, containsVodId and deleteFavChannel read, test and remove rows, each after stripping the
 * table name and making sure the table exists.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.fragment.app.q0_2;

import java.util.Vector;

import app.ui.AppConfig;
import app.ui.MovieItem;

public final class FavTvSeriesHistoryDb extends SQLiteOpenHelper {
    /**
     * Worked case: with 20 rows where the first returned row has vodId "A1", the count is 20, so
     * the second path deletes every "A1" row and inserts the new item, leaving 20 rows. With 5
     * rows the first branch runs and the table grows to 6. Nothing checks whether the item is
     * already in history, so the same series can be stored more than once.
     */
    public final void insertHistoryVod(MovieItem vodStream, String tableName) {
        Log.d("FavTvSeriesHistoryDB", android.support.v4.media.c_2.k("insertCatData: ").append(vodStream.id).toString());
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        // Stripping an already stripped name changes nothing, so table2 names the same table
        // as table.
        String table2 = table.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table2);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // queryNumEntries counts all rows. This count, taken before any write, decides between a
        // plain insert and delete-then-insert.
        long count = DatabaseUtils.queryNumEntries(readableDatabase, table2);
        Log.d("FavTvSeriesHistoryDB", "getSeriesHistoryCount: " + count);
        readableDatabase.close();
        String signature = AppConfig.signature;
        // The comparison is strict, so the call made when 19 rows exist fills the table to 20, and
        // the next call is the first to delete an entry.
        if (count < 20L) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("vodId", vodStream.id);
            contentValues.put("vodName", vodStream.name);
            contentValues.put("chLogo", vodStream.logoUrl);
            contentValues.put("vodRating", vodStream.rating);
            contentValues.put("vodAge", vodStream.age);
            contentValues.put("vodGenre", vodStream.categoryName);
            contentValues.put("vodYear", vodStream.year);
            contentValues.put("chDate", vodStream.added);
            contentValues.put("vodDirector", vodStream.director);
            contentValues.put("vodActor", vodStream.actors);
            contentValues.put("vodDesc", vodStream.description);
            contentValues.put("vodHasFiles", Integer.valueOf(vodStream.hasFiles));
            writableDatabase.insert(table, null, contentValues);
            writableDatabase.close();
            return;
        }
        // History is full: drop the first stored entry before inserting the new one.
        String table3 = table.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table3);
        SQLiteDatabase readableDatabase2 = getReadableDatabase();
        // With no ORDER BY, the first row is whichever row SQLite returns first; the autoincrement
        // id column is not used to choose it.
        Cursor rawQuery = readableDatabase2.rawQuery(android.support.v4.media.c_2.i("SELECT * FROM ", table3), new String[0]);
        String firstId = "0";
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                // vodId is read as text and used as is for the delete. If the
                // query yields no row, firstId stays "0" and the delete looks for vodId "0".
                String id = rawQuery.getString(rawQuery.getColumnIndex("vodId"));
                Log.d("FavTvSeriesHistoryDB", "getFirstHistoryMovieId: " + id);
                firstId = id;
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase2.close();
        Log.d("FavTvSeriesHistoryDB", "deleteFavChannelWithId: " + firstId);
        String table4 = table.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table4);
        SQLiteDatabase writableDatabase2 = getWritableDatabase();
        // Deletes by vodId, so if several rows share the first row's vodId they are all removed,
        // and the table holds fewer than 20 rows after the insert.
        writableDatabase2.delete(table4, "vodId = ?", new String[]{String.valueOf(firstId)});
        writableDatabase2.close();
        SQLiteDatabase writableDatabase3 = getWritableDatabase();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("vodId", vodStream.id);
        contentValues2.put("vodName", vodStream.name);
        contentValues2.put("chLogo", vodStream.logoUrl);
        contentValues2.put("vodRating", vodStream.rating);
        contentValues2.put("vodAge", vodStream.age);
        contentValues2.put("vodGenre", vodStream.categoryName);
        contentValues2.put("vodYear", vodStream.year);
        contentValues2.put("chDate", vodStream.added);
        contentValues2.put("vodDirector", vodStream.director);
        contentValues2.put("vodActor", vodStream.actors);
        contentValues2.put("vodDesc", vodStream.description);
        contentValues2.put("vodHasFiles", Integer.valueOf(vodStream.hasFiles));
        // The insert goes to table, the same table the delete used, since stripping again did
        // not change the name.
        writableDatabase3.insert(table, null, contentValues2);
        writableDatabase3.close();
    }

    /**
     * Uses its own database file, FavtvserieshistoryDB, at version 1, apart from the favourites
     * file.
     */
    public FavTvSeriesHistoryDb(Context context) {
        super(context, "FavtvserieshistoryDB", null, 1);
    }

    /**
     * Left empty; createTableIfMissing makes each table the first time a method uses its name.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Left empty, so a version change would not touch existing history tables.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Matches vodName, not vodId as the cap in insertHistoryVod does, so every history row with
     * the item's name is removed.
     */
    public final void deleteFavChannel(MovieItem vodStream, String tableName) {
        Log.d("FavTvSeriesHistoryDB", android.support.v4.media.c_2.k("deleteFavChannel: ").append(vodStream.id).toString());
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(table, "vodName = ?", new String[]{String.valueOf(vodStream.name)});
        writableDatabase.close();
    }

    /**
     * Treats the table as present only when sqlite_master returns at least one row for this exact
     * name; a null cursor leads to creation. The CREATE TABLE statement begins with an
     * autoincrement id primary key and ends with the vodDesc and vodHasFiles columns, both TEXT.
     */
    public final void createTableIfMissing(String uiName) {
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{uiName});
        boolean tableExists = false;
        if (rawQuery != null) {
            int count = rawQuery.getCount();
            rawQuery.close();
            if (count > 0) {
                tableExists = true;
            }
        }
        if (!tableExists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(uiName);
            sb.append("(");
            sb.append("id");
            sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            q0_2.i(sb, "vodId", " TEXT, ", "vodName", " TEXT, ");
            q0_2.i(sb, "chLogo", " TEXT, ", "vodRating", " TEXT,");
            q0_2.i(sb, "vodAge", " TEXT, ", "vodGenre", " TEXT,");
            q0_2.i(sb, "vodYear", " TEXT,", "chDate", " TEXT,");
            q0_2.i(sb, "vodDirector", " TEXT,", "vodActor", " TEXT,");
            writableDatabase.execSQL(sb.append("vodDesc").append(" TEXT,").append("vodHasFiles").append(" TEXT)")
                    .toString());
            writableDatabase.close();
        }
    }

    /**
     * Returns one MovieItem per row in query order, each with fromDatabase set. A name with no
     * stored rows gives an empty vector, and its table is created along the way.
     */
    public final Vector<MovieItem> getVods(String name) {
        String table = name.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        Vector<MovieItem> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        vector.clear();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM " + table, new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    MovieItem movieItem = new MovieItem();
                    movieItem.id = rawQuery.getString(rawQuery.getColumnIndex("vodId"));
                    movieItem.name = rawQuery.getString(rawQuery.getColumnIndex("vodName"));
                    movieItem.logoUrl = rawQuery.getString(rawQuery.getColumnIndex("chLogo"));
                    movieItem.rating = rawQuery.getString(rawQuery.getColumnIndex("vodRating"));
                    movieItem.age = rawQuery.getString(rawQuery.getColumnIndex("vodAge"));
                    movieItem.categoryName = rawQuery.getString(rawQuery.getColumnIndex("vodGenre"));
                    movieItem.year = rawQuery.getString(rawQuery.getColumnIndex("vodYear"));
                    movieItem.added = rawQuery.getString(rawQuery.getColumnIndex("chDate"));
                    movieItem.director = rawQuery.getString(rawQuery.getColumnIndex("vodDirector"));
                    movieItem.actors = rawQuery.getString(rawQuery.getColumnIndex("vodActor"));
                    movieItem.description = rawQuery.getString(rawQuery.getColumnIndex("vodDesc"));
                    movieItem.hasFiles = rawQuery.getInt(rawQuery.getColumnIndex("vodHasFiles"));
                    movieItem.fromDatabase = true;
                    vector.add(movieItem);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    /**
     * Scans the rows linearly and stops at the first vodId equal to the argument. The name is
     * stripped before lookup, so the raw name and its stripped form reach the same table.
     */
    public final boolean containsVodId(String vodId, String name) {
        String table = name.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query = android.support.v4.media.c_2.i("SELECT * FROM ", table);
        boolean found = false;
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    if (rawQuery.getString(rawQuery.getColumnIndex("vodId")).equals(vodId)) {
                        found = true;
                        break;
                    }
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return found;
    }
}
