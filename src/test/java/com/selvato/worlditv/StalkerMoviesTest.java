/*
 * Each test starts from the Stalker login set in loginStalker: a MAC address in the Preferences
 * file, AppConfig.signature pointing at the stalker_portal path under base, and ApiClient reset to
 * that address. The movies helper builds MoviesActivity and waits until both its movie adapter and
 * category list are ready; open clicks a row of the film list and builds whichever detail screen
 * the recorded intent names, and played waits for that screen to start a player. Checks read row
 * views built straight from adapters, toasts, dialogs, the requested paths and the movie history
 * database.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.db.MovieHistoryDatabase;
import app.ui.ApiClient;
import app.ui.AppConfig;

/** Films over the Stalker portal: MoviesActivity and the three detail screens, against the stand-in. */
public class StalkerMoviesTest extends PortalTest {
    /**
     * Runs before each test; the MAC is written before any screen starts because the account the
     * portal reports depends on it, as the expired-account test shows.
     */
    @Before
    public void loginStalker() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putString("uniquemacidis", "00:1A:79:00:00:01").commit();
        AppConfig.signature = base + "stalker_portal/c/";
        // Resets ApiClient to the Stalker address so a client set up by an earlier test for
        // another base is not reused.
        ApiClient.reset(AppConfig.signature);
    }

    private static MoviesActivity movies() {
        MoviesActivity screen = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        // Both adapters must exist before any row can be built, since the helpers read rows
        // straight from them.
        waitFor(() -> screen.movieAdapter != null && screen.categoryList.getAdapter() != null);
        return screen;
    }

    private static List<String> texts(AbsListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no convert view, so the list covers every item,
            // including ones off screen.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void click(AbsListView list, int position) {
        // The adapter's freshly built view is passed as the clicked view, and the position is also
        // used as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the film at this row of the All list in the screen the app starts for it. */
    private static <T extends Activity> T open(int row, Class<T> screenClass) {
        MoviesActivity movies = movies();
        click(movies.movieList, row);
        // The click only records the start; building the detail screen from that intent gives it
        // the same extras.
        Intent intent = shadowOf(movies).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    private static Intent played(Activity screen, Class<?> player) {
        // Players start after a portal request, so the test polls with peek, which leaves the
        // intent in place for getNextStartedActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theCategoriesLeaveOutHiddenOnesAndTheFilmsComeAPageAtATime() {
        // Hides Drama by storing AppConfig.signature followed by the name in movieptable, so Drama
        // is expected to be missing from the category list.
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.signature + "Drama", "movieptable");
        // Not made visible, so no row is drawn before the test draws the last one.
        MoviesActivity screen = Robolectric.buildActivity(MoviesActivity.class).create().start().resume().get();
        waitFor(() -> screen.movieAdapter != null && screen.categoryList.getAdapter() != null);
        // All comes first, then the portal's categories minus the hidden Drama.
        assertEquals(Arrays.asList("All", "Feature Films", "Late Films"), texts(screen.categoryList, R.id.label));
        // The first page holds three films plus a trailing row; building that fourth row is what
        // asks for the next page.
        assertEquals(4, screen.movieList.getAdapter().getCount());
        View last = screen.movieList.getAdapter().getView(3, null, screen.movieList);
        assertEquals("Loading...", ((TextView) last.findViewById(R.id.label)).getText().toString());
        // Fetching is over once loading is false and no downloads are pending.
        waitFor(() -> !screen.loading && screen.pendingDownloads.isEmpty());
        assertEquals(Arrays.asList("Harbour Lights", "Northern Line", "Summer Stories", "Harbour After Dark"), texts(screen.movieList, R.id.label));
        // The fourth film, Harbour After Dark, is expected to carry the lock icon; the search test
        // calls it censored.
        assertEquals(View.VISIBLE, screen.movieList.getAdapter().getView(3, null, screen.movieList).findViewById(R.id.movie_lock).getVisibility());
    }

    @Test
    public void anExpiredAccountIsToldSoWhenTheFilmsOpen() {
        // Replaces the MAC from loginStalker with one the portal is expected to report as expired.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putString("uniquemacidis", "00:1A:79:00:00:02").commit();
        MoviesActivity screen = Robolectric.buildActivity(MoviesActivity.class).setup().get();
        waitFor(() -> screen.errorDialog != null && screen.errorDialog.isShowing());
        assertEquals("Account Expired", shadowOf(screen.errorDialog).getTitle().toString());
        // Once the account is refused, no downloads are expected to be queued.
        assertTrue(screen.pendingDownloads.isEmpty());
    }

    @Test
    public void aSearchListsTheFilmsFoundLeavingOutCensoredOnes() {
        MoviesActivity screen = movies();
        // The query keeps its trailing space and is not submitted, so the search is expected to
        // run from the text change alone.
        screen.searchView.setQuery("Harbour ", false);
        // The result is final only once the adapter shows movieGroup, the Loading row is gone and
        // nothing is still fetching.
        waitFor(() -> screen.movieAdapter.category == screen.movieGroup && !texts(screen.movieList, R.id.label).contains("Loading...")
                && !screen.loading && screen.pendingDownloads.isEmpty());
        // The censored "Harbour After Dark" is found by the portal but left out.
        assertEquals(Arrays.asList("Harbour Lights"), texts(screen.movieList, R.id.label));
    }

    @Test
    public void aCensoredCategoryIsRefusedWithAWrongPin() {
        MoviesActivity screen = movies();
        // Row 3 is expected to be a locked category that asks for the PIN through a dialog.
        click(screen.categoryList, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lock_et)).setText("9999");
        dialog.findViewById(R.id.lock_ok_button).performClick();
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // After the refusal the adapter must stay on the category with id *, the one shown when
        // the screen opened.
        assertEquals("*", screen.movieAdapter.category.id);
    }

    @Test
    public void aSingleFilmPlaysTheLinkThePortalGives() {
        MoviesSingleActivity screen = open(0, MoviesSingleActivity.class);
        assertEquals("Harbour Lights", ((TextView) screen.findViewById(R.id.movie_name_is)).getText().toString());
        screen.findViewById(R.id.play_movie_button).performClick();
        Intent player = played(screen, ExoMoviesPlayerActivity.class);
        // Only the prefix is checked: the vod path for film 601 followed by a play_token
        // parameter, whose value varies.
        assertTrue(player.getStringExtra("url").startsWith(base + "stalker_portal/vod/601.mp4?play_token="));
    }

    @Test
    public void aFilmInPartsListsThemAndPlaysOne() {
        // Row 2 opens the parts screen; part 2 is expected at 603_2 and named with the suffix _2.
        MoviesDramaDetailActivity screen = open(2, MoviesDramaDetailActivity.class);
        AbsListView grid = screen.findViewById(R.id.episodes_gridview);
        assertEquals(Arrays.asList("Episode No 1", "Episode No 2", "Episode No 3"), texts(grid, R.id.episode_tv));
        click(grid, 1);
        Intent player = played(screen, ExoMoviesPlayerActivity.class);
        assertTrue(player.getStringExtra("url").startsWith(base + "stalker_portal/vod/603_2.mp4?play_token="));
        assertEquals("Summer Stories_2", player.getStringExtra("name"));
    }

    @Test
    public void aFilmWithFilesListsASeasonsEpisodesAndPlaysAFileIntoTheHistory() {
        MoviesVivaDramaDetailActivity screen = open(1, MoviesVivaDramaDetailActivity.class);
        // vodAdapter is set once the season list has loaded from the portal.
        waitFor(() -> screen.vodAdapter != null);
        assertEquals(Arrays.asList("Episode No Season 1", "Episode No Season 2"), texts(screen.episodesGrid, R.id.episode_tv));
        click(screen.episodesGrid, 0);
        // Each click loads the next level from the portal, so the test waits on episodeNames
        // before reading the grid again.
        waitFor(() -> screen.episodeNames.contains("Signals"));
        assertEquals(Arrays.asList("Episode No Arrival", "Episode No Signals"), texts(screen.episodesGrid, R.id.episode_tv));
        click(screen.episodesGrid, 1);
        // Clicking an episode lists its files, and the first file is then played.
        waitFor(() -> screen.episodeNames.contains("Signals HD"));
        click(screen.episodesGrid, 0);
        Intent player = played(screen, ExoNewMoviesPlayerActivity.class);
        assertTrue(player.getStringExtra("url").startsWith(base + "stalker_portal/vod/602121.mp4?play_token="));
        // Playing a file is expected to record film 602 for the current portal in the history
        // database.
        assertTrue(new MovieHistoryDatabase(screen).containsMovieInHistory(602, AppConfig.signature));
    }

    @Test
    public void theTrailerAndBackdropComeFromTheFilmDatabase() {
        MoviesVivaDramaDetailActivity screen = open(1, MoviesVivaDramaDetailActivity.class);
        // playerController is taken as the sign that the trailer lookup has finished.
        waitFor(() -> screen.playerController != null);
        assertEquals("tmdbTrailer550", screen.trailerVideoId);
        ImageView backdrop = screen.findViewById(R.id.mainImg);
        waitFor(() -> backdrop.getDrawable() != null);
        // The backdrop is checked twice: its drawable must be set and its image path must have
        // been requested from the server.
        assertTrue(requests().contains("/img/backdrop-550.png"));
    }
}
