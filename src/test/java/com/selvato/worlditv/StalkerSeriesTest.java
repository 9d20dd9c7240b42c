/*
 * Drives the series screens of a Stalker portal under Robolectric and reads every row's text
 * straight from the adapters rather than from what is on screen. Each test first stores a MAC in
 * the "Preferences" shared preferences, points AppConfig.signature and ApiClient at the portal's
 * stalker_portal/c/ path, and records Comedy in CategoryDatabase2. The "vodstyle" preference then
 * decides which screen Home starts for series: "liststyle" gives the list, an empty value the grid
 * and "gridstyle" the new grid. From a series, a click opens a seasons dialog, a season opens a
 * detail screen and an episode starts the player. Loading happens off the test thread, so most
 * checks sit inside waitFor conditions.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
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
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.ui.ApiClient;
import app.ui.AppConfig;

public class StalkerSeriesTest extends PortalTest {

    /** The portal as the Stalker login leaves it, with the Comedy series hidden in the settings. */
    private static void loginStalker() {
        // commit() writes synchronously, so the MAC is stored before any screen built afterwards
        // reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit()
                .putString("uniquemacidis", "00:1A:79:00:00:01").commit();
        // The client is reset after the signature is set, so it is rebuilt for this portal address
        // rather than one left by an earlier test.
        AppConfig.signature = base + "stalker_portal/c/";
        ApiClient.reset(AppConfig.signature);
        // The key is the signature plus the category name in the "seriesptable" table, which is
        // why none of the category lists asserted below holds Comedy.
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.signature + "Comedy", "seriesptable");
    }

    /** The screen Home opens for series with this vodstyle. */
    private static <T extends Activity> T fromHome(String style, Class<T> screen) {
        // The style is committed before Home is built, so Home already sees it when the series
        // button is clicked.
        RuntimeEnvironment.getApplication().getSharedPreferences("vodPreferences", 0).edit().putString("vodstyle", style).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_series).performClick();
        // getNextStartedActivity consumes the intent Home started, and the assertion fails at once
        // if Home chose a different screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from that same intent passes on whatever extras Home put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A fresh row is built with a null convertView, so rows that are not on screen can be read too
     * and the result does not depend on layout or scrolling.
     */
    private static String text(AbsListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Returns one entry per adapter position, in adapter order, including placeholder rows such as
     * "Loading...".
     */
    private static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list, i, id));
        }
        return texts;
    }

    private static void click(AbsListView list, int position) {
        // The row view is freshly built rather than taken from the list, and the position doubles
        // as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theListStyleShowsTheShownCategoriesAndLoadsTheNextPage() {
        loginStalker();
        TvSeriesActivity screen = fromHome("liststyle", TvSeriesActivity.class);
        // The adapter is set only after the first page has arrived, so it is waited for before
        // anything is counted.
        waitFor(() -> screen.vodList.getAdapter() != null);
        // The list style shows only All and the visible categories, without the Favourite and
        // History entries that both grid styles add.
        assertEquals(Arrays.asList("All", "Drama"), texts(screen.categoryList, R.id.label));
        // Four rows: three series from the first page plus a fourth that is counted but not yet
        // loaded.
        assertEquals(4, screen.vodList.getAdapter().getCount());
        assertEquals("Loading...", text(screen.vodList, 3, R.id.label));
        // Each poll rebuilds row 3, so the wait ends only once that row holds the first series of
        // the next page instead of the placeholder.
        waitFor(() -> "Harbour Nights".equals(text(screen.vodList, 3, R.id.label)));
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse", "Night Shift", "Harbour Nights"), texts(screen.vodList, R.id.label));
    }

    /** Lets the list show its first selection, then moves it there and lets that settle (half a second). */
    private static void select(ListView categories, int position) {
        // idleFor advances the paused main looper's clock and runs the messages that fall due; one
        // second on each side covers the half-second settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        categories.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bothGridStylesShowTheShownCategoriesPageAndSwitchCategory() {
        loginStalker();
        // An empty vodstyle makes Home open the older grid screen.
        TvSeriesGridActivity grid = fromHome("", TvSeriesGridActivity.class);
        // The wait checks for four rows, because the adapter can be set before the first page with
        // its trailing placeholder is counted.
        waitFor(() -> grid.movieGrid.getAdapter() != null && grid.movieGrid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), texts(grid.categoryList, R.id.label));
        assertEquals("Loading...", text(grid.movieGrid, 3, R.id.label));
        waitFor(() -> "Harbour Nights".equals(text(grid.movieGrid, 3, R.id.label)));
        // Position 3 is Drama, after All, Favourite and History; switching category replaces the
        // grid's contents with that category's two series.
        select(grid.categoryList, 3);
        waitFor(() -> grid.movieGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse"), texts(grid.movieGrid, R.id.label));

        // A second Home is built with the new style, and the same checks are repeated on the new
        // grid's channelGrid.
        TvSeriesNewGridActivity newGrid = fromHome("gridstyle", TvSeriesNewGridActivity.class);
        waitFor(() -> newGrid.channelGrid.getAdapter() != null && newGrid.channelGrid.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("All", "Favourite", "History", "Drama"), texts(newGrid.categoryList, R.id.label));
        assertEquals("Loading...", text(newGrid.channelGrid, 3, R.id.label));
        waitFor(() -> "Harbour Nights".equals(text(newGrid.channelGrid, 3, R.id.label)));
        select(newGrid.categoryList, 3);
        waitFor(() -> newGrid.channelGrid.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse"), texts(newGrid.channelGrid, R.id.label));
    }

    /**
     * Built directly rather than through Home, so the vodstyle preference plays no part here.
     */
    private static TvSeriesActivity listScreen() {
        TvSeriesActivity screen = Robolectric.buildActivity(TvSeriesActivity.class).setup().get();
        waitFor(() -> screen.vodList.getAdapter() != null);
        return screen;
    }

    /** The rows of the seasons dialog a click on this series opened. */
    private static ListView seasons(AbsListView series, int position) {
        click(series, position);
        // The dialog appears only after the seasons load, so the wait requires the latest dialog
        // both to exist and to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.series_ep_listview);
    }

    @Test
    public void aSearchListsTheSeriesFoundOnEveryPage() {
        loginStalker();
        TvSeriesActivity screen = listScreen();
        // Passing false does not submit the query; the search runs on the text change alone.
        screen.searchView.setQuery("harbour tales", false);
        // selected on the adapter's category together with a single row shows the search has
        // replaced the category listing.
        waitFor(() -> screen.adapter.category.selected && screen.vodList.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Harbour Tales"), texts(screen.vodList, R.id.label));

        // "h" matches all four series, including the one that was only on the second page.
        screen.searchView.setQuery("h", false);
        // Drawn at once, the new search counts no row that it has not loaded, so none asks for a page again.
        assertFalse(texts(screen.vodList, R.id.label).contains("Loading..."));
        // The wait also needs the screen to have stopped downloading and its queue to be empty, so
        // no page request is still running when the order is checked.
        waitFor(() -> !texts(screen.vodList, R.id.label).contains("Loading...") && !screen.downloading && screen.downloadQueue.isEmpty());
        assertEquals(Arrays.asList("Harbour Tales", "Old Lighthouse", "Night Shift", "Harbour Nights"), texts(screen.vodList, R.id.label));
    }

    @Test
    public void aSeriesWithSeasonsOpensTheEpisodesOfOneAndAnEpisodePlaysTheLinkCreateLinkGave() {
        loginStalker();
        TvSeriesActivity screen = listScreen();
        // Row 0 is Harbour Tales, whose click opens a dialog listing its two seasons.
        ListView seasons = seasons(screen.vodList, 0);
        assertEquals(Arrays.asList("Season 1", "Season 2"), texts(seasons, R.id.season_number));
        click(seasons, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TvSeriesDetailActivity.class.getName(), intent.getComponent().getClassName());
        // This detail screen gets its episodes from the intent, so they can be read straight after
        // setup without waiting.
        TvSeriesDetailActivity detail = Robolectric.buildActivity(TvSeriesDetailActivity.class, intent).setup().get();
        assertEquals("Harbour Tales", ((TextView) detail.findViewById(R.id.movie_name_is)).getText().toString());
        assertEquals(Arrays.asList("Episode No 1", "Episode No 2"), texts(detail.episodesGrid, R.id.episode_tv));

        click(detail.episodesGrid, 1);
        // The episode's link is fetched before the player starts, so peekNextStartedActivity polls
        // without consuming the intent that getNextStartedActivity then takes.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExoNewMoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Only the prefix is compared because the play_token query returned by create_link may
        // change between runs.
        assertTrue(play.getStringExtra("url").startsWith(base + "stalker_portal/episodes/700112.mp4?play_token="));
        // An ExoNewMoviesPlayerActivity is held as ExoMoviesPlayerActivity, so the new player is a
        // subclass of it and shares its player field.
        ExoMoviesPlayerActivity player = Robolectric.buildActivity(ExoNewMoviesPlayerActivity.class, play).setup().get();
        waitFor(() -> player.player.k() == 3);
        // The title shown is the series name, an underscore and the episode label, here "Harbour
        // Tales" and "Episode 2".
        assertEquals("Harbour Tales_Episode 2", ((TextView) player.findViewById(R.id.movie_name)).getText().toString());
    }

    @Test
    public void aSeriesWhosePortalMarksNoSeasonsOpensTheOtherDetailWhichLoadsItsEpisodes() {
        loginStalker();
        TvSeriesNewGridActivity grid = Robolectric.buildActivity(TvSeriesNewGridActivity.class).setup().get();
        waitFor(() -> grid.channelGrid.getAdapter() != null && grid.channelGrid.getAdapter().getCount() == 4);
        // Row 1 is Old Lighthouse; its dialog lists a single row named after the series rather
        // than numbered seasons.
        ListView seasons = seasons(grid.channelGrid, 1);
        assertEquals(Arrays.asList("Lighthouse"), texts(seasons, R.id.season_number));
        click(seasons, 0);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(TvSeriesOldStalkerDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The season id sent to the other detail screen is "7002:1".
        assertEquals("7002:1", intent.getStringExtra("seasonid"));
        TvSeriesDetailActivity detail = Robolectric.buildActivity(TvSeriesOldStalkerDetailActivity.class, intent).setup().get();
        // Unlike TvSeriesDetailActivity, this screen loads its own episodes after it starts, so
        // the adapter is waited for.
        waitFor(() -> detail.episodesGrid.getAdapter() != null);
        assertEquals(Arrays.asList("Episode No 1", "Episode No 2"), texts(detail.episodesGrid, R.id.episode_tv));
    }

    @Test
    public void theNewGridShowsTheFavouriteSeriesAndThePlayedOnesInTheirRows() {
        loginStalker();
        TvSeriesNewGridActivity grid = Robolectric.buildActivity(TvSeriesNewGridActivity.class).setup().get();
        waitFor(() -> grid.channelGrid.getAdapter() != null && grid.channelGrid.getAdapter().getCount() == 4);
        View cell = grid.channelGrid.getAdapter().getView(2, null, grid.channelGrid);
        // The long-click listener is called directly with cell 2, Night Shift, passing its
        // position as the id.
        grid.channelGrid.getOnItemLongClickListener().onItemLongClick(grid.channelGrid, cell, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to add Night Shift to Favourite?", ((TextView) dialog.findViewById(R.id.fav_text)).getText().toString());
        dialog.findViewById(R.id.dialog_okay).performClick();
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // A freshly built row for Night Shift shows the badge, so the favourite state is kept in
        // the data behind the adapter, not only in the view that was long-clicked.
        assertEquals(View.VISIBLE, grid.channelGrid.getAdapter().getView(2, null, grid.channelGrid).findViewById(R.id.fav_icon).getVisibility());
        // Category 1 is Favourite, which now lists only the series just added.
        select(grid.categoryList, 1);
        assertEquals(Arrays.asList("Night Shift"), texts(grid.channelGrid, R.id.label));

        select(grid.categoryList, 0);
        // Back in All, season row 1 (Season 2) of Harbour Tales is opened.
        click(seasons(grid.channelGrid, 0), 1);
        TvSeriesDetailActivity detail = Robolectric.buildActivity(TvSeriesDetailActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        click(detail.episodesGrid, 0);
        // The wait ends once playback has started, which is what places the series in History.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Category 2 is History and lists only the series that was played.
        select(grid.categoryList, 2);
        assertEquals(Arrays.asList("Harbour Tales"), texts(grid.channelGrid, R.id.label));
    }
}
