/*
 * Opens the other Stalker live-TV screens the way the app reaches them: live sets the live style
 * and player preferences, presses Home's Live TV button and builds the activity named by the
 * recorded intent, while category builds TvCatActivity and clicks a category cell. freshSession
 * runs first to log in through StalkerTest and to empty the Stalker log, ContentCache, the shared
 * favourites store and the request list. These are static holders, so anything left in them would
 * carry channels and favourites from one test into the next. Playback is confirmed through played,
 * which waits for the channel's stream path to be requested, and dialogs are driven through press
 * on the latest ShadowDialog.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.ContentCache;
import app.ui.PendingStreamHolder;

/** The other Stalker live screens, each opened the way Home or TvCat opens it. */
public class StalkerScreensTest extends PortalTest {

    @Before
    public void freshSession() {
        StalkerTest.loginStalker();
        server.stalkerLog.clear();
        // ContentCache is static; if it were left filled, a channel list from an earlier test
        // would satisfy the size waits at once.
        ContentCache.channels.clear();
        ContentCache.pendingItems.clear();
        // Nulls the static favourites store so favourites saved by an earlier test do not show up
        // here.
        ChannelsNewActivity2.favoritesStore = null;
        requests().clear();
    }

    /** Presses Home's Live TV with this style and live player chosen, and opens the screen it starts. */
    private static <T extends Activity> T live(String style, String player, Class<T> screen) {
        Context app = RuntimeEnvironment.getApplication();
        // The two preferences together decide what Home starts: tvsmartstyle with liveexoplayer
        // gives XExoPlayerActivity, and with liveandroidplayer XIjkPlayerActivity.
        app.getSharedPreferences("livetvPreferences", 0).edit().putString("tvlivestyle", style).commit();
        app.getSharedPreferences("liveplayerPreferences", 0).edit().putString("liveappplayer", player).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_live).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    private static void key(Activity screen, int code) {
        // Key events go straight to onKeyDown, skipping view focus and dispatch.
        screen.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void played(int channel) {
        // A channel counts as played once its stream is requested; channel 501, for example, is
        // /stalker_portal/play/501.ts.
        waitFor(() -> requests().contains("/stalker_portal/play/" + channel + ".ts"));
    }

    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(AbsListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.chan_name)).getText().toString();
    }

    private static List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(name(list, i));
        }
        return names;
    }

    /** Clicks a button of the dialog shown last. */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Focuses a row the way the D-pad does. */
    private static void select(AdapterView<?> list, int position) {
        list.setSelection(position);
        // Calls the selected listener directly, with a null view, so the screen's selection
        // handling runs at once.
        list.getOnItemSelectedListener().onItemSelected(list, null, position, position);
    }

    /** Opens TvCat's category cell; returns the intent it starts. */
    private static Intent category(int position) {
        TvCatActivity cat = Robolectric.buildActivity(TvCatActivity.class).setup().get();
        // The grid fills asynchronously; the started intent is returned unopened so the caller
        // chooses how to build the screen.
        waitFor(() -> cat.categoryGrid.getAdapter() != null);
        click(cat.categoryGrid, position);
        return shadowOf(cat).getNextStartedActivity();
    }

    @Test
    public void theSmartScreenFromHomeLoadsTheCategoriesPlaysZapsAndShowsTheGuideOverlay() {
        ExoSmartTvPlayerActivity screen = live("tvsmartstyle", "", ExoSmartTvPlayerActivity.class);
        waitFor(() -> screen.channelList.getAdapter() != null && screen.channels.size() == 3);
        click(screen.channelList, 0);
        played(501);
        // The overlay shows the channel number, a dot and the name.
        assertEquals("1. Harbour News", screen.channelNameText.getText().toString());
        screen.videoSurface.performClick();
        assertEquals(View.VISIBLE, screen.infoLayout.getVisibility());
        // The key code held in AppConfig.menuWidth is the one expected to open the guide overlay.
        key(screen, AppConfig.menuWidth);
        assertEquals(View.VISIBLE, screen.epgLayout.getVisibility());
        // DPAD_UP zaps to the next channel, so stream 502 is requested.
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        played(502);
        // BACK is expected to hide the info overlay opened by the tap.
        key(screen, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, screen.infoLayout.getVisibility());
    }

    @Test
    public void aLockedChannelOfTheSmartScreenPlaysOnlyWithThePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("liveplayerPreferences", 0).edit().putString("liveappplayer", "liveexoplayer").commit();
        // The screen is built straight from the intent TvCat gives for cell 3; only the live
        // player preference is set beforehand.
        ActivityController<ExoSmartTvPlayerActivity> controller = Robolectric.buildActivity(ExoSmartTvPlayerActivity.class, category(3)).setup();
        ExoSmartTvPlayerActivity sports = controller.get();
        waitFor(() -> sports.channels.size() == 2);
        // Cell 3 holds two channels and the second is locked, so clicking it prompts for the PIN
        // before anything plays.
        click(sports.channelList, 1);
        StalkerTest.pin("9999");
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        // A wrong PIN is refused; AppConfig.serverPort is accepted, after which channel 504 is
        // requested.
        StalkerTest.pin(AppConfig.serverPort);
        played(504);
        // Coming back to the screen plays the channel again.
        requests().clear();
        // Resume waits until the pause has cleared PendingStreamHolder.pendingUrl, so the second
        // request for 504 must come from resume.
        controller.pause();
        waitFor(() -> PendingStreamHolder.pendingUrl == null);
        controller.resume();
        played(504);
        // Zapping back onto the locked channel in full screen asks for the PIN again.
        sports.videoSurface.performClick();
        // DOWN moves off the locked channel to 503; UP then returns to it, which must raise a new
        // PIN dialog rather than leave the earlier one as latest.
        key(sports, KeyEvent.KEYCODE_DPAD_DOWN);
        played(503);
        Dialog asked = ShadowDialog.getLatestDialog();
        key(sports, KeyEvent.KEYCODE_DPAD_UP);
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        // Runs the rest of the lifecycle so the screen is destroyed before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void theSmartExoScreensMenuTogglesAFavouriteAndOpensTheGuide() {
        XExoPlayerActivity screen = live("tvsmartstyle", "liveexoplayer", XExoPlayerActivity.class);
        waitFor(() -> screen.channelList.getAdapter() != null && screen.channels.size() == 3);
        // Selects row 1, the channel the menu acts on.
        screen.channelList.setSelection(1);
        key(screen, KeyEvent.KEYCODE_MENU);
        // In the menu dialog, movies_button toggles the favourite and series_button opens the week
        // guide.
        press(R.id.movies_button);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(screen.channelList, 1).findViewById(R.id.fav_icon).getVisibility());

        key(screen, KeyEvent.KEYCODE_MENU);
        press(R.id.series_button);
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(EPGOfWeekActivity.class.getName(), guide.getComponent().getClassName());
        // The guide receives the selected channel as a serialized Channel extra, here City Report
        // from row 1.
        assertEquals("City Report", ((Channel) guide.getSerializableExtra("currentChannelObj")).name);
    }

    @Test
    public void theSmartIjkScreenPlaysAndRemovingAFavouriteInTheFavouritesViewCountsTheRest() {
        XIjkPlayerActivity screen = live("tvsmartstyle", "liveandroidplayer", XIjkPlayerActivity.class);
        waitFor(() -> screen.channels.size() == 3 && !screen.isLoading);
        click(screen.channelList, 0);
        played(501);
        screen.channelList.setSelection(0);
        key(screen, KeyEvent.KEYCODE_MENU);
        press(R.id.movies_button);

        // Category position 1 named FAVORITE opens the favourites view, where Harbour News is
        // expected after being added above.
        Intent favourites = new Intent(screen, XIjkPlayerActivity.class).putExtra("catPos", 1).putExtra("catName", "FAVORITE");
        XIjkPlayerActivity view = Robolectric.buildActivity(XIjkPlayerActivity.class, favourites).setup().get();
        assertEquals(Arrays.asList("Harbour News"), names(view.channelList));
        view.channelList.setSelection(0);
        key(view, KeyEvent.KEYCODE_MENU);
        press(R.id.movies_button);
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        // Once the only favourite is removed, the counter is expected to read (1/0) and the list
        // to be empty.
        assertEquals("(1/0)", view.channelCountView.getText().toString());
        assertTrue(names(view.channelList).isEmpty());
    }

    @Test
    public void theGridScreenLoadsTheNextPageForACellNotLoadedYetAndPlaysACell() {
        ExoGridTvPlayerActivity screen = live("tvgridstyle", "", ExoGridTvPlayerActivity.class);
        // The first page holds 3 of the 5 channels; the cells past it load the second page.
        waitFor(() -> screen.channelAdapter != null && screen.channelAdapter.category.channels.size() == 5);
        assertEquals(5, screen.channelGrid.getAdapter().getCount());
        // Grid cells show the number, two spaces and the name, unlike the number-and-dot form of
        // the full name.
        assertEquals("4  Locked Arena", name(screen.channelGrid, 3));
        click(screen.channelGrid, 0);
        played(501);
        assertEquals("1. Harbour News", screen.channelFullName.getText().toString());
    }

    @Test
    public void theClassicScreenListsTheChannelsInOneColumnAndPlaysOne() {
        ExoClassicTvPlayerActivity screen = live("tvclassicstyle", "", ExoClassicTvPlayerActivity.class);
        // The single column is set before channels arrive, so it is checked before the wait.
        assertEquals(1, screen.channelGrid.getNumColumns());
        waitFor(() -> screen.channelAdapter != null && screen.channelAdapter.category.channels.size() == 5);
        click(screen.channelGrid, 1);
        played(502);
    }

    @Test
    public void onATvTheClassicIjkScreenKeepsItsFavouritesOnThePortal() {
        // Switches Robolectric's UiModeManager to television; with the same preferences the phone
        // test below gets ChannelsNewActivity4 instead of ChannelsNewActivity2.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        ChannelsNewActivity2 screen = live("tvclassicstyle", "liveandroidplayer", ChannelsNewActivity2.class);
        waitFor(() -> screen.channelListAdapter != null && screen.channels.size() == 3 && !screen.showingCategories);
        click(screen.channelList, 0);
        played(501);
        // A long-press on row 1 followed by the dialog's positive button is expected to save City
        // Report as a portal favourite, which the server logs as set_fav for the active MAC.
        screen.channelList.getOnItemLongClickListener().onItemLongClick(screen.channelList, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.stalkerLog.contains("set_fav " + StalkerTest.ACTIVE_MAC));
        // Category 1 is then expected to list only the favourite.
        click(screen.categoryList, 1);
        waitFor(() -> names(screen.channelList).equals(Arrays.asList("City Report")));
    }

    @Test
    public void onAPhoneTheClassicIjkScreenKeepsBareIdsAsPortalFavourites() {
        ChannelsNewActivity4 screen = live("tvclassicstyle", "liveandroidplayer", ChannelsNewActivity4.class);
        waitFor(() -> screen.channelListAdapter != null && screen.channels.size() == 3 && !screen.showingCategories);
        select(screen.channelList, 0);
        key(screen, KeyEvent.KEYCODE_MENU);
        press(R.id.movies_button);
        assertEquals("Channel Added to Favourites.", ShadowToast.getTextOfLatestToast());
        // Favourites are kept as bare channel ids, here the string 501.
        assertEquals(Arrays.asList("501"), ChannelsNewActivity2.favoritesStore.getFavourites());
        waitFor(() -> server.stalkerLog.contains("set_fav " + StalkerTest.ACTIVE_MAC));
        click(screen.categoryList, 1);
        waitFor(() -> names(screen.channelList).equals(Arrays.asList("Harbour News")));
    }

    @Test
    public void theGridIjkScreenPlaysACellAndItsMenuAddsAFavouriteAndOpensTheGuide() {
        ChannelsNewActivity3 screen = live("tvgridstyle", "liveandroidplayer", ChannelsNewActivity3.class);
        waitFor(() -> screen.channelAdapter != null && screen.channelAdapter.category.channels.size() == 5);
        click(screen.channelGrid, 0);
        played(501);
        screen.channelGrid.setSelection(2);
        key(screen, KeyEvent.KEYCODE_MENU);
        press(R.id.movies_button);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        // The favourite is looked up by channel id 503 together with the portal signature.
        assertTrue(screen.favoritesDb.containsChannel(503, AppConfig.signature));
        key(screen, KeyEvent.KEYCODE_MENU);
        press(R.id.series_button);
        assertEquals(EPGOfWeekActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onAFormulerBoxTvCatOpensItsScreenWhichPlaysAndClosesAfterTheExpiredDialog() {
        // With the manufacturer set to this value, TvCat is expected to start
        // ChannelsFormulerActivity for cell 2.
        ShadowBuild.setManufacturer("Formuler");
        Intent intent = category(2);
        assertEquals(ChannelsFormulerActivity.class.getName(), intent.getComponent().getClassName());
        ChannelsFormulerActivity news = Robolectric.buildActivity(ChannelsFormulerActivity.class, intent).setup().get();
        waitFor(() -> news.channels.size() == 2 && !news.isLoading);
        click(news.channelList, 1);
        played(502);

        // Switches to the expired MAC and clears pendingUrl so the second screen starts without
        // the earlier stream and hits the expired account.
        StalkerTest.useMac(StalkerTest.EXPIRED_MAC);
        PendingStreamHolder.pendingUrl = null;
        ChannelsFormulerActivity expired = Robolectric.buildActivity(ChannelsFormulerActivity.class, intent).setup().get();
        waitFor(() -> expired.errorDialog != null);
        // Confirming the error dialog is expected to close the screen.
        expired.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> expired.isFinishing());
    }
}
