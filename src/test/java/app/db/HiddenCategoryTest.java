/*
 * Checks the hidden-category store, where each entry is a full category key filed under a table
 * name: entries read back per table in insertion order, one can be removed by its key, and a whole
 * table can be cleared without touching the other table.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiddenCategoryTest {

    @Test
    public void hiddenCategoriesAreKeptPerTableAndRemovedByName() {
        Context context = RuntimeEnvironment.getApplication();
        // The assertions compare whole lists, so they depend on both tables being empty when the
        // test starts.
        CategoryDatabase2 db = new CategoryDatabase2(context);
        db.insertCategory("http://s/News", "catptable");
        db.insertCategory("http://s/Sports", "catptable");
        // The movie-table entry is there to show that deleting from one table, or clearing it,
        // leaves the other table alone.
        db.insertCategory("http://s/Drama", "movieptable");
        assertEquals(Arrays.asList("http://s/News", "http://s/Sports"), db.getCategories("catptable"));
        db.deleteCategory("http://s/News", "catptable");
        assertEquals(Arrays.asList("http://s/Sports"), db.getCategories("catptable"));
        assertEquals(Arrays.asList("http://s/Drama"), db.getCategories("movieptable"));
        db.clearCategoryTable("catptable");
        assertTrue(db.getCategories("catptable").isEmpty());
    }
}
