/*
 * Stores favourite series lists in SQLite, one table per list name. Each row holds a Channel2's
 * number, name, id, logo, category, rating, release date, trailer and added values as text. The
 * add, remove, get and contains methods strip - , . : / + _ from the name and call ensureTable,
 * then open the database, do one read or write, and close it. Rows are matched by the chId column,
 * which holds Channel2.id, and getSeries turns every row back into a Channel2.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import app.model.Channel2;

// =============================================================================
// Fav Series DB
// =============================================================================

public final class FavSeriesDatabase extends SQLiteOpenHelper {

    public FavSeriesDatabase(Context context) {
        super(context, "FavSeriesDb1123", null, 1);
    }

    /**
     * Empty because no fixed tables exist; ensureTable creates each list's table when it is first
     * used.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    /**
     * Empty, so a version change keeps every list table and its rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Each list gets its own table, created on first use.
    public final void ensureTable(String tableName) {
        // The name is matched against sqlite_master exactly as passed. The other methods strip it
        // before calling, and a direct caller must do the same to reach the same table.
        SQLiteDatabase db = this.getReadableDatabase();
        boolean exists = false;
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }

            cursor.close();
        }

        // The table is created only when the lookup returned no rows. Compared with the movie
        // table it adds chReleaseDate and chTrailer, which addSeries writes and getSeries reads.
        if (!exists) {
            db = this.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE "); builder.append(tableName);
            builder.append("("); builder.append("id");
            builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            builder.append("chNumber"); builder.append(" TEXT, ");
            builder.append("chName"); builder.append(" TEXT, ");
            builder.append("chId"); builder.append(" TEXT, ");
            builder.append("chLogo"); builder.append(" TEXT,");
            builder.append("chCategoryId"); builder.append(" TEXT, ");
            builder.append("chRating"); builder.append(" TEXT,");
            builder.append("chReleaseDate"); builder.append(" TEXT,");
            builder.append("chTrailer"); builder.append(" TEXT,");
            builder.append("chAdded"); builder.append(" TEXT)");
            db.execSQL(builder.toString());
            db.close();
        }

    }

    public final void removeSeries(Channel2 series,String dbName) {
        // For example, "Series:Fav/2" becomes "SeriesFav2". Every method uses this same stripping,
        // so all of them reach one table for one list.
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(series.id);
        // Removes all rows with this chId, including repeats left by inserting the same series
        // more than once.
        db.delete(dbName, "chId = ?", whereArgs);
        db.close();
    }

    public final Vector<Channel2> getSeries(String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        this.ensureTable(dbName);
        Vector seriesList = new Vector();
        SQLiteDatabase db = this.getReadableDatabase();
        seriesList.clear();
        // Rows come back with no ORDER BY, in whatever order SQLite scans them; with no rows the
        // returned Vector is empty.
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Channel2 series = new Channel2();
                    series.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    series.name = cursor.getString(cursor.getColumnIndex("chName"));
                    series.id = cursor.getString(cursor.getColumnIndex("chId"));
                    series.logoUrl = cursor.getString(cursor.getColumnIndex("chLogo"));
                    series.categoryId = cursor.getString(cursor.getColumnIndex("chCategoryId"));
                    series.rating = cursor.getString(cursor.getColumnIndex("chRating"));
                    series.releaseDate = cursor.getString(cursor.getColumnIndex("chReleaseDate"));
                    series.trailer = cursor.getString(cursor.getColumnIndex("chTrailer"));
                    series.added = cursor.getString(cursor.getColumnIndex("chAdded"));
                    seriesList.add(series);
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return seriesList;
    }

    public final void addSeries(Channel2 series,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chNumber", series.number);
        values.put("chName", series.name);
        values.put("chId", series.id);
        values.put("chLogo", series.logoUrl);
        values.put("chCategoryId", series.categoryId);
        values.put("chRating", series.rating);
        values.put("chReleaseDate", series.releaseDate);
        values.put("chTrailer", series.trailer);
        values.put("chAdded", series.added);
        // There is no duplicate check here, so inserting a series that is already present adds
        // another row with the same chId.
        db.insert(dbName, null, values);
        db.close();
    }

    public final boolean containsSeries(String seriesId,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getReadableDatabase();
        boolean found = false;
        // Scans the whole table comparing chId as text and leaves the loop at the first hit;
        // returns false when the table is empty or no row matches.
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("chId")).equals(seriesId)) {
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
