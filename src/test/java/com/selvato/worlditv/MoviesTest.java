/*
 * Exercises the movie browsing screens end to end: Home opens the TV or phone movie list, a film
 * opens its detail screen, and the play button starts a player whose intent is checked. Tests
 * marked with the "television" qualifier get MoviesOneActivity; the others get
 * MoviesMobileActivity. The private helpers read adapter rows, wait for started activities, fake
 * item clicks and long presses, and check the launched player class, stream URL and history
 * database. Because assertPlays hard-codes the demo credentials, every test must log in through
 * openFromHome or loginXtream("demo", "demo1234") first.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.db.FavouriteHistoryDatabase;
import app.ui.AppConfig;

public class MoviesTest extends PortalTest {

    private static List<String> texts(AbsListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh through the adapter with a null convertView, so labels
            // can be read even when the list was never laid out.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.label)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Logs in, opens Movies from Home in the qualifiers' UI mode and waits for the first category's films. */
    private static Activity openFromHome(Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // Copies the UI mode type from the current configuration into the UiModeManager shadow, so
        // a "television" qualifier also reports a television mode and Home picks the TV screen.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK);
        loginXtream("demo", "demo1234");
        // The adult-category test relies on this value: it enters 4321 as the PIN that is
        // accepted.
        AppConfig.serverPort = "4321";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_movies).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Only the component class is compared, which confirms Home chose the screen matching the
        // UI mode.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        AbsListView grid = screen.findViewById(R.id.vod_chan_list);
        // The films arrive asynchronously, so a screen is returned only once the grid has at least
        // one row.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return screen;
    }

    private static Intent waitForStart(Activity screen) {
        // peekNextStartedActivity leaves the intent queued while polling; getNextStartedActivity
        // then takes it, so the next call sees only later starts.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void clickCategory(AbsListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static Dialog longPress(AbsListView grid, int position) {
        // Calls the listener directly with a null view, so only the position matters; the dialog
        // it opens is fetched as the latest one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    private static void assertPlays(Intent player, Class<?> playerClass, String file) {
        assertEquals(playerClass.getName(), player.getComponent().getClassName());
        // For example a file "1002.mkv" must give base + "movie/demo/demo1234/1002.mkv".
        assertEquals(base + "movie/demo/demo1234/" + file, player.getStringExtra("url"));
    }

    private static boolean inHistory(String id) {
        // History rows are keyed by AppConfig.loginPassword2, which loginXtream sets to the portal
        // base without its trailing slash.
        return new FavouriteHistoryDatabase(RuntimeEnvironment.getApplication())
                .containsChannel(id, AppConfig.loginPassword2);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvListsTheShownCategoriesAndTheFilmsNewestFirstAndTheFocusedFilmsInfo() {
        // Comedy is stored in movieptable under the portal key, and the expected list below lacks
        // it, so categories saved there are left out of the shown list.
        new CategoryDatabase2(RuntimeEnvironment.getApplication())
                .insertCategory(base.substring(0, base.length() - 1) + "Comedy", "movieptable");
        MoviesOneActivity tv = (MoviesOneActivity) openFromHome(MoviesOneActivity.class);
        assertEquals(List.of("FAVORITE", "History", "Action", "Adult Movies"), texts(tv.categoryList));
        // Newest first: film 1002 (Night Signal) comes before 1001 (Harbour Run).
        assertEquals(List.of("Night Signal", "Harbour Run"), texts(tv.vodGrid));

        tv.vodGrid.getOnItemSelectedListener().onItemSelected(tv.vodGrid, null, 0, 0);
        waitFor(() -> text(tv, R.id.movie_name_is).equals("Night Signal"));
        assertEquals("Action, Thriller", text(tv, R.id.genre));
        assertEquals("n/a", text(tv, R.id.age));
        // The counter reads the selected position plus one over the row count: position 0 of 2
        // gives "1 / 2".
        assertEquals("1 / 2", text(tv, R.id.channels_count));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvDetailShowsTheInfoAndTrailerPlaysAndComesBackRefreshed() {
        MoviesOneActivity tv = (MoviesOneActivity) openFromHome(MoviesOneActivity.class);
        tv.vodGrid.performItemClick(null, 1, 1);
        MoviesOneSingleActivity single = Robolectric.buildActivity(MoviesOneSingleActivity.class, waitForStart(tv))
                .setup().get();
        assertEquals("Harbour Run", text(single, R.id.movie_name_is));
        assertEquals("Mara Holt", text(single, R.id.director));
        assertEquals("01:42:00", text(single, R.id.length));
        waitFor(() -> single.youTubePlayer != null);

        single.findViewById(R.id.play_movie_button).performClick();
        assertPlays(shadowOf(single).getNextStartedActivity(), ExoNewMoviesPlayerActivity.class, "1001.mp4");
        assertTrue(inHistory("1001"));

        // Blanking the description and then sending RESULT_OK from the player proves that
        // returning from playback reloads the film info, since the wait only ends once the text is
        // filled again.
        single.descriptionView.setText("");
        shadowOf(single).receiveResult(new Intent(single, ExoNewMoviesPlayerActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> single.descriptionView.length() > 0);
        assertEquals("A courier races the tide through a flooded port.", text(single, R.id.description));
        single.findViewById(R.id.play_movie_button).performClick();
        assertPlays(shadowOf(single).getNextStartedActivity(), ExoNewMoviesPlayerActivity.class, "1001.mp4");
    }

    @Test
    public void offTvTheDetailPlaysWithThePlayerChosenInTheSettings() {
        loginXtream("demo", "demo1234");
        // commit() writes synchronously, so the player choice is stored before the detail screen
        // reads it; the value "vodvlcplayer" is expected to start IjkNewMoviesPlayerActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("playerPreferences", 0).edit()
                .putString("appplayer", "vodvlcplayer").commit();
        // The detail intent is built by hand, and its streamId and streamExt become the file name
        // "1002.mkv".
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MoviesOneSingleActivity.class)
                .putExtra("streamId", "1002").putExtra("streamExt", "mkv").putExtra("name", "Night Signal")
                .putExtra("coverback", "null").putExtra("youtube", "");
        MoviesOneSingleActivity single = Robolectric.buildActivity(MoviesOneSingleActivity.class, detail).setup().get();
        single.findViewById(R.id.play_movie_button).performClick();
        assertPlays(shadowOf(single).getNextStartedActivity(), IjkNewMoviesPlayerActivity.class, "1002.mkv");
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLongPressAddsAFavouriteAndRemovesIt() {
        MoviesOneActivity tv = (MoviesOneActivity) openFromHome(MoviesOneActivity.class);
        Dialog add = longPress(tv.vodGrid, 1);
        assertEquals("Do you want to add Harbour Run to Favourite?",
                ((TextView) add.findViewById(R.id.fav_text)).getText().toString());
        add.findViewById(R.id.dialog_okay).performClick();
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        View row = tv.vodGrid.getAdapter().getView(1, null, tv.vodGrid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fav_icon).getVisibility());

        // Position 0 is FAVORITE, which now shows only the film added above.
        clickCategory(tv.categoryList, 0);
        assertEquals(List.of("Harbour Run"), texts(tv.vodGrid));
        longPress(tv.vodGrid, 0).findViewById(R.id.dialog_okay).performClick();
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        // Removing the only favourite leaves the FAVORITE list empty.
        assertEquals(0, tv.vodGrid.getAdapter().getCount());
    }

    @Test
    public void phoneListsTheFilmsAndTheDetailPlaysAndAddsToHistory() {
        MoviesMobileActivity phone = (MoviesMobileActivity) openFromHome(MoviesMobileActivity.class);
        assertEquals(5, phone.categoryList.getAdapter().getCount());
        assertEquals(List.of("Night Signal", "Harbour Run"), texts(phone.vodGrid));

        phone.vodGrid.performItemClick(null, 0, 0);
        MoviesM3uDetailActivity detail = Robolectric.buildActivity(MoviesM3uDetailActivity.class, waitForStart(phone))
                .setup().get();
        assertEquals("Sam Ortiz", text(detail, R.id.director));
        assertEquals("6.4", text(detail, R.id.rating));
        detail.findViewById(R.id.play_movie_button).performClick();
        assertPlays(shadowOf(detail).getNextStartedActivity(), ExoMoviesMobilePlayerActivity.class, "1002.mkv");
        assertTrue(inHistory("1002"));
    }

    @Test
    public void phoneAdultCategoryAsksForThePinAndShowsNaForMissingInfo() {
        MoviesMobileActivity phone = (MoviesMobileActivity) openFromHome(MoviesMobileActivity.class);
        // Position 4 on the phone list is the adult category, which opens the PIN dialog instead
        // of loading films.
        clickCategory(phone.categoryList, 4);
        Dialog lock = ShadowDialog.getLatestDialog();
        ((EditText) lock.findViewById(R.id.lock_et)).setText("1111");
        lock.findViewById(R.id.lock_ok_button).performClick();
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // A wrong PIN shows a toast and leaves the dialog open for another try.
        assertTrue(lock.isShowing());

        ((EditText) lock.findViewById(R.id.lock_et)).setText("4321");
        lock.findViewById(R.id.lock_ok_button).performClick();
        assertFalse(lock.isShowing());
        // After the correct PIN, the category holds exactly one film.
        waitFor(() -> phone.vodItems.size() == 1);
        phone.vodGrid.performItemClick(null, 0, 0);
        MoviesM3uDetailActivity detail = Robolectric.buildActivity(MoviesM3uDetailActivity.class, waitForStart(phone))
                .setup().get();
        assertEquals("After Hours", text(detail, R.id.movie_name_is));
        assertEquals("n/a", text(detail, R.id.actors));
    }

    @Test
    public void phoneSearchKeepsTheMatchingFilms() {
        MoviesMobileActivity phone = (MoviesMobileActivity) openFromHome(MoviesMobileActivity.class);
        // The menu key opens the search dialog.
        phone.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_et)).setText("HARBOUR");
        search.findViewById(R.id.search_ok_button).performClick();
        assertFalse(search.isShowing());
        // The upper-case query still matches "Harbour Run", so the search ignores case.
        assertEquals(List.of("Harbour Run"), texts(phone.vodGrid));
    }
}
