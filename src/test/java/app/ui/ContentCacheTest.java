package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.CategoryDatabase;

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
        ContentCache.channels.clear();
        ContentCache.movieCategories.clear();
        AppConfig.signature = "http://127.0.0.1/c/";
        SQLiteDatabase db = new CategoryDatabase(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("tvcategory", "http://127.0.0.1/c/Sports");
        db.insert("cattable", null, row);
        row.put("tvcategory", "http://other/c/News");
        db.insert("cattable", null, row);
        db.close();

        ContentCache.addChannels(new Vector<>(Arrays.asList(genre("All", 0), genre("Sports", 0), genre("News", 1))), context);
        assertEquals(Arrays.asList("All", "FAVORITE", "News"), ContentCache.getChannelNames());
        assertEquals(Integer.valueOf(1), ContentCache.channelIds.get("News"));

        ContentCache.addMovieCategories(new Vector<>(Arrays.asList(new MediaItem("All", "all"), new MediaItem("Drama", "drama"))), context);
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), ContentCache.getMovieNames());
    }
}
