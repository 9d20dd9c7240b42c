/*
 * Feeds JSON objects shaped like Xtream player API replies to the model parsers for live streams,
 * categories, films and series. It checks the fields each parser copies and the defaults it uses
 * when a key is absent. Films and series turn an epoch-seconds timestamp into a formatted date
 * through the shared calendar. Pairs of items are then sorted with the date comparators to confirm
 * that the newest comes first and that an undated item compares equal instead of failing.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ui.DateComparator;
import app.ui.DateDescendingComparator;
import app.ui.ItemDateComparator;
import app.ui.ShowDateComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XtreamRepliesTest {
    /**
     * A single UTC calendar with English formatting is passed to every parser, so the formatted
     * dates expected below don't depend on the machine's zone or language.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);

    @Test
    public void liveStreamsAndCategories() throws Exception {
        ChannelItem live = ChannelItem.fromJson(new JSONObject("{\"num\":3,\"name\":\"News HD\","
                + "\"stream_type\":\"live\",\"stream_id\":1201,\"stream_icon\":\"http://127.0.0.1/n.png\","
                + "\"epg_channel_id\":\"news\",\"added\":\"1600000000\",\"category_id\":\"5\",\"tv_archive\":1}"));
        // Every field comes back as a string, even where the reply sends a number, as with num,
        // stream_id and tv_archive.
        assertEquals(Arrays.asList("1201", "3", "News HD", "http://127.0.0.1/n.png", "5", "1"),
                Arrays.asList(live.streamId, live.number, live.name, live.logoUrl, live.categoryId, live.tvArchive));
        // The players compare the archive flag with "0"; radio streams have none.
        assertEquals("0", ChannelItem.fromJson(new JSONObject("{\"stream_id\":9,\"name\":\"Radio\"}")).timeshift);

        CategoryItem category = CategoryItem.fromJson(
                new JSONObject("{\"category_id\":\"5\",\"category_name\":\"News\",\"parent_id\":0}"));
        assertEquals("5 News", category.categoryId + " " + category.categoryName);
        // A category reply without category_name gives an empty name, not null.
        assertEquals("", CategoryItem.fromJson(new JSONObject("{\"category_id\":\"6\"}")).name);
    }

    @Test
    public void filmsGetSortableDatesAndUndatedFilmsCompareEqual() throws Exception {
        Movie older = Movie.fromJson(new JSONObject("{\"num\":1,\"name\":\"Old\",\"stream_id\":11,"
                + "\"stream_icon\":\"o.jpg\",\"rating\":\"6.1\",\"added\":\"1600000000\",\"category_id\":\"2\","
                + "\"container_extension\":\"mkv\"}"), calendar);
        Movie newer = Movie.fromJson(new JSONObject("{\"name\":\"New\",\"stream_id\":12,\"added\":\"1700000000\"}"), calendar);
        // The last expected value is the "added" timestamp formatted as month-day-year with a
        // 24-hour time.
        assertEquals(Arrays.asList("11", "Old", "o.jpg", "6.1", "2", "09-13-2020 12:26:40"),
                Arrays.asList(older.id, older.name, older.logoUrl, older.rating, older.categoryId, older.dateAdded));
        List<Movie> films = new ArrayList<>(Arrays.asList(older, newer));
        // The second reply carries the larger added value, so both film comparators must put it
        // first.
        Collections.sort(films, new DateComparator());
        assertEquals(newer, films.get(0));
        Collections.sort(films, new ItemDateComparator());
        assertEquals(newer, films.get(0));

        // With no "added" key the parser leaves date null, and the comparator must treat that as
        // equal to any other date rather than throwing.
        Movie undated = Movie.fromJson(new JSONObject("{\"name\":\"Undated\",\"stream_id\":13}"), calendar);
        assertNull(undated.date);
        assertEquals(0, new DateComparator().compare(undated, newer));
    }

    @Test
    public void seriesGetSortableDatesAndUndatedSeriesCompareEqual() throws Exception {
        Channel2 older = Channel2.fromJson(new JSONObject("{\"num\":1,\"name\":\"Show\",\"series_id\":40,"
                + "\"cover\":\"c.jpg\",\"releaseDate\":\"2019-01-01\",\"rating\":\"7\",\"youtube_trailer\":\"abc\","
                + "\"last_modified\":\"1600000000\",\"category_id\":\"8\"}"), calendar);
        Channel2 newer = Channel2.fromJson(new JSONObject("{\"name\":\"Newer\",\"series_id\":41,"
                + "\"last_modified\":\"1700000000\"}"), calendar);
        // For series the formatted date comes from last_modified and lands in date, while
        // releaseDate is copied unchanged as a string.
        assertEquals(Arrays.asList("40", "c.jpg", "2019-01-01", "7", "abc", "8", "09-13-2020 12:26:40"),
                Arrays.asList(older.id, older.logoUrl, older.releaseDate, older.rating, older.trailer,
                        older.categoryId, older.date));
        List<Channel2> shows = new ArrayList<>(Arrays.asList(older, newer));
        // The series comparators must order like the film ones, with the later last_modified
        // first.
        Collections.sort(shows, new DateDescendingComparator());
        assertEquals(newer, shows.get(0));
        Collections.sort(shows, new ShowDateComparator());
        assertEquals(newer, shows.get(0));
        // An afternoon date is newer than a morning one the same day.
        Channel2 morning = Channel2.fromJson(new JSONObject("{\"name\":\"Morning\",\"series_id\":43,\"last_modified\":\"1599992800\"}"), calendar);
        Channel2 afternoon = Channel2.fromJson(new JSONObject("{\"name\":\"Afternoon\",\"series_id\":44,\"last_modified\":\"1600003600\"}"), calendar);
        // The two last_modified values are 10800 seconds (three hours) apart on the same day, so
        // the comparator has to look at the time of day as well as the date.
        List<Channel2> sameDay = new ArrayList<>(Arrays.asList(morning, afternoon));
        Collections.sort(sameDay, new ShowDateComparator());
        assertEquals(afternoon, sameDay.get(0));

        Channel2 undated = Channel2.fromJson(new JSONObject("{\"name\":\"Undated\",\"series_id\":42}"), calendar);
        assertNull(undated.dateTime);
        // A series without last_modified leaves dateTime null and must compare equal to a dated
        // one.
        assertEquals(0, new ShowDateComparator().compare(undated, newer));
    }
}
