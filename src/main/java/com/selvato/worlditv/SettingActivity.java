/*
 * Settings screen: onCreate picks a TV, tablet or mobile layout, registers itself as click
 * listener on the menu entries and opens on the Network pane. Each entry click puts a new pane
 * fragment into settings_frame_container and writes its title into currentOptionText.
 * menuKeyPressCount is shared by the menu key and two entries; the sixth counted event opens
 * either the PIN dialog, which leads to an adult activity, or the live time dialog, which stores
 * one of six values under PrefTimePlayerName. A storage grant for request 4123 starts
 * ApkDownloadTask when downloadUrl is set, and showLogoutProgress restarts at SplashActivity.
 */
package com.selvato.worlditv;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.w_2;

import app.ui.AllSettingsFragment;
import app.ui.AppConfig;
import app.ui.AppInfoFragment;
import app.ui.BootOptionsFragment;
import app.ui.ClearCacheFragment;
import app.ui.HideCategoryFragment;
import app.ui.HwInfoFragment;
import app.ui.LivePlayerOptionsFragment;
import app.ui.LiveScreenOptionsFragment;
import app.ui.LoadStrategyFragment;
import app.ui.LogoutFragment;
import app.ui.ParentalControlFragment;
import app.ui.PlayerChoiceFragment;
import app.ui.StbModelFragment;
import app.ui.UpdateFragment;
import app.ui.VodStyleFragment;
import app.ui.WallpaperFragment;
import app.ui.WifiStatusFragment;

/**
 * The activity is its own View.OnClickListener, so a single onClick switch, keyed on the view id,
 * serves every entry that onCreate registers.
 */
public class SettingActivity extends e.h_2  implements View.OnClickListener {

    public static final int NO_FLAG = 0;

    /**
     * Root view whose background comes from the image load in onCreate, or from
     * colorSettingBackground when that load fails.
     */
    public RelativeLayout topRelativeLayout;

    /**
     * Menu entries looked up in onCreate; most of them get this activity as their click listener
     * there and are used without null checks.
     */
    public TextView stbBackgroundText;
    public TextView wifiText;
    public TextView manageCategoriesText;
    public TextView updateText;
    public TextView clearCacheText;
    public TextView parentalControlText;
    public TextView appInfoText;
    public TextView allSettingsText;
    public TextView vodPlayerText;
    public TextView livePlayerText;
    public TextView loadingStrategyText;
    public TextView userAccountText;
    public TextView bootOptionsText;
    /**
     * Title above the pane; every pane switch writes its label here. Each write is guarded by a
     * null check, so a layout without R.id.current_option still switches panes.
     */
    public TextView currentOptionText;

    /**
     * Counts menu key presses together with successful All Settings and Change STB Background
     * clicks, and resets to 0 on reaching 6. Example: three menu presses followed by three All
     * Settings clicks open the PIN dialog on the last click; if the sixth event is a background
     * click instead, the live time dialog opens.
     */
    public int menuKeyPressCount = 0;

    /**
     * Read from R.bool.isTablet in onCreate; it chooses the layout, the window flags and which
     * adult activity an accepted PIN opens.
     */
    public boolean isTablet;

    /**
     * Filled from the default display in onCreate. Its densityDpi goes with uiModeManager into
     * HomeActivity.isTvMode, both for the layout choice and again when a PIN is accepted.
     */
    public DisplayMetrics displayMetrics;
    public UiModeManager uiModeManager;

    /**
     * Progress dialog of showLogoutProgress. The delayed runnables read this field rather than a
     * local, so a second call replaces the dialog they act on.
     */
    public ProgressDialog logoutDialog;

    /** The update offer of the update pane (UpdateCheckListener) and its download. */
    public androidx.appcompat.app.b_2 updateDialog;
    /**
     * Address handed to ApkDownloadTask once write permission comes back granted; while it is
     * null, a grant starts nothing.
     */
    public String downloadUrl;
    /**
     * Set in onRequestPermissionsResult; each qualifying grant creates a new task and overwrites
     * this reference.
     */
    public ApkDownloadTask downloadTask;

    /**
     * Delegates to SplashActivity.hasStoragePermission, with this activity as the context.
     */
    public final boolean hasStoragePermission() {
        return SplashActivity.hasStoragePermission(this);
    }

    /**
     * Adds nothing to ApkDownloader beyond a constructor that passes on the context. Because it is
     * an inner class, each instance also keeps a reference to this activity.
     */
    public class ApkDownloadTask extends ApkDownloader {
        public ApkDownloadTask(Context context) {
            super(context);
        }
    }

