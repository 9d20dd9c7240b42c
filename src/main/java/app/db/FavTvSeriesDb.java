/*
 * Stores favourite series as rows in SQLite tables kept in one database file, one table for each
 * name the caller passes. Every data method first strips the characters - , . : / + _ from that
 * name and calls createTableIfMissing, so tables are created on first use rather than in onCreate,
 * which is empty. insertVod writes a MovieItem's fields into columns. getVods and getVodIds read
 * them back, containsVodId tests whether a vodId is present, and deleteFavChannel removes rows by
 * name. The data methods close the database handle they opened before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.fragment.app.q0_2;

import java.util.Vector;

import app.ui.MovieItem;

public final class FavTvSeriesDb extends SQLiteOpenHelper {
    /**
     * Removes every row whose vodName equals the item's name, so two entries that share a name are
     * both removed even if their vodId differs. The log line shows the id, but the match is made
     * on the name.
     */
    public final void deleteFavChannel(MovieItem vodStream, String tableName) {
        Log.d("FavTvSeriesDB", android.support.v4.media.c_2.k("deleteFavChannel: ").append(vodStream.id).toString());
        // Example: "Series-Fav_2" becomes "SeriesFav2". Names that differ only in these
        // characters, such as "a-b" and "ab", end up in the same table.
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(table, "vodName = ?", new String[]{String.valueOf(vodStream.name)});
        writableDatabase.close();
    }

    /**
     * Adds one row on every call without checking for duplicates, so inserting the same item twice
     * stores two rows; a caller can test with containsVodId first. SQLite fills the autoincrement
     * id column.
     */
    public final void insertVod(MovieItem vodStream, String tableName) {
        Log.d("FavTvSeriesDB", android.support.v4.media.c_2.k("insertCatData: ").append(vodStream.id).toString());
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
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
        // hasFiles is stored as an Integer in a column declared TEXT, and getVods reads it back
        // with getInt.
        contentValues.put("vodHasFiles", Integer.valueOf(vodStream.hasFiles));
        writableDatabase.insert(table, null, contentValues);
        writableDatabase.close();
    }

    /**
     * Opens the database file FavtvseriesDB at version 1. Because onCreate and onUpgrade do
     * nothing, the only schema is the tables that createTableIfMissing builds.
     */
    public FavTvSeriesDb(Context context) {
        super(context, "FavtvseriesDB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Left empty, so raising the version number would leave existing tables and rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Looks up uiName in sqlite_master. A row count above zero means the table exists, and a null
     * cursor counts as missing. uiName is used exactly as given, so callers pass the stripped
     * name. The statement starts with an autoincrement id primary key and ends with the vodDesc
     * and vodHasFiles columns, both TEXT.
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
     * Builds one MovieItem per row, in whatever order SQLite returns them, because the query has
     * no ORDER BY. Each item gets fromDatabase = true. A new or empty table gives an empty vector.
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
     * Scans the rows and compares vodId with equals, stopping at the first match. An empty table
     * returns false. Ids are compared as exact strings, so "7" and "07" do not match.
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

    /**
     * Returns the vodId of every row in query order, including repeats when insertVod stored an
     * item more than once.
     */
    public final Vector<String> getVodIds(String tableName) {
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        Vector<String> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        vector.clear();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM " + table, new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    vector.add(rawQuery.getString(rawQuery.getColumnIndex("vodId")));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }
}
