package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.db.CategoryDatabase2;
import app.ui.ApiClient;
import app.ui.AppConfig;

public class StalkerSeriesTest extends PortalTest {

    /** The portal as the Stalker login leaves it, with the Comedy series hidden in the settings. */
    private static void loginStalker() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit()
                .putString("uniquemacidis", "00:1A:79:00:00:01").commit();
        AppConfig.signature = base + "stalker_portal/c/";
        ApiClient.reset(AppConfig.signature);
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.signature + "Comedy", "seriesptable");
    }

    /** The screen Home opens for series with this vodstyle. */
    private static <T extends Activity> T fromHome(String style, Class<T> screen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("vodPreferences", 0).edit().putString("vodstyle", style).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_series).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(AbsListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list, i, id));
        }
        return texts;
    }

    private static void click(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theListStyleShowsTheShownCategoriesAndLoadsTheNextPage() {
        loginStalker();
        TvSeriesActivity screen = fromHome("liststyle", TvSeriesActivity.class);
        waitFor(() -> screen.vodList.getAdapter() != null);
        assertEquals(Arrays.asList("All", "Drama"), texts(screen.categoryList, R.id.label));
        assertEquals(4, screen.vodList.getAdapter().getCount());
        assertEquals("Loading...", text(screen.vodList, 3, R.id.label));
        waitFor(() -> "Harbour Nights".equals(text(screen.vodList, 3, R.id.label)));
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse", "Night Shift", "Harbour Nights"), texts(screen.vodList, R.id.label));
    }

    /** Moves the category list's selection there and lets its half-second settle. */
    private static void select(ListView categories, int position) {
        categories.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bothGridStylesShowTheShownCategoriesPageAndSwitchCategory() {
        loginStalker();
        TvSeriesGridActivity grid = fromHome("", TvSeriesGridActivity.class);
        waitFor(() -> grid.movieGrid.getAdapter() != null && grid.movieGrid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), texts(grid.categoryList, R.id.label));
        assertEquals("Loading...", text(grid.movieGrid, 3, R.id.label));
        waitFor(() -> "Harbour Nights".equals(text(grid.movieGrid, 3, R.id.label)));
        select(grid.categoryList, 3);
        waitFor(() -> grid.movieGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse"), texts(grid.movieGrid, R.id.label));

        TvSeriesNewGridActivity newGrid = fromHome("gridstyle", TvSeriesNewGridActivity.class);
        waitFor(() -> newGrid.channelGrid.getAdapter() != null && newGrid.channelGrid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), texts(newGrid.categoryList, R.id.label));
        assertEquals("Loading...", text(newGrid.channelGrid, 3, R.id.label));
        waitFor(() -> "Harbour Nights".equals(text(newGrid.channelGrid, 3, R.id.label)));
        select(newGrid.categoryList, 3);
        waitFor(() -> newGrid.channelGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse"), texts(newGrid.channelGrid, R.id.label));
    }
}
