/*
 * Exercises the live TV screens over the Xtream player API against the test portal. Which activity
 * Home opens depends on the device mode and the stored live TV style, so helpers set TV mode or
 * the classic style before going through Home. Tests check the category and channel lists, which
 * leave out hidden and adult groups on all but the classic screen. They also check channel
 * stepping, favourites, search and the PIN-locked adult group on the classic screen. Each expected
 * stream path must reach the server, as read back through requests(). Much of what the screens
 * read is static or persisted, so each test logs in again and helpers reset what they depend on.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.db.ChannelHistoryDatabase;
import app.db.FavouriteChannelDatabase;
import app.model.ChannelItem;
import app.ui.AppConfig;
import com.selvato.worlditv.LiveTv.ATvBoxExoTvPlayerActivity;

/** Live TV over the Xtream player API: the TV/tablet screen, the phone screen, the classic TV screen and the adult section. */
public class LiveTvTest extends PortalTest {

    @Before
    public void forgetEarlierRequests() {
        // The request log is shared, so it is emptied before each test; otherwise an earlier
        // test's stream fetch could satisfy the contains checks.
        requests().clear();
    }

    /** Logs in as demo and opens the live screen the way Home's Live TV button does on this device. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T live() throws Exception {
        loginXtream("demo", "demo1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_live).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The class comes from the intent Home starts, so one helper yields the TV, phone or
        // classic screen; the caller's target type must match that class or the cast fails.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Puts the device in TV mode. */
    private static void television() {
        // Without this the device is not in TV mode and Home opens the phone screen, which is how
        // phoneScreen gets it.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Activity.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Channel rows are shown by name and other rows, such as categories, by toString.
            rows.add(item instanceof ChannelItem ? ((ChannelItem) item).name : item.toString());
        }
        return rows;
    }

    private static List<String> names(Vector<ChannelItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelItem channel : channels) names.add(channel.name);
        return names;
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void longClick(AdapterView<?> list, int position) {
        // The long-click listener is called directly with a null view, which works only while the
        // handlers here ignore that argument.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** Presses a button of the dialog on screen, after typing into its text field if a text is given. */
    private static void answer(int field, String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The field is read only when text is given, so callers pass 0 as the field for plain
        // confirmation dialogs.
        if (text != null) ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    private static void played(String streamId) {
        // Streams are requested under the user and password path segments followed by the stream
        // id.
        waitFor(() -> requests().contains("/demo/demo1234/" + streamId));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static XExoPlayerM3UActivity tvScreen() throws Exception {
        television();
        XExoPlayerM3UActivity tv = live();
        // Waiting until the adapter and player exist and the first channel has started keeps later
        // clicks from racing the initial load.
        waitFor(() -> tv.channelAdapter != null && tv.player != null && tv.player.k() == 3);
        return tv;
    }

    private static ExoMobileChannelsActivity phoneScreen() throws Exception {
        ExoMobileChannelsActivity phone = live();
        // The phone screen is ready once PlayVector holds the two channels of the first group
        // shown.
        waitFor(() -> phone.PlayVector.size() == 2);
        return phone;
    }

    @Test
    public void tvListsCategoriesWithoutHiddenAndAdultAndPlaysTheFirst() throws Exception {
        loginXtream("demo", "demo1234");
        // Hidden categories are keyed by the AppConfig.loginPassword2 prefix plus the name, so
        // Sports is hidden for this login only; Adult is left out without any entry.
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.loginPassword2 + "Sports", "catptable");
        XExoPlayerM3UActivity tv = tvScreen();
        // FAVORITE always leads, which is why later tests click row 0 for favourites.
        assertEquals(List.of("FAVORITE", "News", "Radio"), rows(tv.categoryList.getAdapter()));
        assertEquals(List.of("News One", "World Report"), rows(tv.channelList.getAdapter()));
        assertEquals("1. News One", tv.channelFullName.getText().toString());
        // The first channel starts playing on its own, requested under the /live/ path.
        assertTrue(requests().contains("/live/demo/demo1234/101.ts"));
    }

    @Test
    public void tvChannelClickPlaysBaseUserPassId() throws Exception {
        XExoPlayerM3UActivity tv = tvScreen();
        click(tv.channelList, 1);
        played("102");
        waitFor(() -> requests().contains("/live/demo/demo1234/102.ts"));
        // The channel label is numbered by position in the list, as in "2. World Report".
        assertEquals("2. World Report", tv.channelFullName.getText().toString());
    }

    /** A favourite whose stream the server no longer has. */
    private static void favouriteGoneChannel() throws Exception {
        loginXtream("demo", "demo1234");
        // Stream 999 does not exist on the test server, and the favourite is stored under this
        // login's prefix so this login's favourites row lists it.
        ChannelItem gone = ChannelItem.fromJson(new JSONObject("{\"stream_id\":999,\"num\":9,\"name\":\"Gone\"}"));
        new FavouriteChannelDatabase(RuntimeEnvironment.getApplication()).insertChannel(gone, AppConfig.loginPassword2);
    }

    @Test
    public void tvUnknownStreamShowsTheInfoPanelAndRetries() throws Exception {
        favouriteGoneChannel();
        XExoPlayerM3UActivity tv = tvScreen();
        // Row 0 is favourites, which here holds only the missing channel.
        click(tv.categoryList, 0);
        click(tv.channelList, 0);
        played("999");
        waitFor(() -> tv.channelInfoLayout.getVisibility() == View.VISIBLE);
        // After the failed play the info panel shows and a retry runnable stays posted on the
        // screen's handler.
        assertTrue(tv.handler.hasCallbacks(tv.retryPlayRunnable));
    }

    @Test
    public void phoneUnknownStreamShowsTheInfoPanelAndRetries() throws Exception {
        favouriteGoneChannel();
        ExoMobileChannelsActivity phone = phoneScreen();
        click(phone.categoryListView, 0);
        click(phone.listView, 0);
        waitFor(() -> phone.Channel_Info_Layout.getVisibility() == View.VISIBLE);
        assertTrue(phone.handler.hasCallbacks(phone.runnable));
    }

    @Test
    public void tvUpAndDownInFullScreenStepChannels() throws Exception {
        XExoPlayerM3UActivity tv = tvScreen();
        // Clicking the video surface switches to full screen, where D-pad up moves to the next
        // channel and down goes back.
        tv.surfaceView.performClick();
        tv.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // The label changes before the stream is requested, so it is checked before waiting for
        // the request.
        assertEquals("2. World Report", tv.channelFullName.getText().toString());
        played("102");
        tv.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("1. News One", tv.channelFullName.getText().toString());
    }

    @Test
    public void tvFavouriteIsAddedListedInRowZeroAndRemoved() throws Exception {
        XExoPlayerM3UActivity tv = tvScreen();
        longClick(tv.channelList, 1);
        // A confirmation has no text field, so only its OK button is pressed.
        answer(0, null, R.id.dialog_okay);
        assertEquals("Added To Favorites.", ShadowToast.getTextOfLatestToast());
        click(tv.categoryList, 0);
        assertEquals(List.of("World Report"), names(tv.channels));
        longClick(tv.channelList, 0);
        answer(0, null, R.id.dialog_okay);
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        // Removing the only favourite while row 0 is open empties the list at once.
        assertEquals(0, tv.channelList.getAdapter().getCount());
    }

    @Test
    public void tvSearchFindsAChannel() throws Exception {
        XExoPlayerM3UActivity tv = tvScreen();
        tv.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The query is typed in capitals, and "news" on the phone screen matches the same way, so
        // matching ignores case.
        answer(R.id.search_et, "REPORT", R.id.search_ok_button);
        assertEquals(List.of("World Report"), names(tv.channels));
        // The counter shows the position in, and the size of, the filtered list.
        assertEquals("(1 / 1)", text(tv, R.id.channels_count));
    }

    @Test
    public void tvAdultScreenListsOnlyTheAdultChannels() {
        loginXtream("demo", "demo1234");
        television();
        // The adult screen is opened directly rather than through Home; it lists only the adult
        // group, whose stream path has no /live/ segment.
        AdultActivity adult = Robolectric.buildActivity(AdultActivity.class).setup().get();
        waitFor(() -> adult.player != null && adult.player.k() == 3);
        assertEquals(List.of("Late Night"), rows(adult.channelList.getAdapter()));
        assertEquals("Adult", adult.channelsCategory.getText().toString());
        assertTrue(requests().contains("/demo/demo1234/301"));
    }

    @Test
    public void phoneListsCategoriesWithoutHiddenAndAdultAndPlaysTheClickedChannel() throws Exception {
        loginXtream("demo", "demo1234");
        // Hiding News for this login makes Sports the first group, so its channels load first.
        new CategoryDatabase2(RuntimeEnvironment.getApplication()).insertCategory(AppConfig.loginPassword2 + "News", "catptable");
        ExoMobileChannelsActivity phone = phoneScreen();
        assertEquals(List.of("FAVORITE", "Sports", "Radio"), rows(phone.categoryListView.getAdapter()));
        assertEquals(List.of("Sport Arena", "Goal TV"), rows(phone.listView.getAdapter()));
        click(phone.listView, 1);
        assertEquals("Goal TV", text(phone, R.id.channel_full_name));
        played("202");
        waitFor(() -> phone.player.k() == 3);
        // Row 2 is Radio, after FAVORITE and Sports; its channels load in the background, so the
        // test waits on PlayVector.
        click(phone.categoryListView, 2);
        waitFor(() -> names(phone.PlayVector).equals(List.of("Jazz Radio")));
    }

    @Test
    public void phoneNextAndPreviousButtonsStepChannels() throws Exception {
        ExoMobileChannelsActivity phone = phoneScreen();
        click(phone.listView, 0);
        // next and back step one channel within the current list and update the name label at
        // once.
        phone.next.performClick();
        assertEquals("World Report", text(phone, R.id.channel_full_name));
        played("102");
        phone.back.performClick();
        assertEquals("News One", text(phone, R.id.channel_full_name));
    }

    @Test
    public void phoneFavouriteIsAddedListedInRowZeroAndRemoved() throws Exception {
        ExoMobileChannelsActivity phone = phoneScreen();
        longClick(phone.listView, 0);
        answer(0, null, R.id.dialog_okay);
        click(phone.categoryListView, 0);
        assertEquals(List.of("News One"), rows(phone.listView.getAdapter()));
        longClick(phone.listView, 0);
        answer(0, null, R.id.dialog_okay);
        assertEquals("Removed From Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, phone.listView.getAdapter().getCount());
    }

    @Test
    public void phoneSearchFindsAChannel() throws Exception {
        ExoMobileChannelsActivity phone = phoneScreen();
        phone.findViewById(R.id.search_layout).performClick();
        answer(R.id.search_et, "news", R.id.search_ok_button);
        assertEquals(List.of("News One"), rows(phone.listView.getAdapter()));
    }

    @Test
    public void phoneAdultScreenListsOnlyTheAdultChannels() {
        loginXtream("demo", "demo1234");
        AdultsMobileActivity adult = Robolectric.buildActivity(AdultsMobileActivity.class).setup().get();
        waitFor(() -> adult.player != null && adult.player.k() == 3);
        assertEquals(List.of("Late Night"), rows(adult.listView.getAdapter()));
        assertEquals("Late Night", text(adult, R.id.channel_full_name));
        assertTrue(requests().contains("/demo/demo1234/301"));
    }

    private static ATvBoxExoTvPlayerActivity classicScreen() throws Exception {
        // tvclassicstyle in livetvPreferences makes Home open the classic screen; commit writes
        // the value before Home reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("livetvPreferences", 0).edit().putString("tvlivestyle", "tvclassicstyle").commit();
        television();
        // favouritesStore is static, so it is reset here so that a store left by an earlier test
        // is not reused.
        ATvBoxExoTvPlayerActivity.favouritesStore = null;
        ATvBoxExoTvPlayerActivity classic = live();
        waitFor(() -> classic.player != null && classic.player.k() == 3);
        return classic;
    }

    @Test
    public void classicScreenLoadsTheGroupsAndUnlocksTheAdultOneWithThePin() throws Exception {
        // The PIN accepted further down is this serverPort value, which is set before the screen
        // opens.
        AppConfig.serverPort = "1234";
        ATvBoxExoTvPlayerActivity classic = classicScreen();
        // Unlike the other screens, the classic one keeps the Adult group in its list, behind the
        // PIN.
        assertEquals(List.of("FAVORITE", "News", "Sports", "Adult", "Radio"), rows(classic.categoryList.getAdapter()));
        assertEquals("1. News One", classic.channelFullName.getText().toString());
        played("101");

        click(classic.categoryList, 3);
        answer(R.id.lock_et, "0000", R.id.lock_ok_button);
        // A wrong PIN shows a toast and loads no channels; the next answer goes to the latest
        // dialog.
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        assertEquals(0, classic.channels.size());
        answer(R.id.lock_et, "1234", R.id.lock_ok_button);
        assertEquals(List.of("Late Night"), names(classic.channels));
    }

    @Test
    public void classicScreenKeepsFavouritesByNameAndTheWatchedChannels() throws Exception {
        ATvBoxExoTvPlayerActivity classic = classicScreen();
        // Opening the screen records the playing channel in the watched history as the login
        // prefix plus the channel name.
        assertEquals(List.of(AppConfig.loginPassword2 + "News One"), new ChannelHistoryDatabase(classic).getLiveHistory());
        longClick(classic.channelList, 1);
        answer(0, null, R.id.dialog_okay);
        // This screen's toast spells Favourites differently from the TV and phone screens.
        assertEquals("Added To Favourites.", ShadowToast.getTextOfLatestToast());
        click(classic.categoryList, 0);
        assertEquals(List.of("World Report"), names(classic.channels));
    }
}
