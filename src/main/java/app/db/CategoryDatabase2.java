/*
 * Keeps lists of category strings in three SQLite tables (catptable, movieptable, seriesptable)
 * inside the "playercategories" database, managed by SQLiteOpenHelper at version 1. Each public
 * method opens its own connection, runs one statement against the table the caller names, and
 * closes the connection again, so callers hold no open handle and need no call order. Rows hold
 * only an autoincrement id and the category text, with no UNIQUE constraint, so the same category
 * can be stored twice.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public final class CategoryDatabase2 extends SQLiteOpenHelper 
{
    public CategoryDatabase2(Context context) 
    {
        super(context, "playercategories", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) 
    {
        // onCreate runs only when the database has no schema yet; all three tables share one
        // layout, so every method can serve any of them through its tableName argument.
        String CRE_table1 = "CREATE TABLE catptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(CRE_table1);
        String CRE_table2 = "CREATE TABLE movieptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(CRE_table2);
        String CRE_table3 = "CREATE TABLE seriesptable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, tvcategory TEXT)";
        sqLiteDatabase.execSQL(CRE_table3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) 
    {
        // Any version change drops all three tables and recreates them empty, so stored categories
        // do not survive an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS catptable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS movieptable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS seriesptable");
        onCreate(sqLiteDatabase);
    }

    /**
     * tableName must name one of the three tables; SQLiteDatabase.insert reports failure by
     * returning -1, which is ignored here.
     */
    public void insertCategory(String category, String tableName)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tvcategory", category);
        db.insert(tableName, null, values);
        db.close();
    }

    public void deleteCategory(String category, String tableName)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose text equals category, so duplicate entries of the same category
        // are all deleted together.
        db.delete(tableName, "tvcategory = ?", new String[] {String.valueOf(category)});
        db.close();
    }

    public Vector<String> getCategories(String tableName)
    {
        Vector<String> vCategories = new Vector<>();
        SQLiteDatabase db = getReadableDatabase();
        vCategories.clear();
        // tableName is spliced into the SQL text, so it must be a real table name and not user
        // text.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, new String[0]);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // Rows come back in the order SQLite yields them; an empty table leaves the
                    // Vector empty.
                    vCategories.add(cursor.getString(cursor.getColumnIndex("tvcategory")));
                }while ( cursor.moveToNext()) ;
            }
            cursor.close();
        }
        cursor.close();
        db.close();
        return vCategories;
    }

    public void clearCategoryTable(String tableName)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row, but AUTOINCREMENT keeps its counter in sqlite_sequence, so new ids
        // continue upward rather than restarting at 1.
        db.execSQL("delete from " + tableName);
        db.close();
    }

}
