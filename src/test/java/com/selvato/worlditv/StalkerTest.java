/*
 * Exercises live TV on a Stalker portal: logging in with a PIN, the category grid, the channel
 * list and playback, favourites, the parental PIN, an expired account and a renewed login. Each
 * test picks the device MAC through the "Preferences" shared preferences; apart from the two
 * PIN-login tests, it then sets AppConfig.signature and ApiClient directly instead of logging in.
 * What the app asked the portal is checked through server.stalkerLog, whose entries begin with the
 * action name and a space, followed by the MAC in the lookups made here. What is playing is read
 * by reflection from the IjkVideoView's player.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.PendingStreamHolder;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class StalkerTest extends PortalTest {
    /**
     * ACTIVE_MAC gets a working account from the portal; EXPIRED_MAC gets one that the login sends
     * to AccountExpireActivity.
     */
    static final String ACTIVE_MAC = "00:1A:79:00:00:01", EXPIRED_MAC = "00:1A:79:00:00:02";

    static void useMac(String mac) {
        // commit() writes synchronously, so the MAC is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit().putString("uniquemacidis", mac).commit();
    }

    /** The portal as the login leaves it, before the first screen opens the session. */
    static void loginStalker() {
        // No category is hidden here, so every category the portal returns reaches the grid.
        useMac(ACTIVE_MAC);
        AppConfig.signature = base + "stalker_portal/c/";
        ApiClient.reset(AppConfig.signature);
    }

    private static SplashActivity pinLogin(String pin) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((EditText) splash.findViewById(R.id.login_pin)).setText(pin);
        // The splash screen finishes after starting its next activity, so once isFinishing is true
        // the caller can read which screen was chosen.
        splash.findViewById(R.id.pin_login_button).performClick();
        waitFor(() -> splash.isFinishing());
        return splash;
    }

    private static TvCatActivity categories() {
        TvCatActivity cat = Robolectric.buildActivity(TvCatActivity.class).setup().get();
        // The adapter is set only once the categories have loaded.
        waitFor(() -> cat.categoryGrid.getAdapter() != null);
        return cat;
    }

    /** Opens the category at this grid position and waits for its first page. */
    static ChannelsNewActivity5 channels(int position) {
        TvCatActivity cat = categories();
        GridView grid = cat.categoryGrid;
        // Clicking the cell starts ChannelsNewActivity5, and passing that intent to buildActivity
        // carries the catPos and catName extras into the new screen.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ChannelsNewActivity5 screen = Robolectric.buildActivity(ChannelsNewActivity5.class, shadowOf(cat).getNextStartedActivity()).setup().get();
        // Waits until at least one channel has arrived and no page is still loading.
        waitFor(() -> !screen.channels.isEmpty() && !screen.isLoading);
        return screen;
    }

    private static View row(ChannelsNewActivity5 screen, int position) {
        // A fresh row view with a null convertView, so it reflects the current adapter data, not a
        // cached view.
        return screen.channelList.getAdapter().getView(position, null, screen.channelList);
    }

    static void click(ChannelsNewActivity5 screen, int position) {
        screen.channelList.performItemClick(row(screen, position), position, position);
    }

    /** The URI the video view's player opened, or null. */
    private static String playing(IjkVideoView view) throws Exception {
        // getDeclaredField finds each field whatever its access, and setAccessible lets get read
        // them.
        Field player = IjkVideoView.class.getDeclaredField("player");
        Field uri = IjkMediaPlayer.class.getDeclaredField("uri");
        player.setAccessible(true);
        uri.setAccessible(true);
        Object p = player.get(view);
        // Null means no player has been created; if one exists but its uri is null, String.valueOf
        // returns the text "null" instead.
        return p == null ? null : String.valueOf(uri.get(p));
    }

    static void pin(String text) {
        // The PIN dialog must already be showing, because the latest dialog is the one filled in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lock_et)).setText(text);
        dialog.findViewById(R.id.lock_ok_button).performClick();
    }

    @Test
    public void pinLoginToAStalkerPortalReachesHomeWhoseLiveMenuOpensTheCategories() {
        // No signature is set here; the PIN login itself must leave the portal path in
        // AppConfig.signature.
        useMac(ACTIVE_MAC);
        SplashActivity splash = pinLogin("654321");
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(base + "stalker_portal/c/", AppConfig.signature);
        // The profile lookup is logged with the MAC, so the stored MAC is the one the login sent.
        assertTrue(server.stalkerLog.contains("get_profile " + ACTIVE_MAC));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_live).performClick();
        assertEquals(TvCatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesAreListedAndOneOpensItsChannels() {
        loginStalker();
        TvCatActivity cat = categories();
        ListAdapter cells = cat.categoryGrid.getAdapter();
        String[] names = new String[cells.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) cells.getView(i, null, cat.categoryGrid).findViewById(R.id.cat_name)).getText().toString();
        }
        // All and FAVORITE come before the portal's three categories.
        assertEquals(Arrays.asList("All", "FAVORITE", "News", "Sports", "Night"), Arrays.asList(names));
        assertEquals(View.GONE, cells.getView(2, null, cat.categoryGrid).findViewById(R.id.movie_lock).getVisibility());
        // Night at position 4 shows the lock, while News at position 2 does not.
        assertEquals(View.VISIBLE, cells.getView(4, null, cat.categoryGrid).findViewById(R.id.movie_lock).getVisibility());

        cat.categoryGrid.performItemClick(cells.getView(2, null, cat.categoryGrid), 2, 2);
        Intent intent = shadowOf(cat).getNextStartedActivity();
        assertEquals(ChannelsNewActivity5.class.getName(), intent.getComponent().getClassName());
        // catPos is the grid position, 2 for News, and the default -1 would mean the extra is
        // missing.
        assertEquals(2, intent.getIntExtra("catPos", -1));
        assertEquals("News", intent.getStringExtra("catName"));
    }

    @Test
    public void aChannelPlaysTheLinkCreateLinkGaveWithItsGuideAndTheNextChannelFollows() throws Exception {
        loginStalker();
        ChannelsNewActivity5 screen = channels(2);
        // News has two channels, 501 and 502.
        assertEquals(2, screen.channelList.getAdapter().getCount());
        click(screen, 0);
        // currentChannel alone is not enough; the guide text must also have been filled before the
        // link is checked.
        waitFor(() -> screen.currentChannel != null && screen.channelProgramText.length() > 0);
        // Only the prefix is compared because the play_token returned by create_link differs per
        // call.
        assertTrue(playing(screen.videoView).startsWith(base + "stalker_portal/play/501.ts?play_token="));
        waitFor(() -> "0 * 0".equals(screen.resolutionText.getText().toString()));
        // The name is shown with its number, "1." for the first channel.
        assertEquals("1. Harbour News", screen.channelNameText.getText().toString());
        List<String> titles = Arrays.asList("Night Wire", "Morning Desk", "Afternoon Update", "Evening Round-up");
        // The guide entry shown depends on the time the test runs, so any of the four titles is
        // accepted.
        assertTrue(titles.contains(screen.channelProgramText.getText().toString()));
        waitFor(() -> server.stalkerLog.contains("set_played " + ACTIVE_MAC));

        // A click on the video shows the channel info layout, which the key below then turns into
        // the guide.
        screen.videoView.performClick();
        assertEquals(View.VISIBLE, screen.channelInfoLayout.getVisibility());
        screen.onKeyDown(AppConfig.menuWidth, new KeyEvent(KeyEvent.ACTION_DOWN, AppConfig.menuWidth));
        assertEquals(View.VISIBLE, screen.epgLayout.getVisibility());
        // DPAD_UP moves to the next channel, whose URL is compared exactly, without a play_token
        // query.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(base + "stalker_portal/play/502.ts", playing(screen.videoView));
        assertEquals("2. City Report", screen.channelNameText.getText().toString());
    }

    @Test
    public void aFavouriteIsAddedShownWithItsBadgeAndRemoved() {
        loginStalker();
        ChannelsNewActivity5 screen = channels(2);
        // MENU acts on the selected row, so row 1 is selected first.
        screen.channelList.setSelection(1);
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        TextView toggle = ShadowDialog.getLatestDialog().findViewById(R.id.movies_button);
        assertEquals("Add To Favourites", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // Only row 1 gets the badge; row 0 keeps it hidden.
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.fav_icon).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.fav_icon).getVisibility());

        // The same key now offers removal, so the dialog reads the channel's current favourite
        // state.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        toggle = ShadowDialog.getLatestDialog().findViewById(R.id.movies_button);
        assertEquals("Remove From Favourites", toggle.getText().toString());
        toggle.performClick();
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.fav_icon).getVisibility());
    }

    @Test
    public void aCensoredChannelOrCategoryAsksForThePinAndRefusesAWrongOne() throws Exception {
        loginStalker();
        ChannelsNewActivity5 sports = channels(3);
        // Row 1 of Sports is censored, so the click shows the PIN dialog instead of playing.
        click(sports, 1);
        pin("9999");
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // After a wrong PIN no player has been created.
        assertNull(playing(sports.videoView));
        // AppConfig.serverPort is the value entered as the right PIN; after it the channel plays.
        pin(AppConfig.serverPort);
        waitFor(() -> sports.currentChannel != null);
        assertTrue(playing(sports.videoView).startsWith(base + "stalker_portal/play/504.ts?play_token="));

        TvCatActivity cat = categories();
        GridView grid = cat.categoryGrid;
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        // The Night category asks for the PIN as soon as its screen opens, before any channel is
        // listed.
        ChannelsNewActivity5 night = Robolectric.buildActivity(ChannelsNewActivity5.class, shadowOf(cat).getNextStartedActivity()).setup().get();
        pin("9999");
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // After a wrong PIN the channel list never receives an adapter.
        assertNull(night.channelList.getAdapter());
    }

    @Test
    public void anExpiredAccountOpensTheExpiredScreenWhichRegistersTheMac() {
        useMac(EXPIRED_MAC);
        SplashActivity splash = pinLogin("654321");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(AccountExpireActivity.class.getName(), intent.getComponent().getClassName());
        // The login sets AppConfig.selectedIndex to 1 on this path.
        assertEquals(1, AppConfig.selectedIndex);

        Robolectric.buildActivity(AccountExpireActivity.class, intent).setup();
        // The expired screen shows a dialog at setup with the MAC read from preferences.
        TextView mac = ShadowDialog.getLatestDialog().findViewById(R.id.mac_idis);
        assertEquals("Mac ID: " + EXPIRED_MAC, mac.getText().toString());
        // Registration with the MAC happens in the background, so the log is polled.
        waitFor(() -> server.stalkerLog.contains("register " + EXPIRED_MAC));
    }

    @Test
    public void aRefusedTokenLeadsToExactlyOneNewLogin() throws Exception {
        loginStalker();
        ChannelsNewActivity5 screen = channels(2);
        // The pending URL is set to the text "stale" before the click, and the handshake count is
        // taken first so only the handshakes the click causes are compared.
        PendingStreamHolder.pendingUrl = "stale";
        int handshakes = count("handshake");
        click(screen, 0);
        waitFor(() -> screen.currentChannel != null);
        // Exactly one more handshake: the click must neither skip the new login nor repeat it.
        assertEquals(handshakes + 1, count("handshake"));
        assertTrue(playing(screen.videoView).startsWith(base + "stalker_portal/play/501.ts?play_token="));
    }

    @Test
    public void aChannelChosenWhileAnotherOnesLinkIsOnItsWayIsTheOneThatPlays() throws Exception {
        loginStalker();
        ChannelsNewActivity5 screen = channels(2);
        int links = count("create_link");
        click(screen, 0);
        // The second click comes before the first link has returned, so two requests are in
        // flight.
        click(screen, 1);
        waitFor(() -> count("create_link") > links);
        long settled = System.currentTimeMillis() + 500;
        // The extra half second of wall time gives a late reply to the first request a chance to
        // land before the checks.
        waitFor(() -> System.currentTimeMillis() > settled);
        // The last channel chosen, 502, must be playing, not 501 from the earlier request.
        assertEquals(base + "stalker_portal/play/502.ts", playing(screen.videoView));
        assertEquals("2. City Report", screen.channelNameText.getText().toString());
    }

    private static int count(String action) {
        int n = 0;
        for (String call : server.stalkerLog) {
            // Matching the action plus a space counts only entries for that exact action;
            // "handshake 00:1A:79:00:00:01" counts for "handshake", while an action merely
            // starting with that word does not.
            if (call.startsWith(action + " ")) n++;
        }
        return n;
    }
}
