/*
 * Keeps a list of favourite channel names in a SQLite file in the app's files directory. Each
 * public method first calls openDatabase, which opens the file lazily and reuses an open handle,
 * then runs plain SQL with the name embedded as a quoted literal.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Vector;

public final class FavouriteStore {
   public Context context = null;
   public SQLiteDatabase database = null;

   public FavouriteStore(Context context) {
      this.context = context;
   }

   public final void addFavourite(String channel) {
      if (this.openDatabase()) {
         // Doubling single quotes keeps the literal intact, so O'Neil becomes O''Neil in the SQL
         // text and reads back as O'Neil. The channel column is UNIQUE, so adding a name already
         // present makes execSQL throw.
         channel = channel.replaceAll("'", "''");
         this.database.execSQL("INSERT INTO main.favourite (channel) VALUES('" + channel + "')");
      }

   }

   /**
    * Returns an empty vector when the database cannot be opened.
    */
   public final Vector<String> getFavourites() {
      Vector<String> favourites = new Vector<>();
      Vector<String> result = favourites;
      if (this.openDatabase()) {
         Cursor cursor = this.database.rawQuery("SELECT channel FROM main.favourite", (String[])null);

         while(cursor.moveToNext()) {
            favourites.add(cursor.getString(cursor.getColumnIndex("channel")));
         }

         cursor.close();
         result = favourites;
      }

      return result;
   }

   // Opens the database file on first use and creates its tables when the file is new.
   public final boolean openDatabase() {
      SQLiteDatabase current = this.database;
      boolean opened = true;
      if (current == null || !current.isOpen()) {
         File filesDir = this.context.getFilesDir();
         String signature = AppConfig.signature;
         File file = new File(filesDir, "sols1110.sqlite");
         // Existence is checked before openOrCreateDatabase, which creates the file, so tables are
         // only created on the first run; an existing file is assumed to hold them.
         boolean exists = file.exists();
         SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
         this.database = created;
         if (!exists) {
            created.execSQL("CREATE  TABLE main.favourite (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , channel VARCHAR(500) NOT NULL  UNIQUE )");
            this.database.execSQL("CREATE  TABLE main.loadedserversname (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , server VARCHAR(500) NOT NULL  UNIQUE )");
         }

         created = this.database;
         if (created == null) {
            return false;
         }

         if (created.isOpen()) {
            return opened;
         } else {
            return false;
         }
      } else {
         return opened;
      }
   }

   public final void removeFavourite(String channel) {
      if (this.openDatabase()) {
         channel = channel.replaceAll("'", "''");
         this.database.execSQL("DELETE FROM main.favourite WHERE channel='" + channel + "'");
      }

   }
}
