/*
 * Drives the guide screens end to end against the test portal. For Stalker, the flow logs in,
 * plays a channel on the live screen, presses the guide key, and builds the week guide from the
 * intent that screen starts. Pages load in the background, so the helpers wait on the guide's own
 * state (its per-day cache, loading flag and fetch queue) before reading rows. Tests then click
 * programmes and start the player from the intent the guide asked for. The Xtream test follows the
 * same path through the catch-up listing to a timeshift URL that the server must have received.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.EpgEntry;
import app.ui.PendingStreamHolder;

/** The Stalker week guide with its archive, and the Xtream catch-up listings. */
public class GuideTest extends PortalTest {
    /**
     * Every day of the test guide holds these four programmes as shown in each row's big text; the
     * day helper checks each opened day against this list.
     */
    private static final List<String> DAY = List.of("00:00 - Night Wire", "06:00 - Morning Desk", "12:00 - Afternoon Update", "20:00 - Evening Round-up");

    /** Plays Harbour News (archive "1") on the Stalker live screen and opens its guide with the guide key. */
    private static EPGOfWeekActivity guide() {
        StalkerTest.loginStalker();
        ChannelsNewActivity5 screen = StalkerTest.channels(2);
        StalkerTest.click(screen, 0);
        waitFor(() -> screen.currentChannel != null);
        screen.onKeyDown(AppConfig.iconSize, new KeyEvent(KeyEvent.ACTION_DOWN, AppConfig.iconSize));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("Harbour News", ((Channel) intent.getSerializableExtra("currentChannelObj")).name);
        // The guide is built from the live screen's own intent, so it gets the channel extra
        // checked just above.
        EPGOfWeekActivity guide = Robolectric.buildActivity(EPGOfWeekActivity.class, intent).setup().get();
        settled(guide, LocalDate.now());
        return guide;
    }

    /** Waits until the day's pages are in and no fetch is left. */
    private static void settled(EPGOfWeekActivity guide, LocalDate day) {
        // A day counts as loaded only when its key is in epgCache and no fetch is running or
        // queued; checking the cache alone could return while later pages of that day are still
        // arriving.
        waitFor(() -> guide.epgCache.containsKey(day.toString()) && !guide.loading && guide.fetchQueue.isEmpty());
    }

    private static List<String> rows(ListView list, int text) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh by the adapter with no recycled view, and its text is read
            // from the given child id.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(text)).getText().toString());
        }
        return rows;
    }

    private static void click(ListView list, int position) {
        // The row view is passed so the list's item click listener runs as for a tap; the position
        // doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the day (days from today) and waits for all its pages. */
    private static void day(EPGOfWeekActivity guide, int days) {
        // The week has seven days with today at index 3, so 3 + days selects a day relative to
        // today: -1 is yesterday and 1 is tomorrow.
        guide.dayList.setSelection(3 + days);
        settled(guide, LocalDate.now().plusDays(days));
        assertEquals(DAY, rows(guide.programList, R.id.text_big));
    }

    /** Starts the player as the screen asked and waits until it plays. */
    private static void plays(Intent intent) {
        ExoMoviesPlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> player.player.k() == 3);
    }

    @Test
    public void theGuideKeyOpensTheWeekOnTodayWithTheProgrammeOnAir() {
        EPGOfWeekActivity guide = guide();
        assertEquals(7, guide.dayAdapter.getCount());
        // Today sits at position 3 of 7, leaving three days before it and three after.
        assertEquals(3, guide.dayList.getSelectedItemPosition());
        assertEquals(LocalDate.now().toString(), guide.selectedDay);
        int hour = LocalTime.now().getHour();
        String[] onAir = {"Overnight headlines.", "News and weather.", "The day so far.", "The day in review."};
        // DAY's programmes start at hours 0, 6, 12 and 20, so the current hour picks the
        // description on air; at 13:00, for example, hour < 20 selects the third.
        assertEquals(onAir[hour < 6 ? 0 : hour < 12 ? 1 : hour < 20 ? 2 : 3], guide.programDesc.getText().toString());
    }

    @Test
    public void anotherDayLoadsAllItsPagesAndAnArchivedProgrammePlaysItsArchiveLink() {
        EPGOfWeekActivity guide = guide();
        day(guide, -1);
        // a session the portal no longer knows is renewed once
        PendingStreamHolder.pendingUrl = "stale";
        // Row 1 is the 06:00 programme of yesterday.
        click(guide.programList, 1);
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        // The archive link carries the programme start as epoch seconds in the device's zone,
        // appended directly after the archive path.
        long start = LocalDate.now().minusDays(1).atTime(6, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // Only the prefix is compared because a play token follows it.
        assertTrue(intent.getStringExtra("url").startsWith(base + "stalker_portal/archive/501" + start + ".ts?play_token="));
        assertEquals("Morning Desk", intent.getStringExtra("name"));
        plays(intent);
    }

    @Test
    public void aProgrammeNotInTheArchiveDoesNotPlay() {
        EPGOfWeekActivity guide = guide();
        day(guide, 1);
        click(guide.programList, 0);
        // Idling the main looper runs any posted work first, so a start queued by the click would
        // still be caught.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void theXtreamGuideKeyOpensTheCatchUpListingWhichPlaysTheTimeshiftStream() throws Exception {
        XExoPlayerM3UActivity tv = LiveTvTest.tvScreen();
        tv.channelList.setSelection(0);
        waitFor(() -> tv.selectedChannel != null);
        // The Xtream TV screen starts the catch-up listing with chid and duration extras for the
        // selected channel.
        tv.onKeyDown(AppConfig.iconSize, new KeyEvent(KeyEvent.ACTION_DOWN, AppConfig.iconSize));
        Intent intent = shadowOf(tv).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("chid", 0));
        assertEquals(72, intent.getIntExtra("duration", 0));

        EpgListingsActivity listing = Robolectric.buildActivity(EpgListingsActivity.class, intent).setup().get();
        waitFor(() -> listing.programAdapter != null);
        // archiveDates holds dates formatted as dd MMM yyyy, so yesterday is formatted the same
        // way to find its row in the day list.
        String yesterday = new SimpleDateFormat("dd MMM yyyy").format(java.sql.Date.valueOf(LocalDate.now().minusDays(1)));
        int day = EpgEntry.archiveDates.indexOf(yesterday);
        click(listing.dayList, day);
        assertEquals(List.of("Morning News", "Midday Bulletin", "Evening Report"), rows(listing.catchupList, R.id.program_name));
        assertEquals("12:00:00 - 13:00:00", rows(listing.catchupList, R.id.program_date).get(1));
        click(listing.catchupList, 1);
        Intent play = shadowOf(listing).getNextStartedActivity();
        // The path holds the user, the password, a length, the start as date:HH-MM and the stream
        // id; the 60 matches the programme's 12:00 to 13:00 span in minutes.
        String path = "timeshift/demo/demo1234/60/" + LocalDate.now().minusDays(1) + ":12-00/101.ts";
        assertEquals(base + path, play.getStringExtra("url"));
        assertEquals("Midday Bulletin", play.getStringExtra("name"));
        plays(play);
        // requests() lists the paths the test server received, which confirms the player really
        // fetched the timeshift stream.
        assertTrue(requests().contains("/" + path));
    }
}
