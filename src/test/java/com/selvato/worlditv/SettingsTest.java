/*
 * Drives SettingActivity under Robolectric, opening settings entries into the settings frame and
 * checking what the panes write to shared preferences, which activities they start and which
 * toasts they show. The open helper builds a fully set-up activity, and pane clicks an entry,
 * drains the main looper and reads whatever fragment then sits in the settings frame. Several
 * tests then check the effect somewhere else: the changed PIN against the menu-key gate, a hidden
 * category against the Live TV category list, and the boot option against BootReceiver. Login,
 * polling and the base URL come through PortalTest, which the class extends.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.CategoryDatabase2;
import app.ui.AppConfig;

public class SettingsTest extends PortalTest {

    private static SettingActivity open() {
        // setup runs create, start, resume and makes the activity visible, so its views can be
        // found and clicked straight away.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks a settings entry and returns the pane it put into the frame. */
    private static android.app.Fragment pane(SettingActivity settings, int entry) {
        settings.findViewById(entry).performClick();
        // The click posts the fragment change to the main looper, so without idling here
        // findFragmentById would still return the pane shown before.
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getFragmentManager().findFragmentById(R.id.settings_frame_container);
    }

    private static void type(Object root, int id, String text) {
        // The PIN fields sit in the activity's pane in some tests and inside a dialog in others,
        // so either root is accepted; any other type fails the Activity cast with
        // ClassCastException.
        EditText field = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        field.setText(text);
    }

    @Test
    public void everyEntryOpensItsPaneAndTheSixthBackgroundClickTheLiveTimeDialog() {
        SettingActivity settings = open();
        // Before any click the frame already holds WifiStatusFragment, the same pane the last
        // entry (Network) opens again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WifiStatusFragment", settings.getFragmentManager().findFragmentById(R.id.settings_frame_container).getClass().getSimpleName());
        // Each row is the entry's view id, the expected simple class name of its pane and the
        // title expected in currentOptionText; rows are clicked in this order.
        Object[][] entries = {
                {R.id.update_tv, "UpdateFragment", "Check For Updates"}, {R.id.appinfo_tv, "AppInfoFragment", "Application Info"},
                {R.id.clearcache_tv, "ClearCacheFragment", "Clear Application Cache"}, {R.id.stbplayer_tv, "PlayerChoiceFragment", "Choose VOD Player"},
                {R.id.allsettings_tv, "AllSettingsFragment", "All Settings"}, {R.id.stbmodel_tv, "StbModelFragment", "STB Model"},
                {R.id.manage_cat_tv, "HideCategoryFragment", "Manage Categories"}, {R.id.parental_control_tv, "ParentalControlFragment", "Parental Control"},
                {R.id.stbhw_tv, "HwInfoFragment", "STB Hardware"}, {R.id.stb_background, "WallpaperFragment", "Change STB Background"},
                {R.id.stbplayer_live, "LivePlayerOptionsFragment", "Choose Live Player"}, {R.id.loading_strategy_tv, "LoadStrategyFragment", "Loading Strategy"},
                {R.id.user_account_tv, "LogoutFragment", "User Account"}, {R.id.boot_options_tv, "BootOptionsFragment", "Auto Boot Up Option"},
                {R.id.vod_options_tv, "VodStyleFragment", "VOD Screen Options"}, {R.id.live_options_tv, "LiveScreenOptionsFragment", "LIVE Screen Options"},
                {R.id.wifi_tv, "WifiStatusFragment", "Network"}};
        for (Object[] entry : entries) {
            // The id was boxed into Object[], so it comes back out through an Integer cast.
            android.app.Fragment fragment = pane(settings, (Integer) entry[0]);
            assertEquals(entry[1], fragment.getClass().getSimpleName());
            // A non-null view shows the pane went through onCreateView, not only that it was added
            // to the manager.
            assertNotNull(fragment.getView());
            assertEquals(entry[2], settings.currentOptionText.getText().toString());
        }
        // All Settings and the background were clicked once each; four more background clicks
        // make the sixth count.
        for (int i = 0; i < 4; i++) {
            pane(settings, R.id.stb_background);
        }
        // After the sixth background click the latest dialog is expected to be the live-time
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.p1_checkbox)).performClick();
        // Ticking the first check box and then pressing cancel is expected to store 5000 under
        // PrefTimePlayerName; the 0 default of getInt makes an unwritten value fail the check.
        dialog.findViewById(R.id.boot_dialogue_cancel_button).performClick();
        assertEquals(5000, settings.getSharedPreferences("PrefTimePlayer", 0).getInt("PrefTimePlayerName", 0));
    }

    @Test
    public void changedPinIsTheOneTheGateAccepts() {
        // Sets AppConfig.serverPort to 0000, the value typed next as the old password, which the
        // update is expected to accept.
        AppConfig.serverPort = "0000";
        SettingActivity settings = open();
        pane(settings, R.id.parental_control_tv);
        type(settings, R.id.parent_pass_et, "0000");
        type(settings, R.id.new_pass_et, "4321");
        settings.findViewById(R.id.req_send_button).performClick();
        assertEquals("Parent Password Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The new PIN is expected under portalpass in the Preferences file.
        assertEquals("4321", settings.getSharedPreferences("Preferences", 0).getString("portalpass", ""));

        // MENU presses go straight to onKeyDown; after the sixth the PIN gate is expected to be
        // the latest dialog.
        for (int i = 0; i < 6; i++) {
            settings.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        }
        Dialog gate = ShadowDialog.getLatestDialog();
        // 0000 is still in AppConfig.serverPort, yet the gate is expected to refuse it, so the
        // gate must be checking the PIN changed above.
        type(gate, R.id.lock_et, "0000");
        gate.findViewById(R.id.lock_ok_button).performClick();
        assertEquals("Incorrect Pin", ShadowToast.getTextOfLatestToast());
        type(gate, R.id.lock_et, "4321");
        gate.findViewById(R.id.lock_ok_button).performClick();
        // Only the new PIN 4321 is expected to start AdultsMobileActivity.
        assertEquals("com.selvato.worlditv.AdultsMobileActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void hiddenLiveCategoryLeavesTheLiveListUntilAllowedAgain() throws Exception {
        // Logs in with the demo account first, so HideCatActivity and the Live TV screen have
        // categories to load.
        loginXtream("demo", "demo1234");
        SettingActivity settings = open();
        pane(settings, R.id.manage_cat_tv);
        // The manage-categories pane asks for the PIN before starting HideCatActivity;
        // AppConfig.serverPort is typed as that PIN.
        type(settings, R.id.parent_pass_et, AppConfig.serverPort);
        settings.findViewById(R.id.req_send_button).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HideCatActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the start, so a new HideCatActivity is built from the recorded
        // intent to get the same extras.
        HideCatActivity hide = Robolectric.buildActivity(HideCatActivity.class, intent).setup().get();
        // Categories load asynchronously; a non-null seriesAdapter is taken as the sign that
        // tvCategories is filled.
        waitFor(() -> hide.seriesAdapter != null);
        String news = hide.tvCategories.get(1);
        // Clicking row 1 blocks it; in the reopened screen row 0 must stay checked, so a checked
        // box means the category is allowed.
        clickRow(hide.tvList, 1);
        assertEquals(news + " category is blocked.", ShadowToast.getTextOfLatestToast());
        CategoryDatabase2 db = new CategoryDatabase2(hide);
        // A blocked category is stored in catptable as AppConfig.loginPassword2 followed directly
        // by the category name.
        assertTrue(db.getCategories("catptable").contains(AppConfig.loginPassword2 + news));
        assertFalse(LiveTvTest.rows(LiveTvTest.tvScreen().categoryList.getAdapter()).contains(news));

        // A second instance from the same intent reads the blocked state back from the database
        // instead of reusing the first screen's adapters.
        HideCatActivity again = Robolectric.buildActivity(HideCatActivity.class, intent).setup().get();
        waitFor(() -> again.seriesAdapter != null);
        assertFalse(rowBox(again.tvList, 1).isChecked());
        assertTrue(rowBox(again.tvList, 0).isChecked());
        clickRow(again.tvList, 1);
        assertEquals(news + " category is unblocked.", ShadowToast.getTextOfLatestToast());
        // Only one category was blocked, so unblocking it leaves catptable empty.
        assertTrue(db.getCategories("catptable").isEmpty());
        assertTrue(LiveTvTest.rows(LiveTvTest.tvScreen().categoryList.getAdapter()).contains(news));
    }

    private static CheckBox rowBox(ListView list, int position) {
        // Builds a fresh row from the adapter rather than reading a drawn child, so the box
        // reflects the adapter's data even before layout.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.cat_checkbox);
    }

    private static void clickRow(ListView list, int position) {
        // Calls the item click listener directly with a freshly built row view; the position is
        // also passed as the row id.
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void logoutClearsTheAccountAndRestartsAtSplash() {
        loginXtream("demo", "demo1234");
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a remembered login so logout has something to clear; after logout the lookup with
        // default no must return no, so the key is either removed or set to no.
        app.getSharedPreferences("loginprefs", 0).edit().putString("loginviapin", base + "?username=demo&password=demo1234").commit();
        // The expiry text is stored in M3UPreferences under AppConfig.loginPassword2, and the
        // account pane is expected to show it unchanged.
        app.getSharedPreferences("M3UPreferences", 0).edit().putString(AppConfig.loginPassword2, "31/12/2030 Tuesday").commit();
        SettingActivity settings = open();
        pane(settings, R.id.user_account_tv);
        assertEquals("31/12/2030 Tuesday", ((TextView) settings.findViewById(R.id.expiry_date)).getText().toString());
        settings.findViewById(R.id.login_logout_btn).performClick();
        // idleFor advances the main looper's clock by four seconds, so any delayed work posted by
        // logout runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("no", app.getSharedPreferences("loginprefs", 0).getString("loginviapin", "no"));
        assertTrue(app.getSharedPreferences("M3UPreferences", 0).getAll().isEmpty());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry exactly NEW_TASK and CLEAR_TASK; any extra flag makes the
        // equality fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void bootOptionOnMakesBootStartHome() {
        Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With the boot option still off, the boot broadcast is expected to start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        SettingActivity settings = open();
        pane(settings, R.id.boot_options_tv);
        // Ticking the box turns the option on, after which the same broadcast must start
        // HomeActivity.
        settings.findViewById(R.id.p1_checkbox).performClick();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vodPlayerChoiceIsTheValueTheDetailScreensCompare() {
        SettingActivity settings = open();
        pane(settings, R.id.stbplayer_tv);
        // Ticking vlc_player_checkbox is expected to store vodexoplayer, and ticking
        // android_player_checkbox to store vodvlcplayer; the test pins these exact strings.
        settings.findViewById(R.id.vlc_player_checkbox).performClick();
        assertEquals("vodexoplayer", settings.getSharedPreferences("playerPreferences", 0).getString("appplayer", ""));
        settings.findViewById(R.id.android_player_checkbox).performClick();
        assertEquals("vodvlcplayer", settings.getSharedPreferences("playerPreferences", 0).getString("appplayer", ""));
        // The two boxes act as a pair: ticking the second clears the first.
        assertFalse(((CheckBox) settings.findViewById(R.id.vlc_player_checkbox)).isChecked());
    }

    @Test
    public void offeredUpdateIsDownloadedAndHandedToTheInstaller() {
        // An app version of 0.9 is below the 1.0 build on offer (its file name appears in
        // downloadUrl), so the check is expected to show updateDialog.
        AppConfig.appVersion = "0.9";
        // Granting storage writes up front keeps the download from stopping at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = open();
        pane(settings, R.id.update_tv);
        waitFor(() -> settings.updateDialog != null);
        settings.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes asynchronously, so the test polls with peek until an install
        // intent is recorded, leaving it in place for getNextStartedActivity.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        // The APK MIME type is what marks the intent for the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(base + "files/worlditv-1.0.apk", settings.downloadUrl);
    }

    @Test
    public void appListLaunchesTheChosenApp() {
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView grid = apps.findViewById(R.id.apps_grid);
        assertTrue(grid.getCount() > 0);
        // A null view is passed, so the listener only gets position 0 and id 0; cell 0 is expected
        // to start SplashActivity.
        grid.performItemClick(null, 0, 0);
        Intent launched = shadowOf(apps).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
    }
}