    /** Write access granted after the update offer asked for it (4123): the download starts. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onCreate asks for WRITE_EXTERNAL_STORAGE with the same code 4123, so the answer to that
        // startup prompt also arrives here and starts a download only if downloadUrl is already
        // set. Only the first entry of grantResults is checked, and an empty array, as from a
        // cancelled request, starts nothing.
        if (requestCode == 4123 && downloadUrl != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadTask = new ApkDownloadTask(this);
            // downloadUrl is passed as the single element of the argument array.
            downloadTask.execute(new String[]{downloadUrl});
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each case builds a fresh pane, passes it with the container id
            // settings_frame_container to a new object made from p(), calls f() on that object and
            // then sets the title. A failure inside a case is printed, and the click does nothing
            // more.
            switch (view.getId()) {
                case R.id.wifi_tv:
                    try {
                        WifiStatusFragment mFragment = new WifiStatusFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        // The title comes from the fixed wording in each case, not from the text
                        // of the clicked view.
                        if (currentOptionText != null)
                            currentOptionText.setText("Network");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.update_tv:
                    try {
                        UpdateFragment mFragment = new UpdateFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Check For Updates");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.appinfo_tv:
                    try {
                        AppInfoFragment mFragment = new AppInfoFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Application Info");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.clearcache_tv:
                    try {
                        ClearCacheFragment mFragment = new ClearCacheFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Clear Application Cache");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.stbplayer_tv:
                    try {
                        PlayerChoiceFragment mFragment = new PlayerChoiceFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Choose VOD Player");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.allsettings_tv:
                    try {
                        AllSettingsFragment mFragment = new AllSettingsFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("All Settings");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Breaking here means a failed pane switch is not counted toward the
                        // sixth-event PIN dialog.
                        break;
                    }
                    // Every sixth successful click opens the PIN dialog
                    try {
                        // The counter is shared with onKeyDown and the background entry; see
                        // menuKeyPressCount.
                        menuKeyPressCount++;
                        if (menuKeyPressCount == 6) {
                            // The counter is reset before the dialog opens, so counting restarts
                            // from zero even if showLockDialog fails.
                            menuKeyPressCount = 0;
                            showLockDialog();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.stbmodel_tv:
                    try {
                        StbModelFragment mFragment = new StbModelFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("STB Model");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.manage_cat_tv:
                    try {
                        HideCategoryFragment mFragment = new HideCategoryFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Manage Categories");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.parental_control_tv:
                    try {
                        ParentalControlFragment mFragment = new ParentalControlFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Parental Control");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.stbhw_tv:
                    try {
                        HwInfoFragment mFragment = new HwInfoFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("STB Hardware");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // This entry also counts toward the sixth event, like All Settings, but when its
                // click is the sixth it opens the live time dialog instead.
                case R.id.stb_background:
                    try {
                        WallpaperFragment mFragment = new WallpaperFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Change STB Background");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // As in the All Settings case, a failed pane switch breaks out here
                        // without being counted.
                        break;
                    }
                    // Every sixth successful click opens the live time dialog
                    try {
                        menuKeyPressCount++;
                        if (menuKeyPressCount == 6) {
                            menuKeyPressCount = 0;
                            // Which dialog appears depends only on which counted event brings the
                            // counter to six.
                            showLiveTimeDialog();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.stbplayer_live:
                    try {
                        LivePlayerOptionsFragment mFragment = new LivePlayerOptionsFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Choose Live Player");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.loading_strategy_tv:
                    try {
                        LoadStrategyFragment mFragment = new LoadStrategyFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Loading Strategy");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.user_account_tv:
                    try {
                        LogoutFragment mFragment = new LogoutFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("User Account");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.boot_options_tv:
                    try {
                        BootOptionsFragment mFragment = new BootOptionsFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("Auto Boot Up Option");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.vod_options_tv:
                    try {
                        VodStyleFragment mFragment = new VodStyleFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("VOD Screen Options");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.live_options_tv:
                    try {
                        LiveScreenOptionsFragment mFragment = new LiveScreenOptionsFragment();
                        androidx.fragment.app.a_2 mFragmentTransaction = new androidx.fragment.app.a_2(p());
                        mFragmentTransaction.d(R.id.settings_frame_container, mFragment);
                        mFragmentTransaction.f();
                        if (currentOptionText != null)
                            currentOptionText.setText("LIVE Screen Options");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only KEYCODE_MENU is counted; every other key goes straight to the superclass.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menuKeyPressCount++;
                if (menuKeyPressCount == 6) {
                    // Reset first, as in onClick, so a failing dialog does not leave the counter
                    // at 6.
                    menuKeyPressCount = 0;
                    showLockDialog();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The superclass is always called afterwards, so counting never consumes the key, and the
        // return value is whatever the superclass returns.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTablet, displayMetrics and uiModeManager must be set before the layout choice below,
        // and the PIN dialog reuses them later.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("SettingActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " "
                + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

        int layoutID;
        // TV mode takes precedence: when isTvMode is true the TV layout is used even if isTablet
        // is also true.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
            layoutID = R.layout.activity_mainsettings_tv;
        } else if (isTablet) {
            layoutID = R.layout.activity_mainsettings;
        } else {
            layoutID = R.layout.activity_mainsettings_mobile;
        }

        // Every findViewById below looks in this layout. Apart from currentOptionText, the results
        // are dereferenced without null checks, so the chosen layout needs each of those ids.
        setContentView(layoutID);

        try {
            topRelativeLayout = findViewById(R.id.top_relative_layout);

            // Background image load through the f1 chain; the callback bodies either set the
            // loaded Drawable on topRelativeLayout or set colorSettingBackground on it.
            f1.c_2.c(this)
                    .c(this)
                    .m(R.drawable.back111)
                    .p()
                    .f(l1.l_2.a)
                    .w(new c2.c_2<Drawable>() {
                        @Override
                        public void h(Drawable placeholder) {

                        }

                        @Override
                        public void d(Drawable errorDrawable) {
                            topRelativeLayout.setBackgroundColor(z.a_2.b(SettingActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void i(Object resource) {
                            // The result arrives as Object and is cast to Drawable; any other type
                            // would throw ClassCastException here.
                            topRelativeLayout.setBackground((Drawable) resource);
                        }

                        @Override
                        public void f(Drawable placeholder) {
                            topRelativeLayout.setBackgroundColor(z.a_2.b(SettingActivity.this, R.color.colorSettingBackground));
                        }
                    });
        } catch (Exception ex) {
            // If the load chain throws synchronously, the same fallback color is applied here.
            topRelativeLayout.setBackgroundColor(z.a_2.b(SettingActivity.this, R.color.colorSettingBackground));
            ex.printStackTrace();
        }


        // Tablets also get an extra system UI visibility value, a hidden action bar and
        // HomeActivity.hideSystemUi; other devices only get fullscreen and keep-screen-on.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(SettingActivity.this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean hasAllPermissions = true;
        // Only WRITE_EXTERNAL_STORAGE is in the list, and the loop stops at the first permission
        // that is not granted.
        for (String permission : permissions) {
            int res = checkCallingOrSelfPermission(permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }

        if (!hasAllPermissions) {
            // Runtime requests exist only from API 23, so nothing is asked on older versions.
            // onCreate does not wait for the answer, which arrives in onRequestPermissionsResult
            // under code 4123.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4123);
            }
        }


        wifiText = findViewById(R.id.wifi_tv);
        updateText = findViewById(R.id.update_tv);
        appInfoText = findViewById(R.id.appinfo_tv);
        clearCacheText = findViewById(R.id.clearcache_tv);
        vodPlayerText = findViewById(R.id.stbplayer_tv);
        allSettingsText = findViewById(R.id.allsettings_tv);
        manageCategoriesText = findViewById(R.id.manage_cat_tv);
        parentalControlText = findViewById(R.id.parental_control_tv);
        stbBackgroundText = findViewById(R.id.stb_background);
        livePlayerText = findViewById(R.id.stbplayer_live);
        loadingStrategyText = findViewById(R.id.loading_strategy_tv);
        userAccountText = findViewById(R.id.user_account_tv);
        bootOptionsText = findViewById(R.id.boot_options_tv);
        currentOptionText = findViewById(R.id.current_option);


        // Only these thirteen views get this activity as listener, so the stbmodel_tv, stbhw_tv,
        // vod_options_tv and live_options_tv cases in onClick are not reached through these
        // registrations.
        wifiText.setOnClickListener(this);
        updateText.setOnClickListener(this);
        appInfoText.setOnClickListener(this);
        clearCacheText.setOnClickListener(this);
        vodPlayerText.setOnClickListener(this);

        allSettingsText.setOnClickListener(this);
        manageCategoriesText.setOnClickListener(this);
        parentalControlText.setOnClickListener(this);
        stbBackgroundText.setOnClickListener(this);
        livePlayerText.setOnClickListener(this);
        loadingStrategyText.setOnClickListener(this);
        userAccountText.setOnClickListener(this);
        bootOptionsText.setOnClickListener(this);

        // Pressing down on the D-pad from All Settings moves focus to the Network entry.
        allSettingsText.setNextFocusDownId(R.id.wifi_tv);

        Button firebaseUpdateButton = findViewById(R.id.firebase_update_button);
        // The button with id firebase_update_button is always hidden on this screen.
        firebaseUpdateButton.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView settings = findViewById(R.id.settings_text);

        // The settings heading uses the santor.otf font loaded from the app assets.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "santor.otf");
        settings.setTypeface(myTypeface);

        // Opens on the Network pane with its title, the same result as clicking wifi_tv.
        WifiStatusFragment wifiStatusFragment = new WifiStatusFragment();
        androidx.fragment.app.a_2 mFragmentTransaction1 = new androidx.fragment.app.a_2(p());
        mFragmentTransaction1.d(R.id.settings_frame_container, wifiStatusFragment);
        mFragmentTransaction1.f();
        if (currentOptionText != null)
            currentOptionText.setText("Network");

    }

    /**
     * Opens the PIN dialog at once, bypassing the six-event counter and leaving menuKeyPressCount
     * unchanged; the View parameter is not used.
     */
    public void openadult(View view) {
        try {
            showLockDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public final void showLiveTimeDialog() {

        try {

            // Holo dialog theme with no title bar and the DialogAnimation style for its window
            // animations.
            final Dialog dialog = new Dialog(SettingActivity.this, android.R.style.Theme_Holo_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.live_time_option_dialog);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            try {
                // If setting the transparent background fails, the error is printed and the dialog
                // still shows.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Boxes p1 to p6 correspond, in order, to the stored values 5000, 10000, 15000, 20000,
            // 25000 and 35000 tested below.
            final CheckBox checkBox1 = (CheckBox) dialog.findViewById(R.id.p1_checkbox);
            final CheckBox checkBox2 = (CheckBox) dialog.findViewById(R.id.p2_checkbox);
            final CheckBox checkBox3 = (CheckBox) dialog.findViewById(R.id.p3_checkbox);
            final CheckBox checkBox4 = (CheckBox) dialog.findViewById(R.id.p4_checkbox);
            final CheckBox checkBox5 = (CheckBox) dialog.findViewById(R.id.p5_checkbox);
            final CheckBox checkBox6 = (CheckBox) dialog.findViewById(R.id.p6_checkbox);

            Button cancelButton = (Button) dialog.findViewById(R.id.boot_dialogue_cancel_button);

            SharedPreferences timepref = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE);

            // The default is 15000 when nothing is stored, so a first opening shows box three
            // checked. A stored value outside the six, say 30000, leaves every box unchecked.
            int time = timepref.getInt("PrefTimePlayerName", 15000);

            // Only exact matches check a box, and each test is independent, so at most one box
            // starts checked.
            if (time == 5000) {
                checkBox1.setChecked(true);
            }
            if (time == 10000) {
                checkBox2.setChecked(true);
            }
            if (time == 15000) {
                checkBox3.setChecked(true);
            }
            if (time == 20000) {
                checkBox4.setChecked(true);
            }
            if (time == 25000) {
                checkBox5.setChecked(true);
            }
            if (time == 35000) {
                checkBox6.setChecked(true);
            }

            // Makes the boxes exclusive: clicking one clears the other five through the
            // ExclusiveOption listeners.
            bindCheckboxes(checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6);

            // Back closes the dialog without saving; only the button handler below writes the
            // preference.
            dialog.setCancelable(true);
            dialog.show();

            // The dismiss listener does nothing, so closing the dialog by any route saves nothing.
            dialog.setOnDismissListener(new EmptyDismissListener());

            // Pressing this button saves the checked option and closes the dialog.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // No box may be checked, because clicking the checked box unchecks it. In
                        // that case the toast shows, the dialog stays open and nothing is stored.
                        if (!checkBox1.isChecked() && !checkBox2.isChecked() && !checkBox3.isChecked()
                                && !checkBox4.isChecked() && !checkBox5.isChecked() && !checkBox6.isChecked()) {
                            Toast.makeText(SettingActivity.this, "Please choose an option.", Toast.LENGTH_SHORT).show();
                        } else {
                            SharedPreferences.Editor editor;
                            // The first checked box in order wins; with bindCheckboxes in place,
                            // clicks leave at most one box checked. Example: with box four
                            // checked, 20000 is stored.
                            if (checkBox1.isChecked()) {
                                // Each branch opens the same PrefTimePlayer file and
                                // PrefTimePlayerName key that were read above, so the next opening
                                // shows this choice. apply() updates memory at once and writes to
                                // disk in the background.
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 5000);
                                editor.apply();
                            } else if (checkBox2.isChecked()) {
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 10000);
                                editor.apply();
                            } else if (checkBox3.isChecked()) {
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 15000);
                                editor.apply();
                            } else if (checkBox4.isChecked()) {
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 20000);
                                editor.apply();
                            } else if (checkBox5.isChecked()) {
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 25000);
                                editor.apply();
                            } else if (checkBox6.isChecked()) {
                                editor = SettingActivity.this.getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).edit();
                                editor.putInt("PrefTimePlayerName", 35000);
                                editor.apply();
                            }

                            // The dialog is dismissed only after a save; the isShowing check skips
                            // a dialog that is already gone.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, changes its message after 2000 ms and restarts the app at
     * SplashActivity after 4000 ms.
     */
    public final void showLogoutProgress() {
        try {
            logoutDialog = new ProgressDialog(SettingActivity.this);
            logoutDialog.setMessage("Logout....");
            logoutDialog.setIndeterminate(false);
            // The dialog is cancelable, but cancelling does not stop the restart: the 4000 ms
            // runnable starts SplashActivity whether or not the dialog is still showing.
            logoutDialog.setCancelable(true);
            logoutDialog.show();

            // Each new Handler binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The message changes only if the dialog is still up after 2000 ms.
                    if (logoutDialog.isShowing()) {
                        if (logoutDialog != null) {
                            logoutDialog.setMessage("Application Is Going To Restart....");
                        }
                    }
                }
            }, 2000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (logoutDialog.isShowing()) {
                        if (logoutDialog != null) {
                            logoutDialog.dismiss();
                        }
                    }

                    Intent mainIntent = new Intent(SettingActivity.this,SplashActivity.class);
                    // NEW_TASK together with CLEAR_TASK ends the current task, this activity
                    // included, and makes SplashActivity the root of a new one.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                }
            }, 4000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each box gets a listener that holds the other five. Example: clicking box three runs
     * ExclusiveOption3Listener, which unchecks boxes one, two, four, five and six. A null argument
     * throws inside the try; the exception is swallowed without logging, and the boxes after it
     * stay without listeners.
     */
    public static void bindCheckboxes(final CheckBox one, final CheckBox two, final CheckBox three, final CheckBox four, final CheckBox five, final CheckBox six) {
        try {
            one.setOnClickListener(new ExclusiveOption1Listener(two, three, four, five, six));

            two.setOnClickListener(new ExclusiveOption2Listener(one, three, four, five, six));

            three.setOnClickListener(new ExclusiveOption3Listener(one, two, four, five, six));

            four.setOnClickListener(new ExclusiveOption4Listener(one, two, three, five, six));

            five.setOnClickListener(new ExclusiveOption5Listener(one, two, three, four, six));

            six.setOnClickListener(new ExclusiveOption6Listener(one, two, three, four, five));
        } catch (Exception ex) {
        }
    }



    /**
     * Builds the PIN dialog from lock_dialog; a rejected entry keeps the dialog open so the user
     * can try again.
     */
    public final void showLockDialog() {

        try {
            final Dialog lockDialog = new Dialog(SettingActivity.this);
            View convertView = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pinEdit = (EditText) convertView.findViewById(R.id.lock_et);
            Button okButton = (Button) convertView.findViewById(R.id.lock_ok_button);
            Button cancelButton = (Button) convertView.findViewById(R.id.lock_cancel_button);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.setContentView(convertView);
            try {
                lockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If either helper check is true, the empty-field toast shows and nothing else
                    // happens. Otherwise the entry and AppConfig.serverPort go to a_2.h, and a
                    // true result accepts the PIN.
                    if (q0_2.j(pinEdit, "") || w_2.e(pinEdit)) {
                        Toast.makeText(SettingActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                    } else if (android.support.v4.media.a_2.h(pinEdit, AppConfig.serverPort)) {
                        // The target follows onCreate's layout choice: TV mode and tablets open
                        // AdultActivity, and other devices open AdultsMobileActivity.
                        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
                            startActivity(new Intent(SettingActivity.this, AdultActivity.class));
                        } else if (!isTablet) {
                            startActivity(new Intent(SettingActivity.this, AdultsMobileActivity.class));
                        } else {
                            startActivity(new Intent(SettingActivity.this, AdultActivity.class));
                        }
                        // The dialog closes only on acceptance; an incorrect PIN keeps the dialog
                        // and the typed text for another try.
                        if (lockDialog.isShowing()) {
                            lockDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(SettingActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The cancel button gets a DialogCancelListener that holds this dialog.
            cancelButton.setOnClickListener(new DialogCancelListener(lockDialog));
            lockDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
