/*
 * Runs the Stalker portal reply parsers on JSON objects and checks the fields they fill and the
 * defaults for missing keys. Parsing also changes shared static state. A channel is appended to
 * its genre's channel list, can be found by its number, and its number is pushed onto the cache's
 * recent items. A VOD item is attached to the MediaItem whose id matches its category, so each
 * test clears or seeds that state first. Season entries and the EPG page parser are checked the
 * same way, including the time labels and play commands built for each programme.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvato.worlditv.EpgSchedule;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers of the Stalker portal replies, on realistic replies and on ones missing a key. */
@RunWith(RobolectricTestRunner.class)
public class PortalParsersTest {

    @Test
    public void genresAndChannels() throws Exception {
        // The channel parser looks up genres by tv_genre_id in a static registry, so the registry
        // is cleared before the two genres are parsed.
        ChannelCategory.clearAll();
        ChannelCategory news = ChannelCategory.fromJSON(new JSONObject(
                "{\"id\":\"5\",\"title\":\"News\",\"alias\":\"news\",\"censored\":0,\"number\":\"1\"}"));
        // This reply has no alias and no censored key: the title becomes the alias and censored
        // reads as 0.
        ChannelCategory adult = ChannelCategory.fromJSON(new JSONObject("{\"id\":\"9\",\"title\":\"for adults\"}"));
        assertEquals("news", news.alias);
        assertEquals("for adults", adult.alias);
        assertEquals(0, adult.censored);

        // The host and the portal path are passed separately; a logo given as a bare file name is
        // expanded to the host, the path and a fixed logos folder, as the logoUrl check below
        // shows.
        Channel bbc = Channel.fromJSON(new JSONObject("{\"id\":\"1201\",\"name\":\"BBC One\",\"number\":\"101\","
                + "\"censored\":\"0\",\"cmd\":\"ffrt http://localhost/ch/1201_\",\"tv_genre_id\":\"5\","
                + "\"use_http_tmp_link\":\"0\",\"logo\":\"bbc1.png\",\"archive\":1,\"lock\":0,"
                + "\"cur_playing\":\"[No channel info]\",\"cmds\":[{\"id\":\"1455\",\"ch_id\":\"1201\"}]}"),
                "127.0.0.1:8080", "/stalker_portal", "5");
        // The string id becomes an int, the category name comes from the genre registered under
        // "5", and commandId comes from the id in the cmds entry.
        assertEquals(1201, bbc.channelId);
        assertEquals("News", bbc.categoryName);
        assertEquals(1455, bbc.commandId);
        assertEquals("1", bbc.archive);
        assertTrue(bbc.useHttpTmpLink);
        assertFalse(bbc.locked);
        assertEquals("http://127.0.0.1:8080/stalker_portal/misc/logos/320/bbc1.png", bbc.logoUrl);
        assertEquals(Arrays.asList(bbc), news.channels);
        assertSame(bbc, Channel.findByNumber("101"));
        // Parsing also pushes the channel number onto ContentCache.recentItems.
        assertEquals("101", ContentCache.recentItems.getLast());

        // No name, lock or cmds; an adults category locks the channel.
        Channel night = Channel.fromJSON(new JSONObject("{\"id\":\"1300\",\"number\":\"900\",\"censored\":\"0\","
                + "\"cmd\":\"ffrt http://127.0.0.1/ch/1300\",\"tv_genre_id\":\"9\",\"use_http_tmp_link\":\"1\","
                + "\"logo\":\"http://127.0.0.1/l.png\",\"archive\":\"0\",\"cur_playing\":\"x\"}"),
                "127.0.0.1:8080", "/stalker_portal", "9");
        assertTrue(night.locked);
        // With no cmds array the command id stays 0.
        assertEquals(0, night.commandId);
        // A logo that is already a full URL is kept unchanged.
        assertEquals("http://127.0.0.1/l.png", night.logoUrl);
        // The channel was appended to the genre that tv_genre_id "9" points at.
        assertEquals(1, adult.channels.size());
    }

