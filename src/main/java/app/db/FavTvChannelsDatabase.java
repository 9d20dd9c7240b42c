/*
 * Stores favourite TV channel lists in SQLite, one table per list name. Each row holds a Channel's
 * id, number, name, logo, archive value, stream command and useHttpTmpLink flag. Apart from
 * ensureTable, each method strips - , . : / + _ from the name, calls ensureTable, then opens the
 * database for one query or change and closes it. Rows are keyed by the chId column, written from
 * and compared with Channel.channelId as an int. getChannels also feeds each loaded channel into
 * ContentCache.recentItems and Channel's by-name and by-number maps, so it changes shared state as
 * well as returning a Vector.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

import app.ui.Channel;
import app.ui.ContentCache;

// =============================================================================
// Fav TV Channels DB
// =============================================================================

public final class FavTvChannelsDatabase extends SQLiteOpenHelper {

    public FavTvChannelsDatabase(Context context) {
        // This is version 2 with an empty onUpgrade, so opening a version 1 file only records the
        // new version and keeps every list table.
        super(context, "favtvchannelsdb", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Each list gets its own table, created on first use.
    public final void ensureTable(String tableName) {
        // Existence is checked against sqlite_master with the name as passed; the callers do the
        // stripping, not this method.
        SQLiteDatabase db = this.getReadableDatabase();
        boolean exists = false;
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }

            cursor.close();
        }

        // Only a missing table is created. chId is declared TEXT even though the code stores and
        // reads it as an int.
        if (!exists) {
            db = this.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE ");
            builder.append(tableName);
            builder.append("(");
            builder.append("id");
            builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            builder.append("chId");
            builder.append(" TEXT, ");
            builder.append("chNumber");
            builder.append(" TEXT, ");
            builder.append("chName");
            builder.append(" TEXT, ");
            builder.append("chLogo");
            builder.append(" TEXT,");
            builder.append("chArchive");
            builder.append(" TEXT,");
            builder.append("chStreamUrl");
            builder.append(" TEXT,");
            builder.append("chTempUrl");
            builder.append(" TEXT)");
            db.execSQL(builder.toString());
            db.close();
        }
        // Logs on every call, whether or not a table was created.
        Log.d("FavChannelsDB", "createTableIfNotExist: " + tableName);
    }

    public final void removeChannel(Channel channel,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = new String[1];
        // channelId becomes its decimal text, so 15 becomes "15" and matches the value addChannel
        // stored. Every row with that id is removed.
        whereArgs[0] = String.valueOf(channel.channelId);
        db.delete(dbName, "chId = ?", whereArgs);
        db.close();
    }

    public final Vector<Channel> getChannels(String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        Vector<Channel> channels = new Vector<Channel>();
        SQLiteDatabase db = this.getReadableDatabase();
        channels.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Channel channel = new Channel();
                    // getInt converts the text stored in chId back to a number, so the int written
                    // by addChannel round-trips.
                    channel.channelId = cursor.getInt(cursor.getColumnIndex("chId"));
                    channel.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    channel.name = cursor.getString(cursor.getColumnIndex("chName"));
                    channel.logoUrl = cursor.getString(cursor.getColumnIndex("chLogo"));
                    channel.archive = cursor.getString(cursor.getColumnIndex("chArchive"));
                    channel.cmd = cursor.getString(cursor.getColumnIndex("chStreamUrl"));
                    String tempUrl = cursor.getString(cursor.getColumnIndex("chTempUrl"));
                    // chTempUrl holds the text "true" or "false" written by addChannel, and any
                    // value other than "true" maps to false.
                    if (tempUrl.equals("true")) {
                        channel.useHttpTmpLink = true;
                    } else {
                        channel.useHttpTmpLink = false;
                    }

                    // Each load appends every channel's number to ContentCache.recentItems again.
                    ContentCache.recentItems.add(channel.number);
                    // tag, priority and label are not stored, so every load resets them to "", 0
                    // and "".
                    channel.tag = "";
                    channel.priority = 0;
                    channel.label = "";

                    // Each map put is wrapped on its own, so a failing put is ignored and loading
                    // carries on with the next row.
                    try {
                        Channel.channelsByName.put(channel.name, channel);
                    } catch (Exception e) {
                    }

                    try {
                        Channel.channelsByNumber.put(channel.number, channel);
                    } catch (Exception e) {
                    }

                    Log.d("FavChannelsDB", "getCategoryData: " + channel.number + " " + channel.name);
                    channels.add(channel);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return channels;
    }

    /**
     * Returns only the chId values, as ints in cursor order, without building Channel objects or
     * touching the shared maps that getChannels fills.
     */
    public final Vector<Integer> getChannelIds(String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        Vector<Integer> channelIds = new Vector<Integer>();
        SQLiteDatabase db = this.getReadableDatabase();
        channelIds.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    channelIds.add(cursor.getInt(cursor.getColumnIndex("chId")));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return channelIds;
    }

    public final void addChannel(Channel channel,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chId", channel.channelId);
        values.put("chNumber", channel.number);
        values.put("chName", channel.name);
        values.put("chLogo", channel.logoUrl);
        values.put("chArchive", channel.archive);
        values.put("chStreamUrl", channel.cmd);
        String tempUrl;
        // The boolean is stored as the text "true" or "false", the form getChannels parses back.
        if (channel.useHttpTmpLink) {
            tempUrl = "true";
        } else {
            tempUrl = "false";
        }

        values.put("chTempUrl", tempUrl);
        // Inserts without checking for an existing chId; containsChannel tells whether one is
        // already there.
        db.insert(dbName, null, values);
        db.close();
    }

    public final boolean containsChannel(int channelId,String dbName) {
        dbName = dbName.replaceAll("[-,.:/+_]", "");
        ensureTable(dbName);
        SQLiteDatabase db = this.getReadableDatabase();
        boolean found = false;
        // Scans the full table comparing each chId as an int with the argument and stops at the
        // first match; returns false for an empty table.
        Cursor cursor = db.rawQuery("SELECT * FROM " + dbName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getInt(cursor.getColumnIndex("chId")) == channelId) {
                        found = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        cursor.close();
        db.close();
        return found;
    }
}
