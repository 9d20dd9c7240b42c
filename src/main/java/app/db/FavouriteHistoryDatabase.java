/*
 * Stores Movie entries in caller-named SQLite tables inside the "PlayerFavHistoryMoviesDB1212"
 * database, either as an open-ended list or, through insertChannelLimited, as a list capped at 20
 * rows. Every public method strips - , . : / + _ from the table name, calls ensureHistoryTable to
 * create the table on first use, and then opens and closes its own connection, so the same raw
 * name must be passed to every call. Entries are keyed by Movie.id, which is kept in the chId
 * column, and lookups scan the rows in Java. onCreate and onUpgrade do nothing, so the helper
 * itself builds no schema.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

import app.model.Movie;
import app.ui.AppConfig;

public final class FavouriteHistoryDatabase extends SQLiteOpenHelper
{
    public FavouriteHistoryDatabase(Context context)
    {
        super(context, "PlayerFavHistoryMoviesDB1212", null, 1);
    }

    /**
     * tableName must already be stripped, because it goes into CREATE TABLE unquoted.
     */
    public void ensureHistoryTable(String tableName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor coursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] {tableName});
        boolean tableExists = false;
        if (coursor != null) {
            if (coursor.getCount() > 0)
                tableExists = true;
            coursor.close();
        }

        if (!tableExists) {
            SQLiteDatabase db2 = getWritableDatabase();
            // Columns are found by name through getColumnIndex when reading, so their order here
            // does not matter to this class.
            final String CREATE_TBL = "CREATE TABLE "
                    + tableName + "("
                    + KEY_CH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + KEY_CH_NUMBER + " TEXT, "
                    + KEY_CH_NAME + " TEXT, "
                    + KEY_CH_ID2+ " TEXT, "
                    + KEY_CH_LOGO+ " TEXT,"
                    + KEY_CH_CATG_ID + " TEXT, "
                    + KEY_CH_RATING+ " TEXT,"
                    + KEY_CH_ADDED + " TEXT)";
            db2.execSQL(CREATE_TBL);
            db2.close();
        }
    }

    public void insertChannelLimited(Movie ch, String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]","");
        ensureHistoryTable(tName);
        // getHistoryCount strips and ensures the name again; stripping twice leaves tName
        // unchanged, and the table already exists.
        long his_count = getHistoryCount(tName);
        String signature = AppConfig.signature;
        // Example: with 19 rows a plain insert makes 20; with 20 rows one row is deleted and one
        // is inserted, so the count stays at 20.
        if(his_count < 20)
        {
            Log.d("PlayerFavHis", "insertCatData: in if");
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_CH_NUMBER, ch.number);
            values.put(KEY_CH_NAME, ch.name);
            values.put(KEY_CH_ID2, ch.id);
            values.put(KEY_CH_LOGO, ch.logoUrl);
            values.put(KEY_CH_CATG_ID, ch.categoryId);
            values.put(KEY_CH_RATING, ch.rating);
            values.put(KEY_CH_ADDED, ch.added);
            db.insert(tName, null, values);
            db.close();
        }else
        {
            // Table is full: drop the oldest entry before inserting the new one
            String tName2 = tableName.replaceAll("[-,.:/+_]", "");
            ensureHistoryTable(tName2);
            SQLiteDatabase db2 = getReadableDatabase();
            // There is no ORDER BY, so the row picked is whichever one SQLite yields first.
            Cursor cursor = db2.rawQuery("SELECT * FROM " + tName2, new String[0]);
            String deleteId = "";
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    deleteId = cursor.getString(cursor.getColumnIndex(KEY_CH_ID2));
                }
                cursor.close();
            }
            cursor.close();
            db2.close();
            Log.d("PlayerFavHis", "deleteFavChannel: "+deleteId);

            // tName2 and tName3 equal tName, so each ensureHistoryTable call finds the table
            // already present.
            String tName3 = tableName.replaceAll("[-,.:/+_]","");
            ensureHistoryTable(tName3);
            SQLiteDatabase db3 = getWritableDatabase();
            // Deletes every row sharing the picked chId, so if that id was stored more than once,
            // the count after the insert ends up below 20.
            db3.delete(tName3, KEY_CH_ID2+" = ?",new String[] {deleteId});
            db3.close();

            // The logged count is taken after the delete and before the insert.
            Log.d("PlayerFavHis", "insertCatData: "+getHistoryCount(tName));
            SQLiteDatabase db4 = getWritableDatabase();
            ContentValues values4 = new ContentValues();
            values4.put(KEY_CH_NUMBER, ch.number);
            values4.put(KEY_CH_NAME, ch.name);
            values4.put(KEY_CH_ID2, ch.id);
            values4.put(KEY_CH_LOGO, ch.logoUrl);
            values4.put(KEY_CH_CATG_ID, ch.categoryId);
            values4.put(KEY_CH_RATING, ch.rating);
            values4.put(KEY_CH_ADDED, ch.added);
            db4.insert(tName, null, values4);
            db4.close();
        }
    }

    /**
     * Scans every row and returns true at the first row whose chId equals chId exactly; a new or
     * empty table gives false.
     */
    public boolean containsChannel(String chId, String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]", "");
        ensureHistoryTable(tName);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tName, new String[0]);
        boolean found = false;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    if(cursor.getString(cursor.getColumnIndex(KEY_CH_ID2)).equals(chId))
                    {
                        found = true;
                        break;
                    }
                }while ( cursor.moveToNext()) ;
            }
            cursor.close();
        }
        cursor.close();
        db.close();
        return found;
    }

    public void deleteChannel(Movie ch, String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]", "");
        ensureHistoryTable(tName);
        SQLiteDatabase db = getWritableDatabase();
        // ch.id is bound as a selection argument, so it must be non-null; every row with that id
        // is removed.
        db.delete(tName, KEY_CH_ID2+" = ?",new String[] {ch.id});
        db.close();
    }

    /**
     * Rebuilds one Movie per row, including rating and added, in the order SQLite yields them; an
     * empty table gives an empty Vector.
     */
    public Vector<Movie> getChannels(String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]","");
        ensureHistoryTable(tName);
        Vector<Movie> tvChannels = new Vector<>();
        SQLiteDatabase db = getReadableDatabase();
        tvChannels.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tName, new String[0]);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    Movie ch = new Movie();
                    ch.number  = cursor.getString(cursor.getColumnIndex(KEY_CH_NUMBER));
                    ch.name = cursor.getString(cursor.getColumnIndex(KEY_CH_NAME));
                    ch.id   = cursor.getString(cursor.getColumnIndex(KEY_CH_ID2));
                    ch.logoUrl  = cursor.getString(cursor.getColumnIndex(KEY_CH_LOGO));
                    ch.categoryId = cursor.getString(cursor.getColumnIndex(KEY_CH_CATG_ID));
                    ch.rating = cursor.getString(cursor.getColumnIndex(KEY_CH_RATING));
                    ch.added = cursor.getString(cursor.getColumnIndex(KEY_CH_ADDED));
                    tvChannels.add(ch);
                }while ( cursor.moveToNext()) ;
            }
            cursor.close();
        }
        cursor.close();
        db.close();
        return tvChannels;
    }

    /**
     * Creates the table if it is missing, so an unseen name returns 0; queryNumEntries runs a
     * SELECT COUNT(*) on the table.
     */
    public long getHistoryCount(String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]","");
        ensureHistoryTable(tName);
        SQLiteDatabase db = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db,tName);
        Log.d("PlayerFavHis", "getMovieHistoryCount: "+count);
        db.close();
        return count;
    }

    /**
     * Intentionally empty: tables are made per name by ensureHistoryTable.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty, so a higher version number leaves all tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    /**
     * Column names; KEY_CH_ID2 stores Movie.id and is the key for lookups, deletes and the row
     * removed when the list is full.
     */
    private static final String KEY_CH_ID  = "id";
    private static final String KEY_CH_NAME = "chName";
    private static final String KEY_CH_ID2  = "chId";
    private static final String KEY_CH_LOGO = "chLogo";
    private static final String KEY_CH_CATG_ID = "chCategoryId";
    private static final String KEY_CH_RATING = "chRating";
    private static final String KEY_CH_ADDED = "chAdded";
    private static final String KEY_CH_NUMBER = "chNumber";
}