    @Test
    public void vodItems() throws Exception {
        // The static itemsByName registry is cleared because a reply already registered there
        // parses to null, as the second parse of the same film shows.
        MediaItem2.itemsByName.clear();
        MediaItem drama = new MediaItem("Drama", "drama");
        drama.id = "12";
        // The VOD parser finds the category through MediaItem.byId, so Drama is registered under
        // "12" and gets the parsed film added to its episodes.
        MediaItem.byId.put("12", drama);
        JSONObject film = new JSONObject("{\"id\":\"3021\",\"name\":\"The Film\",\"description\":\"A film.\","
                + "\"time\":\"120\",\"protocol\":\"\",\"censored\":\"0\",\"series\":[],\"category_id\":\"12\","
                + "\"genre_id\":\"0\",\"director\":\"Someone\",\"year\":\"2019\",\"added\":\"2019-04-03 14:54:20\","
                + "\"rating_imdb\":\"7.1\",\"age\":\"12+\",\"screenshot_uri\":\"/stalker_portal/screenshots/3021.jpg\","
                + "\"cmd\":\"ffmpeg http://127.0.0.1/vod/3021.mp4\",\"has_files\":0,\"kinopoisk_id\":\"550\"}");
        MediaItem2 item = MediaItem2.parse(film, "127.0.0.1:8080", false);
        assertEquals(3021, item.channelId);
        // The leading player word of cmd is stripped, leaving only the stream URL.
        assertEquals("http://127.0.0.1/vod/3021.mp4", item.cmd);
        assertEquals("A film.", item.description);
        // A screenshot path starting with a slash is prefixed with the scheme and host; a full
        // URL, as in the second reply, is kept.
        assertEquals("http://127.0.0.1:8080/stalker_portal/screenshots/3021.jpg", item.logoUrl);
        assertEquals("Drama", item.categoryName);
        assertEquals(Arrays.asList(item), drama.episodes);
        // An empty protocol is not a custom source; "custom" is, as checked further down.
        assertFalse(item.isCustomSource());
        assertNull(MediaItem2.parse(film, "127.0.0.1:8080", false));

        // genre_id instead of category_id, tmdb_rating, no kinopoisk_id.
        MediaItem2 show = MediaItem2.parse(new JSONObject("{\"id\":\"40\",\"name\":\"A Show\",\"description\":\"\","
                + "\"protocol\":\"custom\",\"censored\":\"1\",\"series\":[1,2,3],\"genre_id\":\"12\","
                + "\"tmdb_rating\":\"6.0\",\"screenshot_uri\":\"http://127.0.0.1/s.jpg\",\"cmd\":\"/media/40.mpg\"}"),
                "127.0.0.1:8080", false);
        // The numeric series array comes back as strings in reverse order.
        assertEquals(Arrays.asList("3", "2", "1"), show.series);
        // When rating_imdb is absent, tmdb_rating fills ratingImdb; a missing kinopoisk_id gives
        // an empty string.
        assertEquals("6.0", show.ratingImdb);
        assertEquals("", show.kinopoiskId);
        // censored "1" locks the item.
        assertTrue(show.locked);
        assertTrue(show.isCustomSource());
        // genre_id is used when category_id is absent, so the show is also added to Drama's
        // episodes.
        assertEquals(2, drama.episodes.size());
    }

    @Test
    public void seasonEntries() throws Exception {
        // A bare entry serves as parent; parse links each child to the entry it is given.
        VodEntry series = new VodEntry();
        VodEntry season = VodEntry.parse(new JSONObject("{\"id\":\"3021:1\",\"series_id\":\"3021\",\"season_id\":\"1\","
                + "\"name\":\"Season 1\",\"series_number\":\"1\",\"is_season\":true,\"is_episode\":false,"
                + "\"is_file\":false,\"cmd\":\"\"}"), series);
        assertEquals("3021", season.seriesId);
        assertEquals("1", season.seriesNumber);
        assertTrue(season.isSeason);
        assertSame(series, season.parent);

        VodEntry episode = VodEntry.parse(new JSONObject("{\"id\":\"77\",\"name\":\"Episode 2\"}"), season);
        assertEquals("77", episode.id);
        // A reply with only id and name leaves seasonId null and the flags false.
        assertNull(episode.seasonId);
        assertFalse(episode.isEpisode);
        // An is_season value that is not a boolean makes parse return null.
        assertNull(VodEntry.parse(new JSONObject("{\"id\":\"78\",\"is_season\":\"yes\"}"), season));
    }

