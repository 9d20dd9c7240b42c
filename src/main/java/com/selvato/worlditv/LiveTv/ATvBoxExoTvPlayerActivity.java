/*
 * Plays live TV channels on a screen with a category list, a channel list and a video surface that
 * can switch to full screen. onCreate wires the views and list listeners, then loadFirstCategory
 * fills channels from the first cached group and plays its first entry. playChannel builds a
 * stream URL and starts a StreamResolveTask thread, which follows at most one HTTP redirect and
 * then, on the UI thread, builds an HLS, DASH or other media source for the player. Overlays, the
 * info panel and the delayed category reload are run by Runnables that compare uptime stamps and
 * re-post themselves until their delay has passed. Lifecycle callbacks release the player on pause
 * and replay currentChannel on return, while activityActive and resolveGeneration decide whether a
 * resolved URL is still played.
 */
package com.selvato.worlditv.LiveTv;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.q0_2;
import androidx.fragment.app.w_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

import e.h_2;

import h2.i_2;
import h2.l0_2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;

import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.AudioTrackItem;

import app.adapter.CategoryAdapter;
import app.adapter.ChannelAdapter;

import v8.t_2;

import app.db.ChannelHistoryDatabase;
import app.db.FavouriteDatabase;

import helpers.PlayerErrorListener;
import helpers.PlayerListener;
import helpers.SearchOkListener;

import app.model.CategoryItem;
import app.model.ChannelItem;
import app.ui.TrustAllHostnameVerifier;

public class ATvBoxExoTvPlayerActivity extends h_2 {

    /**
     * Display size read in onCreate and snapped to 1080 or 720 high and 1920 or 1280 wide when
     * close; the fields are static, so all instances share them and each onCreate overwrites them.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Shared favourites store, created by the first onCreate that finds it null and reused by
     * later instances; its entries are AppConfig.loginPassword2 followed by a channel name.
     */
    public static FavouriteDatabase favouritesStore;
    public ChannelAdapter channelAdapter;
    /**
     * Per-instance live history that saveToHistory appends prefixed channel names to, skipping
     * names already present.
     */
    public ChannelHistoryDatabase channelHistory;
    /**
     * Channel most recently passed to playChannel, set before its stream has resolved; onRestart,
     * onResume and onActivityResult replay it.
     */
    public ChannelItem currentChannel;

    public ImageView playingImage;
    public ImageView epgSampleImage;
    public ImageView categoryOverlayImage;
    public TextView currentChannelName;
    public TextView channelCountView;

    public ListView categoryList;
    public ListView channelList;

    /**
     * False from onPause until the next onResume, onRestart or onActivityResult; a resolved stream
     * is handed to the player only while it is true.
     */
    public boolean activityActive;
    /**
     * With channelSegment, the second and third path parts of every stream URL, copied from
     * AppConfig.username and AppConfig.password in onCreate.
     */
    public String baseSegment;
    public SeekBar progressBar;
    public SeekBar secondProgressBar;
    /**
     * Set in onDestroy; ClockRunnable stops re-posting itself once it is true.
     */
    public boolean activityDestroyed;
    /**
     * Guard for HideControlsRunnable: once true the task stops re-posting, and showChannelInfo
     * clears it before posting a fresh run.
     */
    public boolean controlsHidden = false;
    /**
     * One-based position of the highlighted channel (list position plus one), shown with
     * channelCount as "(n / total)"; it stays 0 until the channel list reports a selection and is
     * not reset on a category switch.
     */
    public int displayedIndex = 0;
    /**
     * Seek step counters; HideSeekOverlayRunnable sets both back to zero when it hides
     * forwardBackwardLayout.
     */
    public int seekForwardSeconds;
    public int seekBackwardSeconds;
    public TextView secForwardView;
    /**
     * False until the category list reports its first selection, so that first event only records
     * the category and does not start the delayed reload.
     */
    public boolean categoryInitialized;
    /**
     * These flags each stop a matching hide task from re-posting once its view is hidden; any code
     * that shows the view clears the flag before posting the task again.
     */
    public boolean categoryOverlayHidden;
    public boolean playingImageHidden;
    public boolean epgHidden;
    public boolean seekOverlayHidden;
    /**
     * True while the video fills the screen; channel keys, back key handling, list clicks and the
     * delayed category reload all branch on it.
     */
    public boolean fullScreen;

    public ImageView channelLogo;
    public TextView channelFullName;
    public TextView categoryNameView;
    public TextView dateTimeView;
    public View channelInfoLayout;
    public LinearLayout forwardBackwardLayout;
    /**
     * Category list position: 0 is the favourites view built from favouritesStore, and n above 0
     * maps to ChannelCache.favouriteGroups index n - 1.
     */
    public int selectedCategory;
    /**
     * Highlighted channel, set on list selection and to the first entry after each category load;
     * setting it does not start playback.
     */
    public ChannelItem selectedChannel;
    /**
     * Created lazily on the UI thread by StreamResolveTask when null, and released and set to null
     * by onPause and onDestroy.
     */
    public l0_2 player;

    public v3.c_2 trackSelector;
    /**
     * Backing list of channelAdapter; every category switch clears and refills this same Vector,
     * so the adapter must be notified after each refill.
     */
    public Vector<ChannelItem> channels = new Vector<>();
    /**
     * Tags written into lastKeyAction by the channel list key listener; HideEpgRunnable branches
     * on whether the last one was keyDownAction.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public Handler handler = new Handler();
    /**
     * Incremented by each playChannel call; a StreamResolveTask records the value when created and
     * drops its result if the field has changed by the time the URL resolves.
     */
    private int resolveGeneration;
    /**
     * Index in channels of the playing channel, or -1 before any; the full-screen channel keys
     * move it by one, staying within 0 to size - 1.
     */
    public int currentIndex = -1;
    /**
     * Set by a long click and cleared only by the favourites dialog buttons; while it is set,
     * ordinary clicks on the channel list return early.
     */
    public boolean longPressing = false;
    /**
     * True while the favourites view (category 0) is loaded; the long-click dialog then offers
     * only removal and rebuilds the list.
     */
    public boolean favouriteMode = false;
    public String longPressedChannelName = "";
    public int channelCount;
    public String infoText;
    public SurfaceView videoSurface;
    public RelativeLayout videoViewLayout;
    public RelativeLayout topLayout;
    public TextView resolutionView;
    public ArrayList<AudioTrackItem> originalList;
    public ArrayList<AudioTrackItem> tempList;
    public ArrayList<AudioTrackItem> items;
    public String channelSegment;
    public UiModeManager uiModeManager;
    /**
     * uptimeMillis stamps of the last trigger for each timed overlay; the hide tasks measure
     * against them, so refreshing a stamp while a view is showing postpones its hide.
     */
    public long lastChannelKeyTime;
    public long controlsShownTime;
    public long playingImageShownTime;
    public long categoryOverlayShownTime;
    public String lastKeyAction = "";
    /**
     * Each field holds one Runnable instance that is posted repeatedly; playCurrentTask is removed
     * through handler by playChannel, while the hide and clock tasks are posted on new Handler
     * objects.
     */
    public HideEpgRunnable hideEpgTask = new HideEpgRunnable();
    public HideControlsRunnable hideControlsTask = new HideControlsRunnable();
    public HideSeekOverlayRunnable hideSeekOverlayTask = new HideSeekOverlayRunnable();
    public HideSampleRunnable hideSampleTask = new HideSampleRunnable();
    public PlayCurrentRunnable playCurrentTask = new PlayCurrentRunnable();
    public HideCategoryOverlayRunnable hideCategoryOverlayTask = new HideCategoryOverlayRunnable();
    public ClockRunnable clockTask = new ClockRunnable();
    public DisplayMetrics displayMetrics;
    public boolean isTablet;

