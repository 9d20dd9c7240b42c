/*
 * Covers the series screens on TV and phone: category lists, series grids, favourites, search,
 * season choice and the player intent for an episode. Each test logs in with the demo account,
 * builds TvSeriesOneActivity or TvSeriesMobileActivity and waits until seriesAdapter is set, the
 * sign that the first load finished. Detail screens are built from the intent the list screen
 * started, and the helpers click rows, read what an adapter holds and confirm the favourite
 * dialog.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.model.Channel2;
import app.ui.AppConfig;

public class SeriesTest extends PortalTest {

    /** What a list or grid shows: the category names, series names or episode titles. */
    private static List<String> shown(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Series and episodes are Channel2 items shown by name; season numbers and category
            // names are read through toString.
            out.add(item instanceof Channel2 ? ((Channel2) item).name : item.toString());
        }
        return out;
    }

    private static void click(AdapterView<?> list, int position) {
        // Idling first lets pending adapter updates lay out the rows, so the child view for the
        // position exists when it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static void longPressAndConfirm(AdapterView<?> grid, int position) {
        // The long press opens the favourite dialog, and its okay button either adds or removes
        // the series, depending on its current state.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okay).performClick();
    }

    @Test
    @Config(qualifiers = "television")
    public void tvListsTheShownCategoriesTheirSeriesAndTheInfoOfTheSelectedOne() {
        loginXtream("demo", "demo1234");
        // Documentary is stored in seriesptable under the portal key and is absent from the TV
        // list below, while the phone test shows it without this row.
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.loginPassword2 + "Documentary", "seriesptable");
        TvSeriesOneActivity screen = Robolectric.buildActivity(TvSeriesOneActivity.class).setup().get();
        waitFor(() -> screen.seriesAdapter != null);
        assertEquals(List.of("FAVORITE", "History", "Drama"), shown(screen.categoryList));
        assertEquals(List.of("Coastline"), shown(screen.channelGrid));
        waitFor(() -> screen.movieNameText.getText().length() > 0);
        assertEquals("Coastline", screen.movieNameText.getText().toString());
        assertEquals("A lighthouse family keeps its secrets.", screen.descriptionText.getText().toString());
        assertEquals(4.0f, screen.ratingBar.getRating(), 0.01f);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvPlaysAnEpisodeOfTheSecondSeasonAndKeepsTheSeriesInHistory() {
        loginXtream("demo", "demo1234");
        TvSeriesOneActivity screen = Robolectric.buildActivity(TvSeriesOneActivity.class).setup().get();
        waitFor(() -> screen.seriesAdapter != null);
        click(screen.channelGrid, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        TvSeriesM3uDetailActivity series = Robolectric.buildActivity(TvSeriesM3uDetailActivity.class, detail).setup().get();
        waitFor(() -> series.seasonSpinner.getAdapter() != null);
        assertEquals(List.of("1", "2"), shown(series.seasonSpinner));
        assertEquals(List.of("Coastline - S01E01 - The Light", "Coastline - S01E02 - The Storm"), shown(series.episodesGrid));
        // the real spinner hands its selected row to the listener (Robolectric's own passes none)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        series.seasonSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the property keeps the real-spinner behaviour from leaking into later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals(List.of("Coastline - S02E01 - Low Tide", "Coastline - S02E02 - High Water"), shown(series.episodesGrid));
        click(series.episodesGrid, 0);
        Intent play = shadowOf(series).getNextStartedActivity();
        assertEquals(ExoMoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "series/demo/demo1234/60201.mkv", play.getStringExtra("url"));
        // The name joins the series name, the season number and the episode title: "Coastline" +
        // "2" + "Coastline - S02E01 - Low Tide".
        assertEquals("Coastline2Coastline - S02E01 - Low Tide", play.getStringExtra("name"));
        // Position 1 is History, which now holds the series whose episode was just started.
        click(screen.categoryList, 1);
        assertEquals(List.of("Coastline"), shown(screen.channelGrid));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvAddsAFavouriteAndRemovesItFromTheFavouritesRow() {
        loginXtream("demo", "demo1234");
        TvSeriesOneActivity screen = Robolectric.buildActivity(TvSeriesOneActivity.class).setup().get();
        waitFor(() -> screen.seriesAdapter != null);
        longPressAndConfirm(screen.channelGrid, 0);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // Position 0 is FAVORITE, where the added series now appears.
        click(screen.categoryList, 0);
        assertEquals(List.of("Coastline"), shown(screen.channelGrid));
        longPressAndConfirm(screen.channelGrid, 0);
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), shown(screen.channelGrid));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSearchesTheSeriesShown() {
        loginXtream("demo", "demo1234");
        TvSeriesOneActivity screen = Robolectric.buildActivity(TvSeriesOneActivity.class).setup().get();
        waitFor(() -> screen.seriesAdapter != null);
        // Position 3 is Documentary, whose only series is Deep Blue.
        click(screen.categoryList, 3);
        waitFor(() -> shown(screen.channelGrid).equals(List.of("Deep Blue")));
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_et)).setText("coast");
        ShadowDialog.getLatestDialog().findViewById(R.id.search_ok_button).performClick();
        // Searching "coast" in Documentary finds nothing, even though Coastline exists in Drama.
        assertEquals(List.of(), shown(screen.channelGrid));
    }

    @Test
    public void phoneBrowsesSearchesAndPlaysAnEpisode() {
        loginXtream("demo", "demo1234");
        TvSeriesMobileActivity screen = Robolectric.buildActivity(TvSeriesMobileActivity.class).setup().get();
        waitFor(() -> screen.seriesAdapter != null);
        // The phone list shows Documentary because no test row hides it here.
        assertEquals(List.of("FAVORITE", "History", "Drama", "Documentary"), shown(screen.categoryList));
        assertEquals(List.of("Coastline"), shown(screen.seriesGrid));
        click(screen.categoryList, 3);
        waitFor(() -> shown(screen.seriesGrid).equals(List.of("Deep Blue")));
        // the search runs over the series of the category last loaded
        for (String query : List.of("coast", "BLUE")) {
            screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_et)).setText(query);
            ShadowDialog.getLatestDialog().findViewById(R.id.search_ok_button).performClick();
        }
        // "coast" first empties the grid, yet "BLUE" still finds Deep Blue without regard to case.
        assertEquals(List.of("Deep Blue"), shown(screen.seriesGrid));

        click(screen.categoryList, 2);
        waitFor(() -> shown(screen.seriesGrid).equals(List.of("Coastline")));
        click(screen.seriesGrid, 0);
        TvSeriesMobileDetailActivity series = Robolectric.buildActivity(TvSeriesMobileDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> series.seasonList.getAdapter() != null);
        assertEquals(List.of("1", "2"), shown(series.seasonList));
        // Choosing season 2 refills the episode list with that season's episodes.
        click(series.seasonList, 1);
        assertEquals(List.of("Coastline - S02E01 - Low Tide", "Coastline - S02E02 - High Water"), shown(series.episodeListView));
        click(series.episodeListView, 0);
        Intent play = shadowOf(series).getNextStartedActivity();
        assertEquals(ExoMoviesMobilePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "series/demo/demo1234/60201.mkv", play.getStringExtra("url"));
        // After an episode is played, History lists its series.
        click(screen.categoryList, 1);
        assertEquals(List.of("Coastline"), shown(screen.seriesGrid));
    }
}
