/*
 * Stores favourite channels as ChannelItem rows in caller-named SQLite tables inside the
 * "playerfavtvchannelsdb2100" database. Every data method first strips the characters - , . : / +
 * _ from the table name, then calls ensureChannelTable so the table exists, then opens, uses and
 * closes its own connection. onCreate and onUpgrade are empty, so every table comes from
 * ensureChannelTable rather than from the helper's creation step. Channels are matched by their
 * streamId, which is stored in the chId column.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import app.model.ChannelItem;

public final class FavouriteChannelDatabase extends SQLiteOpenHelper
{
    public FavouriteChannelDatabase(Context context)
    {
        super(context, "playerfavtvchannelsdb2100", null, 1);
    }

    /**
     * tableName must already be stripped, because the CREATE statement below embeds it unquoted.
     */
    public void ensureChannelTable(String tableName)
    {
        SQLiteDatabase db = null;
        db = getReadableDatabase();
        // sqlite_master also lists indexes under their table's tbl_name, so DISTINCT collapses
        // them; any row at all means the table exists.
        Cursor coursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] {tableName});
        boolean tableExists = false;
        if(coursor != null)
        {
            if(coursor.getCount() > 0)
            {
                tableExists= true;
            }
            coursor.close();
        }
        if(!tableExists)
        {
            db = getWritableDatabase();
            // Creates an autoincrement id plus chId, chNumber, chName, chLogo and chCategoryId,
            // all TEXT, so any string value is stored as given.
            final String CREATE_TBL = "CREATE TABLE "
                    +tableName + "("
                    + KEY_CH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + KEY_CH_ID2 + " TEXT, "
                    + KEY_CH_NUMBER + " TEXT, "
                    + KEY_CH_NAME + " TEXT, "
                    + KEY_CH_LOGO+ " TEXT,"
                    + KEY_CH_CATG_ID + " TEXT)";
            db.execSQL(CREATE_TBL);
            db.close();
        }
    }

    public void insertChannel(ChannelItem ch, String tableName)
    {
        // Example: "my-list_1.v2" becomes "mylist1v2"; names that differ only in these characters
        // share one table, and callers must pass the same raw name to insert, delete and read.
        String tName = tableName.replaceAll("[-,.:/+_]","");
        ensureChannelTable(tName);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CH_NUMBER, ch.number);
        values.put(KEY_CH_NAME, ch.name);
        values.put(KEY_CH_ID2, ch.streamId);
        values.put(KEY_CH_LOGO, ch.logoUrl);
        values.put(KEY_CH_CATG_ID, ch.categoryId);
        // chId has no UNIQUE constraint, so inserting the same channel twice stores two rows;
        // containsChannel can be checked first.
        db.insert(tName, null, values);
        db.close();
    }

    public void deleteChannel(ChannelItem ch, String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]", "");
        ensureChannelTable(tName);
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row with this streamId; String.valueOf turns a null streamId into the text
        // "null".
        db.delete(tName, KEY_CH_ID2+" = ?",new String[] {String.valueOf(ch.streamId)});
        db.close();
    }

    /**
     * Scans every row and compares chId in Java rather than with a WHERE clause, stopping at the
     * first exact, case-sensitive match.
     */
    public boolean containsChannel(String chId, String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]", "");
        ensureChannelTable(tName);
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

    /**
     * Rebuilds one ChannelItem per row in the order SQLite yields them; a new or empty table gives
     * an empty Vector.
     */
    public Vector<ChannelItem> getChannels(String tableName)
    {
        String tName = tableName.replaceAll("[-,.:/+_]", "");
        ensureChannelTable(tName);
        Vector<ChannelItem> tvChannels = new Vector<>();
        SQLiteDatabase db = getReadableDatabase();
        tvChannels.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tName, new String[0]);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    ChannelItem ch = new ChannelItem();
                    ch.number  = cursor.getString(cursor.getColumnIndex(KEY_CH_NUMBER));
                    ch.name = cursor.getString(cursor.getColumnIndex(KEY_CH_NAME));
                    ch.streamId   = cursor.getString(cursor.getColumnIndex(KEY_CH_ID2));
                    ch.logoUrl  = cursor.getString(cursor.getColumnIndex(KEY_CH_LOGO));
                    ch.categoryId = cursor.getString(cursor.getColumnIndex(KEY_CH_CATG_ID));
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
     * Intentionally empty: tables are created per name by ensureChannelTable, not when the
     * database file is created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty, so a higher version number leaves the existing tables and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    /**
     * Column names; KEY_CH_ID2 holds the channel's streamId, which containsChannel and
     * deleteChannel use as the key.
     */
    private static final String KEY_CH_ID  = "id";
    private static final String KEY_CH_NAME = "chName";
    private static final String KEY_CH_ID2  = "chId";
    private static final String KEY_CH_LOGO = "chLogo";
    private static final String KEY_CH_CATG_ID = "chCategoryId";
    private static final String KEY_CH_NUMBER = "chNumber";
}
