/*
 * Drives the movie player activities under Robolectric against the portal server that PortalTest
 * starts, after a demo Xtream login. Each test builds a player from the intent that movie()
 * assembles, then uses PortalTest.waitFor, which idles the main looper every 10 ms for up to 10
 * seconds, to let work from other threads land. The tests cover resuming a film where it stopped,
 * the error alert for a file the portal does not serve, and the surface sizes the aspect-ratio
 * picker sets.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.AppConfig;

public class MoviesPlayerTest extends PortalTest {

    /** The intent MoviesOneSingleActivity builds for a movie (streamId.ext). */
    private static Intent movie(Class<? extends Activity> player, String file) {
        // Must run after loginXtream, because PortalTest empties username and password before
        // every test; with loginUsername set to the base without its trailing slash, "1001.mp4"
        // becomes base + "movie/demo/demo1234/1001.mp4".
        return new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("url", AppConfig.loginUsername + "/movie/" + AppConfig.username + "/" + AppConfig.password
                        + "/" + file)
                .putExtra("name", "Harbour Run").putExtra("orgName", "Harbour Run").putExtra("vodOrSeries", "vod")
                .putExtra("mIndex", 0).putExtra("catIndex", 0).putExtra("streamId", "1001")
                .putExtra("portal", "m3uplay");
    }

    @Test
    public void aMoviePlaysAndTheNextStartResumesWhereItWasLeft() {
        loginXtream("demo", "demo1234");
        // the ExoNew family keeps positions in PlayerDatabase, the others in RecentSearchDatabase
        for (Class<? extends ExoMoviesPlayerActivity> player
                : List.of(IjkNewMoviesPlayerActivity.class, ExoMoviesMobilePlayerActivity.class)) {
            ActivityController<? extends ExoMoviesPlayerActivity> first =
                    Robolectric.buildActivity(player, movie(player, "1001.mp4")).setup();
            ExoMoviesPlayerActivity screen = first.get();
            waitFor(() -> screen.player.k() == 3);
            assertEquals("Harbour Run", ((TextView) screen.findViewById(R.id.movie_name)).getText().toString());
            // 102 × 60 × 1000 = 6,120,000 ms, the same length the detail screen shows as 01:42:00.
            assertEquals(102 * 60 * 1000, screen.getDuration());
            // Advancing the main looper's clock by 90 seconds moves playback to about 90,000 ms,
            // the position the second launch has to resume from.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
            screen.finish();
            // Finishing and then running pause, stop and destroy lets the activity's exit path
            // store the position before a fresh player for the same streamId is built.
            first.pause().stop().destroy();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

            ExoMoviesPlayerActivity again = Robolectric.buildActivity(player, movie(player, "1001.mp4")).setup().get();
            waitFor(() -> again.player.k() == 3);
            assertEquals(90000, again.getCurrentPosition(), 1000);
        }
    }

    @Test
    public void anUnknownMovieShowsTheErrorAndCloses() {
        loginXtream("demo", "demo1234");
        ExoMoviesPlayerActivity screen = Robolectric.buildActivity(ExoMoviesPlayerActivity.class,
                movie(ExoMoviesPlayerActivity.class, "9999.mp4")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cannot Play at this time. please try later.", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click queued before isFinishing and the result code are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void theAspectRatioPickerSizesThePicture() {
        loginXtream("demo", "demo1234");
        ExoMoviesPlayerActivity screen = Robolectric.buildActivity(VlcMoviesPlayerActivity.class,
                movie(VlcMoviesPlayerActivity.class, "1001.mp4")).setup().get();
        waitFor(() -> screen.player.k() == 3);
        // a 1280x720 picture on a 320x470 screen
        for (int[] row : new int[][] {{2, 835, 470}, {0, 320, 180}}) {
            screen.findViewById(R.id.aspect_ratio_button).performClick();
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list)).performItemClick(row[0]);
            assertEquals(row[1], screen.surfaceView.getLayoutParams().width);
            assertEquals(row[2], screen.surfaceView.getLayoutParams().height);
        }
    }
}