    static {
        new LinkedList<>();
        // favouritesStore starts null at class load so that the first onCreate creates it.
        favouritesStore = null;
    }

    /**
     * Hides epgSampleImage once more than 500 ms have passed since lastChannelKeyTime; until then,
     * and while epgHidden is false, it re-posts itself every 100 ms. Example: keys at 0 ms and 300
     * ms leave the stamp at 300, so the check near 900 ms is the first that hides the image.
     */
    public class HideEpgRunnable implements Runnable {
        private HideEpgRunnable() {
        }

        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - ATvBoxExoTvPlayerActivity.this.lastChannelKeyTime > 500) {
                    ATvBoxExoTvPlayerActivity.this.epgHidden = true;
                    ATvBoxExoTvPlayerActivity.this.epgSampleImage.setVisibility(8);
                    try {
                        if (ATvBoxExoTvPlayerActivity.this.lastKeyAction.equals(ATvBoxExoTvPlayerActivity.this.keyDownAction)) {
                            if (ATvBoxExoTvPlayerActivity.this.channelList != null) {
                                ATvBoxExoTvPlayerActivity.this.channelList.getSelectedItemPosition();
                                if (Build.VERSION.SDK_INT >= 26) {
                                    if (ATvBoxExoTvPlayerActivity.this.channels == null || ATvBoxExoTvPlayerActivity.this.channels.isEmpty()) {
                                        return;
                                    }
                                } else if (ATvBoxExoTvPlayerActivity.this.channels == null || ATvBoxExoTvPlayerActivity.this.channels.isEmpty()) {
                                    return;
                                }
                                ATvBoxExoTvPlayerActivity.this.channels.size();
                            }
                        } else if (ATvBoxExoTvPlayerActivity.this.channelList != null) {
                            ATvBoxExoTvPlayerActivity.this.channelList.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT >= 26) {
                                if (ATvBoxExoTvPlayerActivity.this.channels == null) {
                                    return;
                                }
                            } else if (ATvBoxExoTvPlayerActivity.this.channels == null) {
                                return;
                            }
                            ATvBoxExoTvPlayerActivity.this.channels.isEmpty();
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else if (!ATvBoxExoTvPlayerActivity.this.epgHidden) {
                    // Not yet due: poll again in 100 ms; the epgHidden test stops the chain once
                    // another run has hidden the image.
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideEpgTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides channelInfoLayout once more than 5000 ms have passed since controlsShownTime, checking
     * every 1000 ms. Example: shown at 0 ms and refreshed by a key at 3000 ms, the 8000 ms check
     * gives exactly 5000 and waits, so the panel goes at the check near 9000 ms.
     */
    public class HideControlsRunnable implements Runnable {
        private HideControlsRunnable() {
        }

        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - ATvBoxExoTvPlayerActivity.this.controlsShownTime > 5000) {
                    ATvBoxExoTvPlayerActivity.this.controlsHidden = true;
                    if (ATvBoxExoTvPlayerActivity.this.channelInfoLayout != null) {
                        ATvBoxExoTvPlayerActivity.this.channelInfoLayout.setVisibility(8);
                    }
                } else if (!ATvBoxExoTvPlayerActivity.this.controlsHidden) {
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideControlsTask, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears both seek counters, hides forwardBackwardLayout and hands over to showChannelInfo,
     * which starts the info panel's own timeout; nothing changes when secForwardView was not found
     * in the layout.
     */
    public class HideSeekOverlayRunnable implements Runnable {
        private HideSeekOverlayRunnable() {
        }

        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() > 1000) {
                    ATvBoxExoTvPlayerActivity.this.seekOverlayHidden = true;
                    if (ATvBoxExoTvPlayerActivity.this.secForwardView != null) {
                        ATvBoxExoTvPlayerActivity.this.seekForwardSeconds = 0;
                        ATvBoxExoTvPlayerActivity.this.seekBackwardSeconds = 0;
                        ATvBoxExoTvPlayerActivity.this.forwardBackwardLayout.setVisibility(View.GONE);
                        ATvBoxExoTvPlayerActivity.showChannelInfo(ATvBoxExoTvPlayerActivity.this);
                    }
                } else if (!ATvBoxExoTvPlayerActivity.this.seekOverlayHidden) {
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideSeekOverlayTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same polling as HideEpgRunnable, for playingImage: it is hidden once 500 ms pass after
     * playingImageShownTime, which playChannel refreshes on each channel change.
     */
    public class HideSampleRunnable implements Runnable {
        private HideSampleRunnable() {
        }

        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - ATvBoxExoTvPlayerActivity.this.playingImageShownTime > 500) {
                    ATvBoxExoTvPlayerActivity.this.playingImageHidden = true;
                    ATvBoxExoTvPlayerActivity.this.playingImage.setVisibility(8);
                } else if (!ATvBoxExoTvPlayerActivity.this.playingImageHidden) {
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideSampleTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays currentChannel when run; playChannel removes any pending post of it from handler
     * before starting a new resolve.
     */
    public class PlayCurrentRunnable implements Runnable {
        private PlayCurrentRunnable() {
        }

        @Override
        public void run() {
            ATvBoxExoTvPlayerActivity dd = ATvBoxExoTvPlayerActivity.this;
            dd.playChannel(dd.currentChannel);
        }
    }

    /**
     * Debounces category browsing: each selection refreshes categoryOverlayShownTime, and only
     * after 500 ms with no new selection is the overlay hidden and the selected category's
     * channels loaded. Scrolling quickly through five categories therefore loads only the last
     * one.
     */
    public class HideCategoryOverlayRunnable implements Runnable {
        private HideCategoryOverlayRunnable() {
        }

        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - ATvBoxExoTvPlayerActivity.this.categoryOverlayShownTime > 500) {
                    ATvBoxExoTvPlayerActivity.this.categoryOverlayHidden = true;
                    ATvBoxExoTvPlayerActivity.this.categoryOverlayImage.setVisibility(8);
                    try {
                        // In full screen the overlay is hidden but channels and the list are left
                        // as they are.
                        if (ATvBoxExoTvPlayerActivity.this.fullScreen) {
                            return;
                        }
                        // channels is cleared before either branch; for a locked category it stays
                        // empty until the PIN in unlockCategory is accepted.
                        ATvBoxExoTvPlayerActivity.this.channels.clear();
                        if (ATvBoxExoTvPlayerActivity.this.selectedCategory == 0) {
                            ChannelCache.recentNames.clear();
                            ATvBoxExoTvPlayerActivity.this.favouriteMode = true;
                            for (String fav : ATvBoxExoTvPlayerActivity.favouritesStore.getFavourites()) {
                                try {
                                    // A stored entry "<prefix><name>" is looked up by <name> in
                                    // ChannelItem.channelsByName. For example, prefix "ab" and entry
                                    // "abNews" look up "News". Entries whose channel is not in the
                                    // map are skipped.
                                    if (fav.startsWith(AppConfig.loginPassword2) && ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())) != null) {
                                        ATvBoxExoTvPlayerActivity.this.channels.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())));
                                        ChannelCache.recentNames.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())).name);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // notifyDataSetChanged, invalidate and setSelection(0) must follow the
                            // in-place refill so the list shows the new entries from the top.
                            ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                            ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                            ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                        } else {
                            ATvBoxExoTvPlayerActivity.this.favouriteMode = false;
                            Log.d("ATvBoxExoTvPlay", "run: else called...");
                            // The offset of one is because position 0 is the favourites entry; for
                            // example, position 3 reads favouriteGroups index 2. A position past
                            // the group count throws and is caught below, leaving channels empty.
                            CategoryItem freeccats = ChannelCache.favouriteGroups.get(ATvBoxExoTvPlayerActivity.this.selectedCategory - 1);
                            // Names are lower-cased first, so "Adult Movies" or "TOP XXX" both go
                            // to the PIN dialog instead of filling the list.
                            if (freeccats.categoryName.toLowerCase().contains("adults") || freeccats.categoryName.toLowerCase().contains("adult") || freeccats.categoryName.toLowerCase().contains("top xxx")) {
                                ATvBoxExoTvPlayerActivity.this.unlockCategory(freeccats);
                            } else {
                                ATvBoxExoTvPlayerActivity.this.channels.addAll(freeccats.channels);
                                ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                                ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                                ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                    try {
                        if (!ATvBoxExoTvPlayerActivity.this.channels.isEmpty()) {
                            ATvBoxExoTvPlayerActivity.this.selectedChannel = ATvBoxExoTvPlayerActivity.this.channels.get(0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // channelCount is read after the branch, so for a locked category it is 0
                        // until the PIN succeeds; the label keeps the earlier displayedIndex,
                        // giving for example "(3 / 40)" after switching to a 40-channel group.
                        ATvBoxExoTvPlayerActivity.this.channelCount = ATvBoxExoTvPlayerActivity.this.channels.size();
                        if (ATvBoxExoTvPlayerActivity.this.channelCountView != null) {
                            ATvBoxExoTvPlayerActivity.this.channelCountView.setText("(" + ATvBoxExoTvPlayerActivity.this.displayedIndex + " / " + ATvBoxExoTvPlayerActivity.this.channelCount + ")");
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } else if (!ATvBoxExoTvPlayerActivity.this.categoryOverlayHidden) {
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideCategoryOverlayTask, 100L);
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
    }

    /**
     * Writes the current time as HH:mm to dateTimeView and re-posts itself every 20 s until
     * activityDestroyed is set; onCreate writes the time once itself and makes the first post.
     */
    public class ClockRunnable implements Runnable {
        ClockRunnable() {
        }

        @Override
        public void run() {
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                if (ATvBoxExoTvPlayerActivity.this.dateTimeView != null) {
                    ATvBoxExoTvPlayerActivity.this.dateTimeView.setText(df.format(c.getTime()));
                }
                if (!ATvBoxExoTvPlayerActivity.this.activityDestroyed) {
                    new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.clockTask, 20000L);
                }
            } catch (Exception e) {
                Log.d("LivePlayer", "Exception in setTime");
            }
        }
    }

    /**
     * Rebuilds ChannelCache.recentNames from favouritesStore without touching channels; a notify
     * value of "yes" in any letter case also refreshes the channel adapter and list. When the
     * store is null, recentNames is left as it was.
     */
    public void refreshFavourites(String notify) {
        try {
            if (favouritesStore != null) {
                ChannelCache.recentNames.clear();
                Log.d("ATvBoxExoTvPlay", "updateFavouriteChNameList: clear...");
                for (String fav : favouritesStore.getFavourites()) {
                    try {
                        if (fav.startsWith(AppConfig.loginPassword2) && ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())) != null) {
                            ChannelCache.recentNames.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())).name);
                            Log.d("ATvBoxExoTvPlay", "updateFavouriteChNameList: please...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (notify.equalsIgnoreCase("yes")) {
                Log.d("ATvBoxExoTvPlay", "updateFavouriteChIdsList: called... " + ChannelCache.recentNames.size());
                this.channelAdapter.notifyDataSetChanged();
                this.channelList.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 12219 marks the activity active again and replays currentChannel; other
     * request codes change nothing here.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        q0_2.h("onActivityResult req=", i, ", res=", i2, "ATvBoxExoTvPlay");
        if (i == 12219) {
            this.activityActive = true;
            playChannel(this.currentChannel);
        }
    }

    /**
     * Sets up layout, window flags and views, restores favourites, registers the list listeners
     * and then loads and plays the first category. Most steps sit inside one try block, so an
     * exception part-way leaves the listeners after it unregistered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("ATvBoxExoTvPlay", "onCreate 11: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        this.uiModeManager = (UiModeManager) getSystemService("uimode");
        // The TV layout is chosen when HomeActivity.isTvMode accepts the UI mode and density; the
        // same test later picks list item layouts, the search dialog layout and the windowed video
        // size.
        setContentView(HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi) ? R.layout.activity_atv_box_exo_tv_player_tv : R.layout.activity_atv_box_exo_tv_player);
        // Tablets also hide the action bar and system UI; both branches add window flags 128 and
        // 1024.
        if (isTablet) {
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }
        try {
            this.topLayout = findViewById(R.id.top_relative_layout);
            // Loads R.drawable.back111 as the top layout's background: callbacks d and f fall back
            // to colorSettingBackground, i sets the delivered drawable, and the catch below sets
            // the colour if starting the load throws.
            f1.c_2.c(this).c(this).m(R.drawable.back111).w(new c2.c_2<Drawable>() {
                @Override
                public void d(Drawable drawable) {
                    ATvBoxExoTvPlayerActivity.this.topLayout.setBackgroundColor(z.a_2.b(ATvBoxExoTvPlayerActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void f(Drawable drawable) {
                    ATvBoxExoTvPlayerActivity.this.topLayout.setBackgroundColor(z.a_2.b(ATvBoxExoTvPlayerActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void h(Drawable drawable) {
                }

                @Override
                public void i(Object obj) {
                    Drawable drawable = (Drawable) obj;
                    ATvBoxExoTvPlayerActivity.this.topLayout.setBackground(drawable);
                }
            });
        } catch (Exception ex) {
            this.topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            ex.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("ATvBoxExoTvPlay", "metrics density: " + metrics.density);
        WindowManager wm = (WindowManager) getSystemService("window");
        // The raw height is logged before snapping; for example 1200 becomes 1080 and 700 becomes
        // 720, while 800 is outside both ranges and stays 800.
        screenHeight = wm.getDefaultDisplay().getHeight();
        w_2.c(android.support.v4.media.c_2.k("Height: "), screenHeight, "ATvBoxExoTvPlay");
        // Snap heights close to common TV resolutions.
        if (screenHeight > 1000 && screenHeight < 1400) {
            screenHeight = 1080;
        } else if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }
        // Widths snap the same way: 1900 becomes 1920 and 1300 becomes 1280, while 1366 falls
        // between the ranges and stays as read.
        screenWidth = wm.getDefaultDisplay().getWidth();
        w_2.c(android.support.v4.media.c_2.k("Width: "), screenWidth, "ATvBoxExoTvPlay");
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }
        this.playingImage = findViewById(R.id.playing_sample_img);
        this.epgSampleImage = findViewById(R.id.epg_sample_img);
        TextView epgText = findViewById(R.id.viewing_channel_program);
        TextView currentPgmDes = findViewById(R.id.viewing_channel_desc);
        this.currentChannelName = findViewById(R.id.viewing_channel_text);
        this.channelCountView = findViewById(R.id.channels_count);
        this.channelInfoLayout = findViewById(R.id.channel_info_layout);
        this.channelLogo = findViewById(R.id.channel_full_logo);
        this.channelFullName = findViewById(R.id.channel_full_name);
        TextView channelFullEpgName = findViewById(R.id.channel_full_program);
        this.categoryNameView = findViewById(R.id.channels_category);
        TextView channelFullPgmDate = findViewById(R.id.current_program_date_time);
        TextView channelNextPgmName = findViewById(R.id.channel_next_full_program);
        TextView channelNextPgmDate = findViewById(R.id.next_program_date_time);
        // Both seek bars start at 0 of 100; playChannel zeroes the second one again on every
        // channel change.
        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(100);
        this.secondProgressBar = findViewById(R.id.progressBar2);
        this.secondProgressBar.setProgress(0);
        this.secondProgressBar.setMax(100);
        this.seekForwardSeconds = 0;
        this.seekBackwardSeconds = 0;
        this.secForwardView = findViewById(R.id.sec_forward);

        this.forwardBackwardLayout = findViewById(R.id.forward_backward_layout);
        // The seek overlay starts hidden; HideSeekOverlayRunnable hides it again after use.
        this.forwardBackwardLayout.setVisibility(View.GONE);
        try {
            // These values become the middle path segments of every stream URL built in
            // playChannel, so they must be set before loadFirstCategory starts the first playback.
            this.baseSegment = AppConfig.username;
            this.channelSegment = AppConfig.password;
            this.favouriteMode = false;
            this.activityActive = true;
            this.categoryInitialized = false;
            // favouritesStore is static, so only the first instance creates it and later ones
            // reuse it.
            if (favouritesStore == null) {
                favouritesStore = new FavouriteDatabase(this);
            }
            this.channelHistory = new ChannelHistoryDatabase(this);
            // Fills recentNames from stored favourites before any list is drawn; "no" skips the
            // adapter refresh because channelAdapter is only created later in loadFirstCategory.
            refreshFavourites("no");
            this.videoSurface = findViewById(R.id.surfaceView);
            Log.d("ATvBoxExoTvPlay", "onCreate: " + ((screenWidth * 9) / 16));
            // Outside full screen the surface cannot take focus; enterFullScreen makes it
            // focusable and exitFullScreen reverses that. A click on it toggles between the two
            // modes.
            this.videoSurface.clearFocus();
            this.videoSurface.setFocusable(false);
            this.videoSurface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ATvBoxExoTvPlayerActivity.this.fullScreen) {
                        ATvBoxExoTvPlayerActivity.this.enterFullScreen();
                    } else {
                        ATvBoxExoTvPlayerActivity.this.exitFullScreen();
                    }
                }
            });
            this.categoryList = findViewById(R.id.cat_list);
            this.channelList = findViewById(R.id.chan_list);
            this.categoryOverlayImage = findViewById(R.id.sample_img);
            this.resolutionView = findViewById(R.id.channel_resolution);
            this.videoViewLayout = findViewById(R.id.video_view_rl);
            try {
                // The time is shown immediately here, and ClockRunnable takes over from the first
                // post 20 s later.
                this.dateTimeView = findViewById(R.id.vod_date_time);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String formattedDate = df.format(c.getTime());
                this.dateTimeView.setText(formattedDate);
                new Handler().postDelayed(this.clockTask, 20000L);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // The right key on a category moves focus to the first channel; returning false lets
            // the category list also handle the key.
            this.categoryList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            Log.d("ATvBoxExoTvPlay", "onKey: calls");
                            ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                            ATvBoxExoTvPlayerActivity.this.channelList.requestFocus();
                            AnimationUtils.loadAnimation(ATvBoxExoTvPlayerActivity.this.getApplicationContext(), R.anim.tvlist_zoom_out);
                            AnimationUtils.loadAnimation(ATvBoxExoTvPlayerActivity.this.getApplicationContext(), R.anim.bottom_down);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                    return false;
                }
            });
            // Up and down keys record their direction in lastKeyAction and stamp
            // lastChannelKeyTime; if the EPG image's visibility is not 0 it is set VISIBLE,
            // epgHidden is cleared and hideEpgTask is posted. The left key returns focus to the
            // categories, and every key still reaches the list because false is returned.
            this.channelList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            ATvBoxExoTvPlayerActivity.this.lastKeyAction = ATvBoxExoTvPlayerActivity.this.keyDownAction;
                            if (ATvBoxExoTvPlayerActivity.this.epgSampleImage.getVisibility() == 0) {
                                ATvBoxExoTvPlayerActivity.this.lastChannelKeyTime = SystemClock.uptimeMillis();
                            } else {
                                ATvBoxExoTvPlayerActivity.this.epgHidden = false;
                                new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideEpgTask, 100L);
                                ATvBoxExoTvPlayerActivity.this.lastChannelKeyTime = SystemClock.uptimeMillis();
                                ATvBoxExoTvPlayerActivity.this.epgSampleImage.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            ATvBoxExoTvPlayerActivity.this.lastKeyAction = ATvBoxExoTvPlayerActivity.this.keyUpAction;
                            if (ATvBoxExoTvPlayerActivity.this.epgSampleImage.getVisibility() == 0) {
                                ATvBoxExoTvPlayerActivity.this.lastChannelKeyTime = SystemClock.uptimeMillis();
                            } else {
                                ATvBoxExoTvPlayerActivity.this.epgHidden = false;
                                new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideEpgTask, 100L);
                                ATvBoxExoTvPlayerActivity.this.lastChannelKeyTime = SystemClock.uptimeMillis();
                                ATvBoxExoTvPlayerActivity.this.epgSampleImage.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ee3) {
                            ee3.printStackTrace();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ATvBoxExoTvPlayerActivity.this.categoryList.requestFocus();
                    }
                    return false;
                }
            });
            // Cleared before the first load; the adapter created in loadFirstCategory wraps this
            // same Vector.
            this.channels.clear();

            // The category list is filled from ChannelCache.getFavouriteGroupNames, with the last
            // CategoryAdapter argument depending on TV mode; position 0 of this list is treated as
            // favourites throughout the class.
            if (HomeActivity.isTvMode(uiModeManager, metrics.densityDpi)) {
                categoryList.setAdapter(new CategoryAdapter(this, ChannelCache.getFavouriteGroupNames(), 1));
            } else {
                categoryList.setAdapter(new CategoryAdapter(this, ChannelCache.getFavouriteGroupNames(), 0));
            }
            Log.d("ATvBoxExoTvPlay", "Fresh Load: 5");
            // loadFirstCategory reads favouriteGroups index 0 directly, so with no groups cached
            // it throws inside its own try and leaves channels empty and channelAdapter unset.
            loadFirstCategory();
            // Nothing else loads the groups: the first visit fetches them.
            if (ChannelCache.favouriteGroups.isEmpty()) {
                LiveGroupsLoader.load(this);
            }
            // The first selection only records the category; later ones show the category overlay
            // and post hideCategoryOverlayTask, or just refresh its stamp when the overlay is
            // already VISIBLE, so the reload waits until browsing pauses.
            this.categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    try {
                        Log.d("ATvBoxExoTvPlay", "onItemSelected: catlist...");
                        TextView catName = view.findViewById(R.id.cat_name);
                        if (!(catName == null || ATvBoxExoTvPlayerActivity.this.categoryNameView == null)) {
                            ATvBoxExoTvPlayerActivity.this.categoryNameView.setText("" + catName.getText().toString());
                        }
                        ATvBoxExoTvPlayerActivity.this.selectedCategory = i;
                        if (ATvBoxExoTvPlayerActivity.this.categoryInitialized) {
                            if (ATvBoxExoTvPlayerActivity.this.categoryOverlayImage.getVisibility() == View.VISIBLE) {
                                ATvBoxExoTvPlayerActivity.this.categoryOverlayShownTime = SystemClock.uptimeMillis();
                            } else {
                                ATvBoxExoTvPlayerActivity.this.categoryOverlayHidden = false;
                                new Handler().postDelayed(ATvBoxExoTvPlayerActivity.this.hideCategoryOverlayTask, 100L);
                                ATvBoxExoTvPlayerActivity.this.categoryOverlayShownTime = SystemClock.uptimeMillis();
                                ATvBoxExoTvPlayerActivity.this.categoryOverlayImage.setVisibility(View.VISIBLE);
                            }
                        }
                        ATvBoxExoTvPlayerActivity.this.categoryInitialized = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // In full screen a click only leaves it, and clicks during a long press are dropped.
            // Otherwise the clicked channel is played unless it matches the channel already
            // playing.
            this.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    try {
                        if (ATvBoxExoTvPlayerActivity.this.fullScreen) {
                            ATvBoxExoTvPlayerActivity.this.exitFullScreen();
                            return;
                        }
                        if (ATvBoxExoTvPlayerActivity.this.longPressing) {
                            return;
                        }
                        ChannelItem clickedItem = ATvBoxExoTvPlayerActivity.this.channels.get(i);
                        if (clickedItem != null && ATvBoxExoTvPlayerActivity.this.currentChannel != null) {
                            // Because && binds tighter than ||, equal names match even when the
                            // numbers differ, while equal numbers also need the current name to
                            // contain the clicked one; for example current "News HD" and clicked
                            // "News", both numbered 5, match.
                            String currentId = ATvBoxExoTvPlayerActivity.this.currentChannel.number;
                            // Clicking the channel that is already playing switches to full screen instead.
                            if (currentId != null && currentId.equalsIgnoreCase(clickedItem.number)
                                    && ATvBoxExoTvPlayerActivity.this.currentChannel.name.toLowerCase().contains(clickedItem.name.toLowerCase())
                                    || ATvBoxExoTvPlayerActivity.this.currentChannel.name.equalsIgnoreCase(clickedItem.name)) {
                                // A matching click opens full screen only when the player's k()
                                // returns 3; otherwise it does nothing. A null player here throws
                                // and is caught below.
                                if (ATvBoxExoTvPlayerActivity.this.player.k() == 3) {
                                    ATvBoxExoTvPlayerActivity.this.enterFullScreen();
                                }
                                return;
                            }
                        }
                        Log.d("LivePlayer", "ijkVideoView Starts ");
                        // currentIndex follows the click so the full-screen channel keys step from
                        // this position.
                        ATvBoxExoTvPlayerActivity.this.currentIndex = i;
                        ChannelItem selItem = ATvBoxExoTvPlayerActivity.this.channels.get(i);
                        ATvBoxExoTvPlayerActivity.this.playChannel(selItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Selection only updates selectedChannel, the counter and the name label; playback
            // waits for a click. Example: position 4 of 40 shows "(5 / 40)".
            this.channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    try {
                        ChannelItem channel = ATvBoxExoTvPlayerActivity.this.channels.get(i);
                        ATvBoxExoTvPlayerActivity.this.selectedChannel = channel;
                        try {
                            ATvBoxExoTvPlayerActivity.this.displayedIndex = i + 1;
                            if (ATvBoxExoTvPlayerActivity.this.channelCountView != null) {
                                ATvBoxExoTvPlayerActivity.this.channelCountView.setText("(" + ATvBoxExoTvPlayerActivity.this.displayedIndex + " / " + ATvBoxExoTvPlayerActivity.this.channelCount + ")");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ATvBoxExoTvPlayerActivity.this.currentChannelName.setText(channel.name);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Opens a non-cancellable favourites dialog, so longPressing is cleared only by its
            // two buttons; while it is set, the click listener above returns early.
            this.channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                    ATvBoxExoTvPlayerActivity.this.longPressing = true;
                    ChannelItem longPressedChannel = ATvBoxExoTvPlayerActivity.this.channels.get(i);
                    if (longPressedChannel != null) {
                        ATvBoxExoTvPlayerActivity.this.longPressedChannelName = longPressedChannel.name;
                        final Dialog dialog = new Dialog(ATvBoxExoTvPlayerActivity.this);
                        View view2 = ATvBoxExoTvPlayerActivity.this.getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(view2);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(17170445);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        TextView favDialogText = view2.findViewById(R.id.fav_text);
                        Button okay = view2.findViewById(R.id.dialog_okay);
                        Button cancel = view2.findViewById(R.id.dialog_cancel);
                        // In the favourites view the only action is removal, after which channels
                        // and recentNames are rebuilt from the store so the removed channel leaves
                        // the list at once.
                        if (ATvBoxExoTvPlayerActivity.this.favouriteMode) {
                            okay.setText("Remove");
                            w_2.d(new StringBuilder().append("Do you want to remove channel "), ATvBoxExoTvPlayerActivity.this.longPressedChannelName, " from Favorite?", favDialogText);
                            dialog.setCancelable(false);
                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The key is the prefix plus the channel name, the same
                                        // form in which favourites are read back and matched.
                                        ATvBoxExoTvPlayerActivity.favouritesStore.deleteFavourite(AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName);
                                        ATvBoxExoTvPlayerActivity.this.channels.clear();
                                        ChannelCache.recentNames.clear();
                                        for (String fav : ATvBoxExoTvPlayerActivity.favouritesStore.getFavourites()) {
                                            if (fav.startsWith(AppConfig.loginPassword2) && ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())) != null) {
                                                ATvBoxExoTvPlayerActivity.this.channels.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())));
                                                ChannelCache.recentNames.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())).name);
                                            }
                                        }
                                        Log.d("ATvBoxExoTvPlay", "onClick: " + ATvBoxExoTvPlayerActivity.this.channels.size());
                                        ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                                        ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                                        ATvBoxExoTvPlayerActivity.this.categoryList.clearFocus();
                                        Toast.makeText(ATvBoxExoTvPlayerActivity.this.getBaseContext(), "Removed From Favorites.", 1).show();
                                        ATvBoxExoTvPlayerActivity.this.longPressing = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ATvBoxExoTvPlayerActivity.this.longPressing = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Outside the favourites view the dialog toggles: the button label
                            // comes from the store's current contents, and the click checks the
                            // store again before deleting or inserting.
                            if (ATvBoxExoTvPlayerActivity.favouritesStore.getFavourites().contains(AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName)) {
                                okay.setText("Remove");
                                favDialogText.setText("Do you want to remove channel " + ATvBoxExoTvPlayerActivity.this.longPressedChannelName + " from Favourite?");
                            } else {
                                okay.setText("Add");
                                favDialogText.setText("Do you want to add channel " + ATvBoxExoTvPlayerActivity.this.longPressedChannelName + " to Favourite?");
                            }
                            dialog.setCancelable(false);
                            okay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (ATvBoxExoTvPlayerActivity.favouritesStore.getFavourites().contains(AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName)) {
                                            ATvBoxExoTvPlayerActivity.favouritesStore.deleteFavourite(AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName);
                                            Toast.makeText(ATvBoxExoTvPlayerActivity.this.getBaseContext(), "Removed From Favourites.", 1).show();
                                        } else {
                                            Log.d("LivePlayer", "channel is added to Db " + AppConfig.loginPassword2.length() + " " + AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName);
                                            ATvBoxExoTvPlayerActivity.favouritesStore.insertFavourite(AppConfig.loginPassword2 + ATvBoxExoTvPlayerActivity.this.longPressedChannelName);
                                            Toast.makeText(ATvBoxExoTvPlayerActivity.this.getBaseContext(), "Added To Favourites.", 1).show();
                                        }
                                        // recentNames is rebuilt and the adapter notified;
                                        // channels is unchanged because this is not the favourites
                                        // view.
                                        ATvBoxExoTvPlayerActivity.this.refreshFavourites("yes");
                                        ATvBoxExoTvPlayerActivity.this.longPressing = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ATvBoxExoTvPlayerActivity.this.longPressing = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        dialog.show();
                    }
                    return false;
                }
            });
            // Loads the clicked category at once, with the same favourites, locked and plain
            // branches as HideCategoryOverlayRunnable but without its 500 ms wait; clicks are
            // ignored in full screen.
            this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                    try {
                        if (ATvBoxExoTvPlayerActivity.this.fullScreen) {
                            return;
                        }
                        TextView catName = view.findViewById(R.id.cat_name);
                        if (!(catName == null || ATvBoxExoTvPlayerActivity.this.categoryNameView == null)) {
                            ATvBoxExoTvPlayerActivity.this.categoryNameView.setText("" + catName.getText().toString());
                        }
                        ATvBoxExoTvPlayerActivity.this.selectedCategory = position;
                        ATvBoxExoTvPlayerActivity.this.channels.clear();
                        if (position == 0) {
                            ChannelCache.recentNames.clear();
                            ATvBoxExoTvPlayerActivity.this.favouriteMode = true;
                            for (String fav : ATvBoxExoTvPlayerActivity.favouritesStore.getFavourites()) {
                                try {
                                    if (fav.startsWith(AppConfig.loginPassword2) && ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())) != null) {
                                        ATvBoxExoTvPlayerActivity.this.channels.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())));
                                        ChannelCache.recentNames.add(ChannelItem.channelsByName.get(fav.substring(AppConfig.loginPassword2.length())).name);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                            ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                            ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                        } else {
                            ATvBoxExoTvPlayerActivity.this.favouriteMode = false;
                            Log.d("ATvBoxExoTvPlay", "run: else called...");
                            // position - 1 because the favourites entry occupies position 0 of the
                            // category list.
                            CategoryItem freeccats = ChannelCache.favouriteGroups.get(position - 1);
                            if (freeccats.categoryName.toLowerCase().contains("adults") || freeccats.categoryName.toLowerCase().contains("adult") || freeccats.categoryName.toLowerCase().contains("top xxx")) {
                                ATvBoxExoTvPlayerActivity.this.unlockCategory(freeccats);
                            } else {
                                ATvBoxExoTvPlayerActivity.this.channels.addAll(freeccats.channels);
                                ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                                ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                                ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                            }
                        }
                        try {
                            if (!ATvBoxExoTvPlayerActivity.this.channels.isEmpty()) {
                                ATvBoxExoTvPlayerActivity.this.selectedChannel = ATvBoxExoTvPlayerActivity.this.channels.get(0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            ATvBoxExoTvPlayerActivity.this.channelCount = ATvBoxExoTvPlayerActivity.this.channels.size();
                            if (ATvBoxExoTvPlayerActivity.this.channelCountView != null) {
                                ATvBoxExoTvPlayerActivity.this.channelCountView.setText("(" + ATvBoxExoTvPlayerActivity.this.displayedIndex + " / " + ATvBoxExoTvPlayerActivity.this.channelCount + ")");
                            }
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

    /**
     * Marks the activity destroyed, which ends the ClockRunnable chain, then calls Q() and I() on
     * any remaining player and drops it, the same release as onPause.
     */
    @Override
    public void onDestroy() {
        this.activityDestroyed = true;
        l0_2 player = this.player;
        if (player != null) {
            player.Q();
            this.player.I();
            this.player = null;
        }
        super.onDestroy();
    }

    /**
     * In full screen, key codes 19 and 20 step through channels; key 4 handles back and key 82
     * opens a search dialog. Every key except 4 in full screen is also passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        ChannelItem nextChannel;
        // Key 19 moves to the next index; at the end of channels it replays the current channel.
        // Example: with 10 channels and currentIndex 9 it replays, and from -1 it plays index 0.
        if (i == 19 && this.fullScreen) {
            try {
                if (this.currentIndex + 1 < this.channels.size()) {
                    this.currentIndex++;
                    nextChannel = this.channels.get(this.currentIndex);
                } else {
                    nextChannel = this.currentChannel;
                }
                playChannel(nextChannel);
                // The info panel is shown with the same steps as showChannelInfo, so each step
                // restarts its 5 s timeout.
                if (this.fullScreen) {
                    if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                        this.controlsShownTime = SystemClock.uptimeMillis();
                    } else {
                        this.controlsHidden = false;
                        new Handler().postDelayed(this.hideControlsTask, 1000L);
                        this.controlsShownTime = SystemClock.uptimeMillis();
                        this.channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 20 && this.fullScreen) {
            try {
                int i2 = this.currentIndex - 1;
                if (i2 >= 0) {
                    this.currentIndex = i2;
                    nextChannel = this.channels.get(this.currentIndex);
                } else {
                    nextChannel = this.currentChannel;
                }
                playChannel(nextChannel);
                if (this.fullScreen) {
                    if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                        this.controlsShownTime = SystemClock.uptimeMillis();
                    } else {
                        this.controlsHidden = false;
                        new Handler().postDelayed(this.hideControlsTask, 1000L);
                        this.controlsShownTime = SystemClock.uptimeMillis();
                        this.channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // In full screen, back first hides a visible info panel and only then leaves full screen,
        // and the key is consumed; outside full screen it finishes the activity.
        if (i == 4) {
            if (this.fullScreen) {
                if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                    this.channelInfoLayout.setVisibility(View.GONE);
                } else {
                    exitFullScreen();
                }
                return true;
            }
            finish();
        } else if (i == 82) {
            try {
                Dialog dialog = new Dialog(this);
                if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
                    View searchView = getLayoutInflater().inflate(R.layout.live_tv_search_dialog, null);
                    EditText searchtext = searchView.findViewById(R.id.search_et);
                    Button searchButton = searchView.findViewById(R.id.search_ok_button);
                    Button cancelBtn = searchView.findViewById(R.id.search_cancel_button);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(searchView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    searchButton.setOnClickListener(new SearchOkListener(this, searchtext, dialog));
                    cancelBtn.setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                } else {
                    View searchView2 = getLayoutInflater().inflate(R.layout.live_search_dialog, null);
                    EditText searchtext2 = searchView2.findViewById(R.id.search_et);
                    Button searchButton2 = searchView2.findViewById(R.id.search_ok_button);
                    Button cancelBtn2 = searchView2.findViewById(R.id.search_cancel_button);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(searchView2);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    searchButton2.setOnClickListener(new SearchOkListener(this, searchtext2, dialog));
                    cancelBtn2.setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } else if (i != AppConfig.requestCode) {
            int i3 = AppConfig.menuWidth;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Releases the player on every pause. activityActive false stops a resolve that is still in
     * flight from starting playback. onResume, onRestart and onActivityResult start it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            this.activityActive = false;
            l0_2 player = this.player;
            if (player != null) {
                player.Q();
                this.player.I();
                this.player = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Fills channels from favouriteGroups index 0 and plays its first channel. It creates
     * channelAdapter over the shared channels Vector, so later in-place refills only need
     * notifyDataSetChanged.
     */
    public void loadFirstCategory() {
        try {
            this.channels.clear();
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_in);
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            this.categoryList.requestFocus();
            // Position 1 is selected because position 0 is favourites, so it corresponds to group
            // index 0 under the position - 1 mapping.
            this.categoryList.setSelection(1);
            CategoryItem freeccats = ChannelCache.favouriteGroups.get(0);
            this.channels.addAll(freeccats.channels);
            this.channelCount = freeccats.channels.size();
            try {
                this.categoryNameView.setText("" + ChannelCache.favouriteGroups.get(0).categoryName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (HomeActivity.isTvMode((UiModeManager) getSystemService("uimode"), displayMetrics.densityDpi)) {
                this.channelAdapter = new ChannelAdapter(this, R.layout.text_item_androidtv, this.channels);
            } else {
                this.channelAdapter = new ChannelAdapter(this, R.layout.text_item7, this.channels);
            }
            this.channelAdapter.notifyDataSetChanged();
            this.channelList.setAdapter(this.channelAdapter);
            // currentIndex is set and playback started only when the group has channels; an empty
            // group leaves currentIndex at -1 and plays nothing.
            if (freeccats.channels != null && !freeccats.channels.isEmpty()) {
                this.currentIndex = 0;
                playChannel(freeccats.channels.get(0));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows channelInfoLayout and posts hideControlsTask, or, when the panel is already VISIBLE,
     * only refreshes controlsShownTime so the running task waits longer; controlsHidden is cleared
     * before posting so the task keeps polling.
     */
    public static void showChannelInfo(ATvBoxExoTvPlayerActivity activity) {
        try {
            if (activity.channelInfoLayout.getVisibility() == View.VISIBLE) {
                activity.controlsShownTime = SystemClock.uptimeMillis();
            } else {
                activity.controlsHidden = false;
                new Handler().postDelayed(activity.hideControlsTask, 1000L);
                activity.controlsShownTime = SystemClock.uptimeMillis();
                activity.channelInfoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a PIN dialog for a locked category; only when the PIN is accepted are its channels
     * appended to channels, which the caller has already cleared, and the list refreshed.
     */
    public void unlockCategory(CategoryItem channelCategory) {
        try {
            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pin = view.findViewById(R.id.lock_et);
            Button okay = view.findViewById(R.id.lock_ok_button);
            Button cancel = view.findViewById(R.id.lock_cancel_button);
            dialog.requestWindowFeature(1);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }
            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg;
                    // If either of the two checks on the field fails, the toast reads "Field
                    // cannot be empty"; if the comparison with AppConfig.serverPort fails, it
                    // reads "Incorrect Pin". In both cases the dialog stays open for another try.
                    if (!q0_2.j(pin, "") && !w_2.e(pin)) {
                        String serverPort = AppConfig.serverPort;
                        if (!android.support.v4.media.a_2.h(pin, serverPort)) {
                            msg = "Incorrect Pin";
                        } else {
                            // On success channelCount, selectedChannel and the counter label are
                            // updated, the list is refreshed from the top, and the dialog is
                            // dismissed before returning without a toast.
                            ATvBoxExoTvPlayerActivity.this.channels.addAll(channelCategory.channels);
                            ATvBoxExoTvPlayerActivity.this.channelCount = ATvBoxExoTvPlayerActivity.this.channels.size();
                            if (!ATvBoxExoTvPlayerActivity.this.channels.isEmpty()) {
                                ATvBoxExoTvPlayerActivity.this.selectedChannel = ATvBoxExoTvPlayerActivity.this.channels.get(0);
                            }
                            if (ATvBoxExoTvPlayerActivity.this.channelCountView != null) {
                                ATvBoxExoTvPlayerActivity.this.channelCountView.setText("(" + ATvBoxExoTvPlayerActivity.this.displayedIndex + " / " + ATvBoxExoTvPlayerActivity.this.channelCount + ")");
                            }
                            ATvBoxExoTvPlayerActivity.this.channelAdapter.notifyDataSetChanged();
                            ATvBoxExoTvPlayerActivity.this.channelList.invalidate();
                            ATvBoxExoTvPlayerActivity.this.channelList.setSelection(0);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return;
                        }
                    } else {
                        msg = "Field cannot be empty";
                    }
                    Toast.makeText(ATvBoxExoTvPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
            cancel.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs after a stop and before onResume; setting activityActive here makes onResume skip its
     * own replay, so currentChannel is played once.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        ChannelItem channel = this.currentChannel;
        if (channel != null) {
            this.activityActive = true;
            playChannel(channel);
        }
        Log.d("ATvBoxExoTvPlay", "onRestart: called");
    }

    /**
     * Re-enables playback. After a pause without a stop it also replays currentChannel; after a
     * stop the stream is restarted by onRestart or onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After a pause alone activityActive is false, so the channel is replayed here; after
        // onRestart or onActivityResult it is already true and this branch is skipped.
        if (!this.activityActive && this.currentChannel != null) {
            this.activityActive = true;
            playChannel(this.currentChannel);
        }
        this.activityActive = true;
    }

    /**
     * Adds the prefixed name only when it is not already in the live history, so replaying a
     * channel adds no duplicate; a null channelHistory is ignored.
     */
    public void saveToHistory(String str) {
        try {
            if (this.channelHistory != null && !this.channelHistory.getLiveHistory().contains(AppConfig.loginPassword2 + str)) {
                this.channelHistory.addLiveHistory(AppConfig.loginPassword2 + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the surface and its container to width and height -1 with zero left, top and right
     * margins, makes the lists unfocusable and gives focus to the surface. It then sets fullScreen
     * and shows the info panel with the same steps as showChannelInfo.
     */
    public void enterFullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width;
        int height;
        width = -1;
        height = -1;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.videoSurface.getLayoutParams();
        params.width = width;
        params.height = height;
        params.alignWithParent = true;
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        this.videoSurface.setLayoutParams(params);
        this.videoSurface.setFocusable(true);
        this.videoSurface.requestFocus();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.videoViewLayout.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.alignWithParent = true;
        params2.leftMargin = 0;
        params2.topMargin = 0;
        params2.rightMargin = 0;
        this.videoViewLayout.setLayoutParams(params2);
        // With both lists unfocusable, key presses go to the surface and the activity's onKeyDown,
        // where keys 19 and 20 step channels.
        this.categoryList.setFocusable(false);
        this.channelList.setFocusable(false);
        this.fullScreen = true;
        if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
            this.controlsShownTime = SystemClock.uptimeMillis();
        } else {
            this.controlsHidden = false;
            new Handler().postDelayed(this.hideControlsTask, 1000L);
            this.controlsShownTime = SystemClock.uptimeMillis();
            this.channelInfoLayout.setVisibility(View.VISIBLE);
        }
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Restores the windowed video size, reselects the playing channel, hides the info panel and
     * returns focus to the channel list; the system UI is hidden again in both modes.
     */
    public void exitFullScreen() {
        try {
            // The selection is restored only when currentIndex is below channels.size().
            if (this.currentIndex < this.channels.size()) {
                this.channelList.setSelection(this.currentIndex);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        UiModeManager uiModeManager = (UiModeManager) getSystemService("uimode");
        int width;
        int height;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The windowed size is a fixed size scaled by density: at density 2.0 it is 1030 by 580 in
        // TV mode and 1244 by 700 otherwise. The surface uses metrics read here, while the
        // container uses displayMetrics from onCreate.
        if (HomeActivity.isTvMode(uiModeManager, this.displayMetrics.densityDpi)) {
            width = (int) (515.0f * metrics.density);
            height = (int) (290.0f * metrics.density);
        } else {
            width = (int) (622.0f * metrics.density);
            height = (int) (350.0f * metrics.density);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.videoSurface.getLayoutParams();
        params.width = width;
        params.height = height;

        this.channelInfoLayout.setVisibility(View.GONE);

        this.videoSurface.setLayoutParams(params);
        this.videoSurface.clearFocus();
        this.videoSurface.setFocusable(false);
        int layoutWidth;
        int layoutHeight;
        if (HomeActivity.isTvMode(uiModeManager, this.displayMetrics.densityDpi)) {
            layoutWidth = (int) (515.0f * this.displayMetrics.density);
            layoutHeight = (int) (290.0f * this.displayMetrics.density);
        } else {
            layoutWidth = (int) (622.0f * this.displayMetrics.density);
            layoutHeight = (int) (350.0f * this.displayMetrics.density);
        }
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.videoViewLayout.getLayoutParams();
        params2.width = layoutWidth;
        params2.height = layoutHeight;
        this.videoViewLayout.setLayoutParams(params2);
        this.categoryList.setFocusable(true);
        this.channelList.setFocusable(true);
        this.fullScreen = false;
        this.channelList.requestFocus();
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Starts playback of the given channel: resolves its stream URL on a
     * background thread and updates the channel info views.
     */
    public void playChannel(ChannelItem channel) {
        // A null channel is ignored. Otherwise the URL is
        // AppConfig.loginUsername/baseSegment/channelSegment/streamId. For example, "S", "u", "p" and
        // "7.ts" give "S/u/p/7.ts".
        if (channel != null) {
            ProgressBar progressBar = this.secondProgressBar;
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            // Pending playCurrentTask posts are removed and the generation is incremented before
            // the new task is built, because StreamResolveTask captures resolveGeneration when
            // constructed. Example: channel A's task holds 1, channel B's holds 2, and A's late
            // result sees 2 and is dropped.
            this.handler.removeCallbacks(this.playCurrentTask);
            this.resolveGeneration++;
            String streamUrl = AppConfig.loginUsername + "/" + this.baseSegment + "/" + this.channelSegment + "/" + channel.streamId;
            new Thread(new StreamResolveTask(this, streamUrl)).start();
            Log.d("LivePlayer", "ijkVideoView Actually Starts ");
            // currentChannel is set before the URL resolves, so lifecycle callbacks replay the new
            // channel even while its resolve is still running.
            this.currentChannel = channel;
            try {
                // The playing overlay is shown and its hide task posted when its visibility is not
                // 0; if it is 0, only the stamp is refreshed, which postpones the running hide.
                if (this.playingImage.getVisibility() == 0) {
                    this.playingImageShownTime = SystemClock.uptimeMillis();
                } else {
                    this.playingImageHidden = false;
                    new Handler().postDelayed(this.hideSampleTask, 100L);
                    this.playingImageShownTime = SystemClock.uptimeMillis();
                    this.playingImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each play is recorded in the live history; saveToHistory skips names already
                // present.
                saveToHistory(channel.name);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The info panel title is the channel number and name, for example "5. News".
            this.channelFullName.setText(channel.number + ". " + channel.name);
            try {
                f1.h_2 builder;
                // An empty logoUrl loads placefinal2 instead; an exception while building the
                // load, such as from a null logoUrl, is caught and the current logo is left in
                // place.
                if (channel.logoUrl.isEmpty()) {
                    builder = f1.c_2.c(this).c(this).m(Integer.valueOf(R.drawable.placefinal2));
                } else {
                    builder = f1.c_2.c(this).c(this).n(channel.logoUrl).k().g();
                }
                builder.y(this.channelLogo);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            Log.d("LivePlayer", "at the end of play OrgLiveChannels ");
        }
    }

    /**
     * Runs on its own thread: it requests the stream URL once with HttpURLConnection, takes the
     * Location of a 301, 302 or 303 reply as the new URL, then switches to the UI thread to build
     * the media source and start the player. Its generation field ties it to the playChannel call
     * that created it.
     */
    public final class StreamResolveTask implements Runnable {
        public ATvBoxExoTvPlayerActivity activity;
        public String url;
        /**
         * Captured when the task is constructed, which is after playChannel's increment, so it
         * equals the newest generation at that moment.
         */
        private final int generation = ATvBoxExoTvPlayerActivity.this.resolveGeneration;

        public StreamResolveTask(ATvBoxExoTvPlayerActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            // Starts as the built URL; it is replaced only when the request completes without an
            // exception.
            String finalUrl = this.url;
            // Follows one redirect by hand so the player receives the final stream URL.
            HttpURLConnection huc = null;
            try {
                URL javaUrl = new URL(finalUrl);
                huc = (HttpURLConnection) javaUrl.openConnection();
                String userAgent = AppConfig.userAgent;
                huc.setRequestProperty("User-Agent", "TvBoxPlayer");
                // Automatic redirects are off so Location can be read here; only one hop is taken,
                // and a target that itself redirects is handed to the player as is.
                huc.setInstanceFollowRedirects(false);
                huc.connect();
                huc.setReadTimeout(5000);
                int statusCode = huc.getResponseCode();
                Log.v("ATvBoxExoTvPlay", " - Status: " + statusCode);
                String redirectUrl;
                switch (statusCode) {
                    case 200:
                        redirectUrl = finalUrl;
                        break;
                    case 301:
                    case 302:
                    case 303:
                        // A Location starting with "/" is resolved against the original URL,
                        // keeping its scheme, host and port; for example "/live/1.m3u8" replaces
                        // only the path. Any other Location is used as given.
                        redirectUrl = huc.getHeaderField("Location");
                        if (redirectUrl.startsWith("/")) {
                            redirectUrl = new URL(javaUrl, redirectUrl).toString();
                        }
                        break;
                    // Any status other than 200, 301, 302 or 303 keeps the original URL.
                    default:
                        Log.d("ATvBoxExoTvPlay", "- default call...");
                        redirectUrl = finalUrl;
                        break;
                }
                huc.disconnect();
                finalUrl = redirectUrl;
            } catch (Exception ee) {
                // Any exception, including one from a missing Location header, leaves finalUrl as
                // the original URL, so playback is still attempted with it.
                ee.printStackTrace();
            } finally {
                if (huc != null) {
                    huc.disconnect();
                }
            }
            // The resolved URL is passed to the UI thread, where the player and views may be
            // touched.
            final String streamUrl = finalUrl;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ATvBoxExoTvPlayerActivity activity1 = ATvBoxExoTvPlayerActivity.this;
                    // A newer playChannel call has run since this task was created, so this result
                    // belongs to an older channel and is dropped.
                    if (StreamResolveTask.this.generation != activity1.resolveGeneration) {
                        return;
                    }
                    // A player is built on first use and again whenever onPause or onDestroy has
                    // set the field to null; videoSurface, PlayerListener and PlayerErrorListener
                    // are attached only at creation.
                    if (activity1.player == null) {
                        v3.a_2.c_2 trackSelectionFactory = new v3.a_2.c_2();
                        activity1.trackSelector = new v3.c_2(trackSelectionFactory);
                        h2.e_2 loadControl = new h2.e_2();
                        l0_2 newPlayer = i_2.a(activity1, new h2.g_2(activity1, 2), activity1.trackSelector, loadControl);
                        activity1.player = newPlayer;
                        newPlayer.K();
                        activity1.player.O(activity1.videoSurface);
                        activity1.player.w(new PlayerListener(activity1));
                        activity1.player.F(new PlayerErrorListener(activity1));
                    }

                    activity1.player.Q();
                    t_2.b_2 parametersBuilder = new t_2.b_2();
                    parametersBuilder.j = new TrustAllHostnameVerifier();
                    t_2 trackSelectionParameters = new t_2(parametersBuilder);
                    y3.m factory = new y3.m();
                    String tempUserAgent = AppConfig.userAgent;

                    n2.b_2 dataSourceFactory = new n2.b_2(trackSelectionParameters, "TvBoxPlayer");
                    y3.p_2 mediaDataSourceFactory = new y3.p_2(activity1, factory, dataSourceFactory);

                    f3.a_2 mediaSource;
                    new o2.e_2().a();

                    // The media source type is picked from the URL's last path segment.
                    String lastSegment = Uri.parse(streamUrl).getLastPathSegment();
                    // This is a substring match on the listed spellings only: "index.m3u8" or
                    // "LIST.M3U" choose HLS, while a mixed-case "Index.M3u8" matches none of them
                    // and falls through.
                    if (lastSegment.contains("m3u8") ||
                            lastSegment.contains("m3u") ||
                            lastSegment.contains("M3U8") ||
                            lastSegment.contains("M3U")) {
                        k3.c_2 factory2 = new k3.c_2();
                        HlsMediaSource.Factory factory1 = new HlsMediaSource.Factory(mediaDataSourceFactory);
                        factory1.a(factory2);
                        mediaSource = factory1.createMediaSource(Uri.parse(streamUrl));
                    } else if (lastSegment.contains("mpd") || lastSegment.contains("MPD")) {
                        mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                                .createMediaSource(Uri.parse(streamUrl));
                    } else {
                        o2.e_2 extractorsFactory = new o2.e_2();
                        y3.s_2 drmSessionManagerProvider = new y3.s_2();
                        mediaSource = new f3.s_2(Uri.parse(streamUrl), mediaDataSourceFactory,
                                extractorsFactory, drmSessionManagerProvider, 1048576);
                    }
                    // The source is handed to the player only while activityActive is true, so a
                    // resolve that finishes after onPause does not start playback.
                    if (activity1.activityActive) {
                        activity1.player.H(mediaSource, true, true);
                        activity1.player.c(true);
                    }
                }
            });
        }
    }
}
