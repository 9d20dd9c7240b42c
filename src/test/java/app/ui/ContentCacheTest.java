/*
 * Checks that the content cache drops categories the user hid, but only those hidden for the
 * current portal. Hidden rows are keyed by the portal signature followed by the category name, so
 * only rows starting with AppConfig.signature count. The test also checks the fixed entries the
 * cache adds to the channel and movie name lists.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.db.CategoryDatabase2;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheTest {

    private static ChannelCategory genre(String name, int censored) {
        ChannelCategory category = new ChannelCategory();
        category.name = name;
        category.censored = censored;
        return category;
    }

    @Test
    public void hiddenCategoriesOfThisPortalAreLeftOut() {
        Context context = RuntimeEnvironment.getApplication();
        // These cache collections are static, so they are emptied first; otherwise names from
        // another test would appear in the lists checked below.
        ContentCache.channels.clear();
        ContentCache.movieCategories.clear();
        AppConfig.signature = "http://127.0.0.1/c/";
        CategoryDatabase2 db = new CategoryDatabase2(context);
        db.insertCategory("http://127.0.0.1/c/Sports", "catptable");
        // This row hides News under another portal's prefix, so News must still be listed.
        db.insertCategory("http://other/c/News", "catptable");

        ContentCache.addChannels(new Vector<>(Arrays.asList(genre("All", 0), genre("Sports", 0), genre("News", 1))), context);
        // Sports is dropped because its key is the signature plus its name, and FAVORITE is placed
        // right after All.
        assertEquals(Arrays.asList("All", "FAVORITE", "News"), ContentCache.getChannelNames());
        // The expected 1 matches the censored value given to the News genre.
        assertEquals(Integer.valueOf(1), ContentCache.channelIds.get("News"));

        ContentCache.addMovieCategories(new Vector<>(Arrays.asList(new MediaItem("All", "all"), new MediaItem("Drama", "drama"))), context);
        // Movie names get Favourite and History after All, and Drama stays because no movie
        // category is hidden.
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), ContentCache.getMovieNames());
    }
}
