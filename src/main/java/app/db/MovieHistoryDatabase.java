/*
 * Keeps a per-list viewing history of movies in SQLite, one table per list name. Each row stores a
 * MediaItem2's id, name, logo, rating, age, genre, year, date, duration, director, actors,
 * description, stream command and has-files value. Apart from ensureTable, each method strips - ,
 * . : / + _ from the name and calls ensureTable before using the table. insertMovieHistory uses
 * getHistoryCount to choose between a plain insert and evicting a row first.
 * containsMovieInHistory matches on the vodId column, which holds MediaItem2.channelId.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.ui.AppConfig;
import app.ui.MediaItem2;

// =============================================================================
// Movies History DB
// =============================================================================

public final class MovieHistoryDatabase extends SQLiteOpenHelper {

    public MovieHistoryDatabase(Context context) {
        super(context, "favmovieshistorydb", null, 1);
    }

    /**
     * Empty because ensureTable creates each history table on demand.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty, so a version change leaves existing history tables and rows in place.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Each list gets its own table, created on first use.
    public final void ensureTable(String tableName) {
        // Takes the name as passed, with no stripping; the other methods pass it already stripped.
        SQLiteDatabase db = this.getReadableDatabase();
        boolean exists = false;
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }

            cursor.close();
        }

        // A missing table is created with fifteen columns: an id key plus the fourteen text fields
        // that insertMovieHistory fills.
        if (!exists) {
            db = this.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE "); builder.append(tableName); builder.append("(");
            builder.append("id"); builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            builder.append("vodId"); builder.append(" TEXT, ");
            builder.append("vodName"); builder.append(" TEXT, ");
            builder.append("chLogo"); builder.append(" TEXT, ");
            builder.append("vodRating"); builder.append(" TEXT,");
            builder.append("vodAge"); builder.append(" TEXT, ");
            builder.append("vodGenre"); builder.append(" TEXT,");
            builder.append("vodYear"); builder.append(" TEXT,");
            builder.append("chDate"); builder.append(" TEXT,");
            builder.append("chDuration"); builder.append(" TEXT, ");
            builder.append("vodDirector"); builder.append(" TEXT,");
            builder.append("vodActor"); builder.append(" TEXT,");
            builder.append("vodDesc"); builder.append(" TEXT,");
            builder.append("vodStream"); builder.append(" TEXT,");
            builder.append("vodHasFiles"); builder.append(" TEXT)");
            db.execSQL(builder.toString());
            db.close();
        }

    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries only after making sure the table exists, so a
     * list never used before reports 0 instead of failing.
     */
    public final long getHistoryCount(String tableName) {
        tableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db,tableName);
        StringBuilder message = new StringBuilder();
        message.append("getMovieHistoryCount: "); message.append(count);
        Log.d("FavMoviesHistoryDB", message.toString());
        db.close();
        return count;
    }

    // Keeps at most 20 entries: once full, the first row is dropped before inserting.
    public final void insertMovieHistory(MediaItem2 item,String tableName) {
        // The name is stripped and the table ensured first, so the count and insert below reach
        // the same table as the other methods.
        tableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        StringBuilder message = new StringBuilder();
        message.append("insertCatData: "); message.append(item.channelId); message.append(" ");
        // Each getHistoryCount call opens, counts and closes the database on its own; this one
        // only feeds the log message.
        message.append(this.getHistoryCount(tableName));
        Log.d("FavMoviesHistoryDB", message.toString());
        String tbData = AppConfig.signature;
        SQLiteDatabase writableDb;
        // Fewer than 20 rows means there is room. With 19 rows this branch inserts the twentieth,
        // and the next call sees 20 and takes the eviction branch.
        if (this.getHistoryCount(tableName) < 20L) {
            Log.d("FavMoviesHistoryDB", "insertCatData: in if");
            writableDb = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // vodId takes the item's channelId.
            values.put("vodId", item.channelId);
            values.put("vodName", item.name);
            values.put("chLogo", item.logoUrl);
            values.put("vodRating", item.ratingImdb);
            values.put("vodAge", item.age);
            values.put("vodGenre", item.categoryName);
            values.put("vodYear", item.year);
            values.put("chDate", item.added);
            values.put("chDuration", item.time);
            values.put("vodDirector", item.director);
            values.put("vodActor", item.actors);
            values.put("vodDesc", item.description);
            values.put("vodStream", item.cmd);
            values.put("vodHasFiles", item.hasFiles);
            writableDb.insert(tableName, null, values);
            writableDb.close();
        } else {
            Log.d("FavMoviesHistoryDB", "insertCatData: in else");
            StringBuilder countMessage = new StringBuilder();
            countMessage.append("insertCatData: "); countMessage.append(this.getHistoryCount(tableName));
            Log.d("FavMoviesHistoryDB", countMessage.toString());
            // Stripping again changes nothing, since tableName was already stripped above.
            tableName = tableName.replaceAll("[-,.:/+_]", "");
            this.ensureTable(tableName);
            SQLiteDatabase db = this.getReadableDatabase();
            int firstId = 0;
            // There is no ORDER BY, so the row treated as first is whichever row SQLite returns
            // first; only its vodId is read.
            Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, new String[0]);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    firstId = cursor.getInt(cursor.getColumnIndex("vodId"));
                    StringBuilder firstIdMessage = new StringBuilder();
                    firstIdMessage.append("getFirstHistoryMovieId: "); firstIdMessage.append(firstId);
                    Log.d("FavMoviesHistoryDB", firstIdMessage.toString());
                }

                cursor.close();
            }

            cursor.close();
            db.close();
            StringBuilder deleteMessage = new StringBuilder();
            deleteMessage.append("deleteFavChannel: "); deleteMessage.append(firstId);
            Log.d("FavMoviesHistoryDB", deleteMessage.toString());
            tableName = tableName.replaceAll("[-,.:/+_]", "");
            this.ensureTable(tableName);
            db = this.getWritableDatabase();
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(firstId);
            // Deletes by vodId, not by the row's id, so every row sharing the first row's vodId is
            // removed. For example, at 20 rows with vodId 42 first and present once, 19 remain and
            // the insert below brings the count back to 20. If 42 appeared twice, 18 remain and
            // the list ends at 19.
            db.delete(tableName, "vodId = ?", whereArgs);
            db.close();
            StringBuilder afterDeleteMessage = new StringBuilder();
            afterDeleteMessage.append("insertCatData: ");
            StringBuilder countTable = new StringBuilder();
            countTable.append(tableName);
            countTable.append("");
            // Appending an empty string leaves the name unchanged, and this count is only logged.
            afterDeleteMessage.append(this.getHistoryCount(countTable.toString()));
            Log.d("FavMoviesHistoryDB", afterDeleteMessage.toString());
            // The new item is inserted with the same fourteen values as in the under-limit branch.
            writableDb = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("vodId", item.channelId);
            values.put("vodName", item.name);
            values.put("chLogo", item.logoUrl);
            values.put("vodRating", item.ratingImdb);
            values.put("vodAge", item.age);
            values.put("vodGenre", item.categoryName);
            values.put("vodYear", item.year);
            values.put("chDate", item.added);
            values.put("chDuration", item.time);
            values.put("vodDirector", item.director);
            values.put("vodActor", item.actors);
            values.put("vodDesc", item.description);
            values.put("vodStream", item.cmd);
            values.put("vodHasFiles", item.hasFiles);
            writableDb.insert(tableName, null, values);
            writableDb.close();
        }

    }

    /**
     * Scans every row comparing vodId as an int with movieId and stops at the first match; returns
     * false for an empty table.
     */
    public final boolean containsMovieInHistory(int movieId,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getReadableDatabase();
        boolean found = false;
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("vodId")) == movieId) {
                        found = true;
                        break;
                    }
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return found;
    }
}
