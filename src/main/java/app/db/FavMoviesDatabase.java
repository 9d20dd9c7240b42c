/*
 * Stores favourite movie lists in SQLite, one table per list name, and each row holds a Movie's
 * number, name, id, logo, category, rating and added fields as text. The add, remove, get and
 * contains methods first strip the characters - , . : / + _ from the list name and call
 * ensureTable so the table exists. Each then opens the database, runs one query or change, and
 * closes it. Rows are keyed by the chId column, which holds Movie.id, and getMovies rebuilds Movie
 * objects from every row.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import app.model.Movie;

// =============================================================================
// Fav Movies DB
// =============================================================================

public final class FavMoviesDatabase extends SQLiteOpenHelper {
    public FavMoviesDatabase(Context context) {
        super(context, "favmoviesdb1123", null, 1);
    }

    /**
     * Empty because no fixed tables exist here; ensureTable creates each list's table when that
     * list is first used.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Each list gets its own table, created on first use.
    public final void ensureTable(String tableName) {
        // The name is looked up in sqlite_master exactly as passed, with no stripping, so a direct
        // caller must pass it already stripped to reach the same table as the other methods.
        SQLiteDatabase db = this.getReadableDatabase();
        boolean exists = false;
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }

            cursor.close();
        }

        // Runs only when the lookup found no row, so calling this on an existing list leaves its
        // table and rows untouched.
        if (!exists) {
            db = this.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE "); builder.append(tableName); builder.append("(");
            builder.append("id"); builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            builder.append("chNumber"); builder.append(" TEXT, ");
            builder.append("chName"); builder.append(" TEXT, ");
            builder.append("chId"); builder.append(" TEXT, ");
            builder.append("chLogo"); builder.append(" TEXT,");
            builder.append("chCategoryId"); builder.append(" TEXT, ");
            builder.append("chRating"); builder.append(" TEXT,");
            builder.append("chAdded"); builder.append(" TEXT)");
            db.execSQL(builder.toString());
            db.close();
        }

    }

    public final void removeMovie(Movie movie,String dbName) {
        // Stripping the same characters in every method makes, for example, "my-list_1" and
        // "mylist1" name the same table, mylist1.
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = new String[1];
        whereArgs[0] = String.valueOf(movie.id);
        // Deletes every row whose chId equals the movie's id, so duplicates left by repeated
        // addMovie calls are all removed.
        db.delete(dbName, "chId = ?", whereArgs);
        db.close();
    }

    public final Vector<Movie> getMovies(String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        this.ensureTable(dbName);
        Vector movies = new Vector();
        SQLiteDatabase db = this.getReadableDatabase();
        movies.clear();
        // There is no ORDER BY, so the Vector follows the order in which SQLite returns rows; an
        // empty table gives an empty Vector.
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Movie movie = new Movie();
                    movie.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    movie.name = cursor.getString(cursor.getColumnIndex("chName"));
                    movie.id = cursor.getString(cursor.getColumnIndex("chId"));
                    movie.logoUrl = cursor.getString(cursor.getColumnIndex("chLogo"));
                    movie.categoryId = cursor.getString(cursor.getColumnIndex("chCategoryId"));
                    movie.rating = cursor.getString(cursor.getColumnIndex("chRating"));
                    movie.added = cursor.getString(cursor.getColumnIndex("chAdded"));
                    movies.add(movie);
                } while(cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return movies;
    }

    public final void addMovie(Movie movie,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chNumber", movie.number);
        values.put("chName", movie.name);
        values.put("chId", movie.id);
        values.put("chLogo", movie.logoUrl);
        values.put("chCategoryId", movie.categoryId);
        values.put("chRating", movie.rating);
        values.put("chAdded", movie.added);
        // Inserts without checking chId, so adding a movie that is already in the list makes a
        // second row; containsMovie can be called first to avoid that.
        db.insert(dbName, null, values);
        db.close();
    }

    public final boolean containsMovie(String movieId,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getReadableDatabase();
        boolean found = false;
        // Reads every row and compares chId in Java, stopping at the first match; an empty table
        // returns false.
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(cursor.getColumnIndex("chId")).equals(movieId)) {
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
