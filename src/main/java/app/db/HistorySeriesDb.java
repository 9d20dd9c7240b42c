/*
 * Keeps a history of Channel2 entries in SQLite tables named by the caller, capped at 20 rows per
 * table and keyed by the chId column for deletion and lookup. Table names are stripped of - , . :
 * / + _ and each table is created on first use by createTableIfMissing, since onCreate is empty.
 * insertChannel gets the row count from getChannelCount; once it reaches 20, it deletes the rows
 * matching the first returned row's chId and then inserts. getChannels, containsChannelId and
 * deleteChannel read, test and remove rows.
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
import app.model.Channel2;

public final class HistorySeriesDb extends SQLiteOpenHelper {
    /**
     * Removes every row whose chId equals the entry's id.
     */
    public final void deleteChannel(Channel2 epgData, String tableName) {
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete(table, "chId = ?", new String[]{epgData.id});
        writableDatabase.close();
    }

    /**
     * Worked case: getChannelCount returns 20 and the first row has chId "9". The rows with chId
     * "9" are deleted, the logged count is 19, and the new row brings it back to 20. With 3 rows
     * the plain insert path runs and gives 4. Nothing checks whether the channel is already
     * present, so repeated calls store it again.
     */
    public final void insertChannel(Channel2 epgData, String tableName) {
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        // getChannelCount strips the name again, which changes nothing here, and makes sure the
        // table exists.
        long channelCount = getChannelCount(table);
        String signature = AppConfig.signature;
        // History is full: drop the first stored entry before inserting the new one.
        if (channelCount >= 20L) {
            String table2 = table.replaceAll("[-,.:/+_]", "");
            createTableIfMissing(table2);
            SQLiteDatabase readableDatabase = getReadableDatabase();
            // The query has no ORDER BY, so the row deleted is the first one SQLite returns, not
            // necessarily the lowest id.
            Cursor rawQuery = readableDatabase.rawQuery(android.support.v4.media.c_2.i("SELECT * FROM ", table2), new String[0]);
            String str = "";
            if (rawQuery != null) {
                if (rawQuery.moveToFirst()) {
                    str = rawQuery.getString(rawQuery.getColumnIndex("chId"));
                }
                rawQuery.close();
            }
            rawQuery.close();
            readableDatabase.close();
            Log.d("HistorySeriesDb", "deleteFavChannel: " + str);
            String table3 = table.replaceAll("[-,.:/+_]", "");
            createTableIfMissing(table3);
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.delete(table3, "chId = ?", new String[]{str});
            writableDatabase.close();
            // The count is taken after the delete and before the insert, so it shows the space
            // just freed.
            Log.d("HistorySeriesDb", "insertCatData: " + getChannelCount(table));
            SQLiteDatabase writableDatabase2 = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("chNumber", epgData.number);
            contentValues.put("chName", epgData.name);
            contentValues.put("chId", epgData.id);
            contentValues.put("chLogo", epgData.logoUrl);
            contentValues.put("chCategoryId", epgData.categoryId);
            contentValues.put("chRating", epgData.rating);
            contentValues.put("chReleaseDate", epgData.releaseDate);
            contentValues.put("chTrailer", epgData.trailer);
            contentValues.put("chAdded", epgData.added);
            writableDatabase2.insert(table, null, contentValues);
            writableDatabase2.close();
            return;
        }
        Log.d("HistorySeriesDb", "insertCatData: in if");
        SQLiteDatabase writableDatabase3 = getWritableDatabase();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("chNumber", epgData.number);
        contentValues2.put("chName", epgData.name);
        contentValues2.put("chId", epgData.id);
        contentValues2.put("chLogo", epgData.logoUrl);
        contentValues2.put("chCategoryId", epgData.categoryId);
        contentValues2.put("chRating", epgData.rating);
        contentValues2.put("chReleaseDate", epgData.releaseDate);
        contentValues2.put("chTrailer", epgData.trailer);
        contentValues2.put("chAdded", epgData.added);
        writableDatabase3.insert(table, null, contentValues2);
        writableDatabase3.close();
    }

    /**
     * Opens the database file HistorySeriesDb12123 at version 1; the only schema is what
     * createTableIfMissing builds.
     */
    public HistorySeriesDb(Context context) {
        super(context, "HistorySeriesDb12123", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Left empty, so a version change leaves existing tables and rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Checks sqlite_master for this exact name and creates the table only when no row comes back
     * or the cursor is null. The statement begins with an autoincrement id primary key and ends
     * with the chAdded TEXT column. Callers pass the stripped name, because uiName is used as
     * given.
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
            q0_2.i(sb, "chNumber", " TEXT, ", "chName", " TEXT, ");
            q0_2.i(sb, "chId", " TEXT, ", "chLogo", " TEXT,");
            q0_2.i(sb, "chCategoryId", " TEXT, ", "chRating", " TEXT,");
            q0_2.i(sb, "chReleaseDate", " TEXT,", "chTrailer", " TEXT,");
            writableDatabase.execSQL(sb.append("chAdded").append(" TEXT)").toString());
            writableDatabase.close();
        }
    }

    /**
     * Builds one Channel2 per row in query order. Unlike the series stores, no fromDatabase flag
     * is set. A new or empty table gives an empty vector.
     */
    public final Vector<Channel2> getChannels(String name) {
        String table = name.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        Vector<Channel2> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        vector.clear();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM " + table, new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    Channel2 channel2 = new Channel2();
                    channel2.number = rawQuery.getString(rawQuery.getColumnIndex("chNumber"));
                    channel2.name = rawQuery.getString(rawQuery.getColumnIndex("chName"));
                    channel2.id = rawQuery.getString(rawQuery.getColumnIndex("chId"));
                    channel2.logoUrl = rawQuery.getString(rawQuery.getColumnIndex("chLogo"));
                    channel2.categoryId = rawQuery.getString(rawQuery.getColumnIndex("chCategoryId"));
                    channel2.rating = rawQuery.getString(rawQuery.getColumnIndex("chRating"));
                    channel2.releaseDate = rawQuery.getString(rawQuery.getColumnIndex("chReleaseDate"));
                    channel2.trailer = rawQuery.getString(rawQuery.getColumnIndex("chTrailer"));
                    channel2.added = rawQuery.getString(rawQuery.getColumnIndex("chAdded"));
                    vector.add(channel2);
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
        }
        rawQuery.close();
        readableDatabase.close();
        return vector;
    }

    /**
     * The vodId parameter is compared with the chId column using equals, and the scan stops at the
     * first match; an empty table returns false.
     */
    public final boolean containsChannelId(String vodId, String name) {
        String table = name.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        String query = android.support.v4.media.c_2.i("SELECT * FROM ", table);
        boolean found = false;
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[0]);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                do {
                    if (rawQuery.getString(rawQuery.getColumnIndex("chId")).equals(vodId)) {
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
     * Returns the row count from queryNumEntries, first creating an empty table if needed, so a
     * name that has never been used gives 0.
     */
    public final long getChannelCount(String tableName) {
        String table = tableName.replaceAll("[-,.:/+_]", "");
        createTableIfMissing(table);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(readableDatabase, table);
        Log.d("HistorySeriesDb", "getMovieHistoryCount: " + count);
        readableDatabase.close();
        return count;
    }
}
