/*
 * Holds category-name lists in a SQLite database with three fixed tables of the same shape. Each
 * table has an auto-increment id and one tvcategory text column. onCreate builds the tables when
 * the file is first made, and onUpgrade drops and rebuilds them, so raising the version number
 * discards every stored name. getCategoryNames reads one named table.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

// =============================================================================
// Categories DB
// =============================================================================

public final class CategoryDatabase extends SQLiteOpenHelper {

    public CategoryDatabase(Context context) {
        super(context, "categories", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Only the tvcategory column is read back; the id column just gives each row a key.
        db.execSQL("CREATE TABLE cattable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        db.execSQL("CREATE TABLE movietable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
        db.execSQL("CREATE TABLE seriestable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cattable");
        db.execSQL("DROP TABLE IF EXISTS movietable");
        db.execSQL("DROP TABLE IF EXISTS seriestable");
        onCreate(db);
    }

    /**
     * tableName goes into the query unchanged, so it must name an existing table with a tvcategory
     * column, such as the three made in onCreate. An empty table yields an empty Vector, and names
     * come back in the order the cursor returns rows.
     */
    public final Vector<String> getCategoryNames(String tableName) {
        Vector<String> categories = new Vector();
        SQLiteDatabase db = this.getReadableDatabase();
        categories.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    categories.add(cursor.getString(cursor.getColumnIndex("tvcategory")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        cursor.close();
        db.close();
        return categories;
    }
}