    @Test
    public void epgPageAndDays() throws Exception {
        // A template for one programme with three slots: the id, optional descr/cmd keys, and
        // mark_archive.
        String prog = "{\"id\":\"%s\",\"ch_id\":\"1201\",\"time\":\"2024-05-01 14:30:00\",\"time_to\":\"2024-05-01 15:00:00\","
                + "\"duration\":\"1800\",\"name\":\"News at Two\",%s\"real_id\":\"1201_1\",\"category\":\"News\","
                + "\"start_timestamp\":\"1714573800\",\"stop_timestamp\":\"1714575600\",\"t_time\":\"14:30\","
                + "\"t_time_to\":\"15:00\",\"open\":1,\"mark_archive\":%s}";
        // The page reports page 2 of 25 items. Only two of the three programmes end up in
        // programs: 9003 differs from 9002 only by lacking the descr key, and it is the one left
        // out.
        EpgSchedule day = EpgSchedule.parsePage(new JSONObject("{\"js\":{\"cur_page\":2,\"selected_item\":3,"
                + "\"total_items\":25,\"max_page_items\":10,\"data\":["
                + String.format(prog, "9001", "\"descr\":\"Headlines.\",\"cmd\":\"auto /media/x.mpg\",", "0") + ","
                + String.format(prog, "9002", "\"descr\":\"\",", "1") + ","
                + String.format(prog, "9003", "", "1") + "]}}"));
        assertEquals(2, day.lastLoadedPage);
        assertEquals(25, day.totalItems);
        assertEquals(2, day.programs.size());
        EpgSchedule.EpgProgram first = day.programs.get(0);
        assertEquals("News at Two", first.title);
        assertEquals("14:30", first.startTime);
        // The 24-hour t_time and t_time_to become 12-hour labels with a marker, so 14:30 becomes
        // 02:30 PM and 15:00 becomes 03:00 PM.
        assertEquals("02:30 PM", first.startTimeLabel);
        assertEquals("03:00 PM", first.endTimeLabel);
        // Noon is afternoon, and the marker the players look for is English in any language.
        Locale language = Locale.getDefault();
        // The finally block restores the default locale so later tests don't run in the switched
        // language.
        Locale.setDefault(Locale.KOREA);
        try {
            EpgSchedule noon = EpgSchedule.parsePage(new JSONObject("{\"js\":{\"cur_page\":1,\"selected_item\":1,"
                    + "\"total_items\":1,\"max_page_items\":10,\"data\":["
                    + String.format(prog, "9004", "\"descr\":\"\",", "0").replace("\"t_time\":\"14:30\"", "\"t_time\":\"12:00\"") + "]}}"));
            // Noon must come out as 12:00 PM, not 12:00 AM or 00:00.
            assertEquals("12:00 PM", noon.programs.get(0).startTimeLabel);
        } finally {
            Locale.setDefault(language);
        }
        assertEquals(1800, first.duration);
        assertEquals("auto /media/x.mpg", first.command);
        // The second programme has no cmd, so its command is built from its id as "auto /media/" +
        // id + ".mpg".
        assertEquals("auto /media/9002.mpg", day.programs.get(1).command);

        // today 1 gives todayCount 1; the next reply has no today key and gives 0.
        DateInfo today = DateInfo.fromJson(new JSONObject("{\"f_human\":\"Wed, 1 May\",\"f_mysql\":\"2024-05-01\",\"today\":1}"));
        assertEquals("2024-05-01", today.mysqlDate);
        assertEquals(1, today.todayCount);
        DateInfo other = DateInfo.fromJson(new JSONObject("{\"f_human\":\"Thu, 2 May\",\"f_mysql\":\"2024-05-02\"}"));
        assertEquals("Thu, 2 May", other.humanDate);
        assertEquals(0, other.todayCount);
    }
}
