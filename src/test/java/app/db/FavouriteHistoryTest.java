/*
 * Robolectric supplies an application context, so the stores are built on a real Context without a
 * device. One test saves, finds and removes a channel, a movie and a series favourite under one
 * server. The other inserts twenty-one history rows and checks that only the newest twenty are
 * kept, in insertion order.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.model.Channel2;
import app.model.ChannelItem;
import app.model.Movie;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteHistoryTest {
    /**
     * Both strings serve only as the server key the stores take; every check under OTHER shows
     * that rows are kept apart by it.
     */
    private static final String SERVER = "http://127.0.0.1:8080/", OTHER = "http://127.0.0.1:9090/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreAddedFoundAndRemovedPerServer() throws Exception {
        ChannelItem channel = ChannelItem.fromJson(new JSONObject(
                "{\"num\":3,\"name\":\"News\",\"stream_id\":71,\"stream_icon\":\"n.png\",\"category_id\":\"5\"}"));
        FavouriteChannelDatabase channels = new FavouriteChannelDatabase(context);
        channels.insertChannel(channel, SERVER);
        ChannelItem stored = channels.getChannels(SERVER).get(0);
        // Joining the stored fields shows how the JSON keys num, name, stream_id, stream_icon and
        // category_id land in number, name, streamId, logoUrl and categoryId.
        assertEquals("3 News 71 n.png 5", stored.number + " " + stored.name + " " + stored.streamId
                + " " + stored.logoUrl + " " + stored.categoryId);
        // The stream id is looked up as the string 71, although the JSON gave it as a number.
        assertTrue(channels.containsChannel("71", SERVER));
        assertFalse(channels.containsChannel("71", OTHER));
        channels.deleteChannel(stored, SERVER);
        assertFalse(channels.containsChannel("71", SERVER));

        Movie movie = new Movie();
        movie.id = "12";
        FavMoviesDatabase movies = new FavMoviesDatabase(context);
        movies.addMovie(movie, SERVER);
        assertTrue(movies.containsMovie("12", SERVER));
        assertFalse(movies.containsMovie("12", OTHER));
        movies.removeMovie(movies.getMovies(SERVER).get(0), SERVER);
        assertFalse(movies.containsMovie("12", SERVER));

        Channel2 series = new Channel2();
        series.id = "40";
        FavSeriesDatabase seriesStore = new FavSeriesDatabase(context);
        seriesStore.addSeries(series, SERVER);
        assertTrue(seriesStore.containsSeries("40", SERVER));
        assertFalse(seriesStore.containsSeries("40", OTHER));
        seriesStore.removeSeries(seriesStore.getSeries(SERVER).get(0), SERVER);
        assertFalse(seriesStore.containsSeries("40", SERVER));
    }

    @Test
    public void historyKeepsTheLatestTwentyPerServer() {
        FavouriteHistoryDatabase movies = new FavouriteHistoryDatabase(context);
        HistorySeriesDb series = new HistorySeriesDb(context);
        // Twenty-one inserts are one past the cap of twenty, so the first row, m1 or s1, must be
        // dropped.
        for (int i = 1; i <= 21; i++) {
            Movie movie = new Movie();
            movie.id = "m" + i;
            movies.insertChannelLimited(movie, SERVER);
            Channel2 show = new Channel2();
            show.id = "s" + i;
            series.insertChannel(show, SERVER);
        }
        assertEquals(20, movies.getHistoryCount(SERVER));
        assertFalse(movies.containsChannel("m1", SERVER));
        // The oldest kept row comes first and the newest last, so m2 leads and m21 ends the list.
        assertEquals("m2", movies.getChannels(SERVER).firstElement().id);
        assertEquals("m21", movies.getChannels(SERVER).lastElement().id);
        assertEquals(20, series.getChannelCount(SERVER));
        assertFalse(series.containsChannelId("s1", SERVER));
        assertEquals("s21", series.getChannels(SERVER).lastElement().id);
        assertTrue(movies.getChannels(OTHER).isEmpty());
    }
}
