/*
 * Runs a TV channel browser and player: a category list, a channel grid, and a video surface that
 * switches between a small preview and fullscreen. Categories and channel pages are fetched
 * through ApiClient on background tasks. queuePage and loadNextPage keep a de-duplicated queue so
 * only one PageLoadTask runs at a time, and the grid adapter queues pages for cells that are not
 * loaded yet. playChannel either starts the player at once or first resolves a link on a
 * StreamUrlTask thread, and requestedChannel makes stale results get dropped. EPG text and a
 * progress bar come from EpgSchedule data, refreshed by short background threads and a five-second
 * polling runnable, while remote keys switch channels, toggle overlays and edit favourites in
 * FavTvChannelsDatabase.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.q0_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import h2.l0_2;

import app.adapter.EpgChannelAdapter;
import app.adapter.LockedCategoryAdapter;
import app.db.FavTvChannelsDatabase;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.CancelDialogClickListener;
import app.ui.CancelDialogListenerTwo;
import app.ui.Channel;
import app.ui.ChannelCategory;
import app.ui.AudioTrackItem;
import app.ui.ContentCache;
import app.ui.ChannelDismissClickListener;
import app.ui.ExoGridFavoriteClickListener;
import app.ui.ExoGridGuideClickListener;
import app.ui.ExoGridTvFinishOnDismissListener;
import app.ui.ExoGridTvPlayerListener;
import app.ui.PendingStreamHolder;
import app.ui.StalkerPlaybackListener;
import app.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Grid-based IPTV player activity with category sidebar, channel grid, fullscreen
 * ExoPlayer, EPG display, favorites management, and parental-lock support.
 * Handles D-pad remote navigation for Android TV.
 */
public class ExoGridTvPlayerActivity extends Activity {

    /**
     * Position, in the list the grid currently shows (favourites or the category's loaded
     * channels), of the channel last clicked or stepped to; -1 before the first click.
     * playNextChannel, playPreviousChannel and exitFullscreen read it, so it must index the same
     * list that inFavorites selects.
     */
    public int selectedIndex = -1;
    /**
     * Single video output: enterFullscreen and exitFullscreen resize it, and startPlayer hands it
     * to the player when it builds one.
     */
    public SurfaceView videoSurface;
    public TextView categoryText;
    public TextView viewingChannelText, viewingProgram, viewingDesc;
    public ImageView channelFullLogo, timeshiftLogo;
    public TextView channelFullName, channelResolution;
    public TextView channelFullProgram;
    public TextView currentProgramDateTime, nextProgramName, nextProgramDateTime;
    public TextView durationText;
    public TextView channelsCountText;
    public ListView categoryList;
    public GridView channelGrid;
    /**
     * playChannel and onDestroy remove reloadCurrent from this handler; every other delayed
     * runnable here is posted on a separate new Handler, which that removal does not reach.
     */
    public Handler handler = new Handler();

    // Active player (ExoPlayer)
    public l0_2 player;
    public v3.c_2 trackSelector;
    /**
     * Gate for startPlayer: a media source is only handed to the player while this is true.
     * onCreate and onResume set it, onPause clears it, and onActivityResult sets it before
     * replaying a channel.
     */
    public boolean isResumed;
    /**
     * Minute-resolution 12-hour format used both to print the current time and to parse EPG
     * labels; Locale.ENGLISH keeps the AM/PM markers in the English form that the midnight checks
     * search for.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    /**
     * True while the surface fills the screen; it changes what grid clicks, Back, up/down and the
     * favourite key do.
     */
    public boolean fullscreen;
    /**
     * Most recently started PageLoadTask; loadNextPage sets stopRequested on it before starting
     * another, and onDestroy cancels it.
     */
    public PageLoadTask channelLoadTask;
    /**
     * Category last passed to ChannelGridAdapter.setCategory; playNextChannel uses its position
     * and limit to work out which page to request next.
     */
    public ChannelCategory lastLoadedCategory;
    /**
     * Makes the first onProgressUpdate install the category list adapter and focus it; after that,
     * progress updates only touch the grid.
     */
    public boolean firstCategoryLoad = true;
    public ChannelGridAdapter channelAdapter;
    /**
     * Favourites reloaded from favoritesStore each time the favourites entry is opened or a
     * channel is removed; grid positions index into it while inFavorites is true.
     */
    public Vector<Channel> favoriteChannels = new Vector<Channel>();
    public EpgChannelAdapter favoritesAdapter;
    public LinearLayout epgLayout;
    public TextView epgCurProgram;
    public TextView epgCurProgramDesc;
    public ArrayAdapter<String> shortEpgAdapter;
    public ListView shortEpgList;
    public LinearLayout channelInfoLayout;
    public SeekBar progressBar;
    public SeekBar progressBar2;
    public String programStartText, currentTimeText;
    public TimeFormatter progressCalculator;
    /**
     * Length of the current program in milliseconds: the EPG duration multiplied by 1000.
     */
    public long programDuration;
    /**
     * Chooses which list a grid position refers to: favoriteChannels when true, the adapter's
     * category channels when false.
     */
    public boolean inFavorites = false;
    public FavTvChannelsDatabase favoritesStore;
    /**
     * Channel whose stream was last started. It changes only after startPlayer runs, so while a
     * link is being resolved it still names the previous channel.
     */
    public Channel currentChannel;
    /**
     * Channel of the latest playChannel call; a StreamUrlTask result is applied only if its
     * channel is still this one, so fast zapping ends on the last choice.
     */
    private Channel requestedChannel;
    /**
     * Channel highlighted in the grid, which need not be playing; ShortEpgTask shows results only
     * for it and the week-EPG key opens it.
     */
    public Channel selectedChannel;
    /**
     * One-based grid position shown before the slash in the counter.
     */
    public int selectedChannelNumber = 0;
    public ArrayList<AudioTrackItem> categoryItems, recentItems, pendingItems;

    public String lastLabel;

    /**
     * Display sizes are snapped in onCreate to 1920 or 1280 wide and 1080 or 720 high when close
     * to those; other sizes keep the reported value.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Shown while the category list is being scrolled; sampleRunnable hides it when it opens the
     * chosen category.
     */
    public ImageView sampleImage;
    /**
     * Uptime of the last category-list selection change; sampleRunnable waits until more than 500
     * ms have passed since it.
     */
    public long categoryScrollTime;
    /**
     * When true, sampleRunnable stops rescheduling itself. The runnable sets it once it acts, and
     * it is cleared before a new chain starts.
     */
    public boolean sampleShowPending;
    /**
     * When true, hideInfoRunnable stops rescheduling. The info key sets it to keep the overlay up;
     * each automatic showing clears it and starts a new chain.
     */
    public boolean overlayHidden = false;
    /**
     * Uptime the info overlay was last shown or had its timer extended; hideInfoRunnable hides the
     * overlay once more than 5000 ms have passed since it.
     */
    public long infoShownTime;

    public ExoGridTvPlayerActivity() {
        new Handler();
        new ChannelCategory();
    }

    /**
     * Android calls this before onResume, so onPause has already cleared isResumed while the other
     * screen was on top.
     */
    @Override
    public final void onActivityResult(int reqCode, int resCode, Intent data) {
        q0_2.h("onActivityResult req=", reqCode, ", res=", resCode, "StalkerProtocol");

        // Request 100: if the category cache is still empty, the first load with a null category
        // runs again.
        if (reqCode == 100) {
            if (ContentCache.getChannels().isEmpty()) {
                queuePage(null, 0, 1);
            }
        } else if (reqCode == 7) {
            isResumed = true;
            playChannel(currentChannel);
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the UI, snaps the display sizes, starts the EPG loop and wires the key and
        // selection listeners, then queues the first load with a null category.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exo_grid_tv_player);

        // Background image loading, falling back to a plain color
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            f1.c_2.c(this).a(this).m(R.drawable.back15).w(new c2.c_2<Drawable>() {
                @Override
                public final void i(Drawable drawable) {
                    topLayout.setBackground(drawable);
                }

                @Override
                public final void d(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(
                            z.a_2.b(ExoGridTvPlayerActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void f(Drawable placeholder) {
                    topLayout.setBackgroundColor(
                            z.a_2.b(ExoGridTvPlayerActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void h(Drawable placeholder) {
                    // Keep existing background
                }
            });
        } catch (Exception e) {
            topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        // Keep the screen awake and without a status bar; hideSystemUi is called again after each
        // fullscreen change and after the system bars reappear.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HomeActivity.hideSystemUi(this);

        // The first selection event of the category list is skipped (for example the one caused by
        // setSelection(0) in onProgressUpdate), because PageLoadTask already loads the first
        // category's channels itself.
        categoryItemSelected = false;
        isResumed = true;

        favoritesStore = new FavTvChannelsDatabase(this);
        inFavorites = false;

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        Log.d("StalkerProtocol", "metrics density: " + metrics.density);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Snap the reported height to common TV sizes: 1104 becomes 1080 and 736 becomes 720.
        // Heights outside 1001-1399 and 651-799 stay as reported.
        int hfff = windowManager.getDefaultDisplay().getHeight();
        screenHeight = hfff;
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Height: "), screenHeight, "StalkerProtocol");
        if (hfff > 1000 && hfff < 1400) {
            screenHeight = 1080;
        } else if (hfff > 650 && hfff < 800) {
            screenHeight = 720;
        }

        // Same snapping for width: 1851-1999 becomes 1920 and 1201-1349 becomes 1280, for example
        // 1904 becomes 1920.
        int wfff = windowManager.getDefaultDisplay().getWidth();
        screenWidth = wfff;
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Width: "), screenWidth, "StalkerProtocol");

        if (wfff > 1850 && wfff < 2000) {
            screenWidth = 1920;
        } else if (wfff > 1200 && wfff < 1350) {
            screenWidth = 1280;
        }

        // Starts the EPG progress loop one second after creation; epgRefreshRunnable then reposts
        // itself every five seconds until destroyed is set.
        new Handler().postDelayed(epgRefreshRunnable, 1000);

        // Both bars run from 0 to 100 and always receive the same value from showEpg and
        // epgRefreshRunnable.
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar2 = (SeekBar) findViewById(R.id.progressBar2);
        progressBar2.setProgress(0);
        progressBar2.setMax(100);
        progressCalculator = new TimeFormatter();
        new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
        videoSurface = (SurfaceView) findViewById(R.id.surfaceView);
        // Logs the 16:9 height for the snapped width, for example 1920 * 9 / 16 = 1080.
        Log.d("StalkerProtocol", "onCreate: " + screenWidth * 9 / 16);
        epgCurProgram = (TextView) findViewById(R.id.channel_full_epg_cur_program);
        epgCurProgramDesc = (TextView) findViewById(R.id.channel_full_epg_cur_program_desc);

        epgLayout = (LinearLayout) findViewById(R.id.channel_full_epg_layout);
        // The EPG panel starts hidden; only the info key makes it visible, and hideEpgLayout hides
        // it again.
        epgLayout.setVisibility(View.GONE);

        sampleImage = (ImageView) findViewById(R.id.sample_img);
        categoryList = (ListView) findViewById(R.id.cat_list);
        channelGrid = (GridView) findViewById(R.id.chan_list);
        shortEpgList = (ListView) findViewById(R.id.short_epg);

        // Right on the category list moves focus to the grid's first cell. Returning false lets
        // the list still handle the key in the normal way.
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Short EPG list shared by showEpg (at most two lines) and ShortEpgTask (every fetched
        // program); whichever writes last wins. It is not focusable, so D-pad focus stays on the
        // grid.
        shortEpgAdapter = new ArrayAdapter<String>(this, R.layout.text_item11);
        shortEpgList.setAdapter(shortEpgAdapter);
        shortEpgList.setFocusable(false);
        viewingChannelText = (TextView) findViewById(R.id.viewing_channel_text);
        viewingProgram = (TextView) findViewById(R.id.viewing_channel_program);
        viewingDesc = (TextView) findViewById(R.id.viewing_channel_desc);
        channelInfoLayout = (LinearLayout) findViewById(R.id.channel_info_layout);
        channelFullLogo = (ImageView) findViewById(R.id.channel_full_logo);
        channelFullName = (TextView) findViewById(R.id.channel_full_name);
        channelFullProgram = (TextView) findViewById(R.id.channel_full_program);
        timeshiftLogo = (ImageView) findViewById(R.id.timeshift_logo);
        channelResolution = (TextView) findViewById(R.id.channel_resolution);
        currentProgramDateTime = (TextView) findViewById(R.id.current_program_date_time);
        nextProgramName = (TextView) findViewById(R.id.channel_next_full_program);
        nextProgramDateTime = (TextView) findViewById(R.id.next_program_date_time);
        categoryText = (TextView) findViewById(R.id.channels_full_category);
        durationText = (TextView) findViewById(R.id.cur_prog_duration);
        channelsCountText = (TextView) findViewById(R.id.channels_count);

        // Shared caches are emptied so that categories and channels from an earlier visit do not
        // appear; the queuePage(null, 0, 1) call below fetches them again.
        ContentCache.channels.clear();
        ChannelCategory.clearAll();
        Channel.clearAll();
        ContentCache.channelIds.clear();

        // Updates the group label on every move. Loading of the chosen category is delayed by
        // sampleRunnable until scrolling stops.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    TextView catName = (TextView) view.findViewById(R.id.cat_name);
                    if (catName != null && categoryText != null) {
                        categoryText.setText("Group  |  " + catName.getText().toString());
                    }

                    // After the first event, each move records its time. A new sampleRunnable
                    // chain starts only while the sample image is hidden, so scrolling quickly
                    // through many categories leads to one load, 500 ms after the last move.
                    if (categoryItemSelected) {
                        selectedCategoryIndex = position;
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            categoryScrollTime = SystemClock.uptimeMillis();
                        } else {
                            sampleShowPending = false;
                            new Handler().postDelayed(sampleRunnable, 100);
                            categoryScrollTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    categoryItemSelected = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Left from the grid returns focus to the category list only from the first column, taking
        // the column as position % 5: position 10 gives 0 and moves focus, position 12 gives 2 and
        // stays in the grid.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        if (channelGrid != null) {
                            int s = channelGrid.getSelectedItemPosition();
                            int col = s % 5;
                            Log.d("StalkerProtocol", "onKey: " + col);
                            if (col == 0)
                                categoryList.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // In fullscreen any click returns to the grid. Otherwise the channel is looked up in the
        // list the grid shows and remembered in selectedIndex. Clicking the channel already
        // playing (same number and a name containing the clicked name, or equal names ignoring
        // case) does not restart it, and enters fullscreen only when the player's k() returns 3.
        channelGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long duration) {
                try {
                    if (fullscreen) {
                        exitFullscreen();
                    } else {
                        Channel clicked = null;
                        if (inFavorites) {
                            clicked = favoriteChannels.get(position);
                            selectedIndex = position;
                            if (player != null && clicked != null && currentChannel != null
                                    && ((currentChannel.number != null
                                            && currentChannel.number.equalsIgnoreCase(clicked.number)
                                            && currentChannel.name.toLowerCase()
                                                    .contains(clicked.name.toLowerCase()))
                                            || currentChannel.name.equalsIgnoreCase(clicked.name))) {
                                if (player.k() == 3) {
                                    enterFullscreen();
                                }
                                return;
                            }
                        } else {
                            clicked = channelAdapter.category.channels.get(position);
                            selectedIndex = position;

                            if (player != null && clicked != null && currentChannel != null
                                    && ((currentChannel.number != null
                                            && currentChannel.number.equalsIgnoreCase(clicked.number)
                                            && currentChannel.name.toLowerCase()
                                                    .contains(clicked.name.toLowerCase()))
                                            || currentChannel.name.equalsIgnoreCase(clicked.name))) {

                                if (player.k() == 3) {
                                    enterFullscreen();
                                }
                                return;
                            }
                        }
                        playChannel(clicked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Outside fullscreen the surface cannot take focus, so D-pad navigation stays within the
        // list and the grid.
        videoSurface.clearFocus();
        videoSurface.setFocusable(false);

        // A click on the video switches between preview and fullscreen.
        videoSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });

        // Each grid highlight starts a ShortEpgTask for that channel and updates the counter.
        // selectedChannel is set before the thread starts, so the task's UI step can tell whether
        // the highlight has moved on.
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Channel channel = null;
                    if (inFavorites) {
                        channel = favoriteChannels.get(position);
                    } else {
                        channel = channelAdapter.category.channels.get(position);
                    }
                    selectedChannel = channel;
                    // Position plus one, so the first cell reads "1 / total".
                    selectedChannelNumber = position + 1;
                    new Thread(new ShortEpgTask(ExoGridTvPlayerActivity.this, "" + channel.channelId, channel))
                            .start();

                    try {
                        if (channelsCountText != null)
                            channelsCountText
                                    .setText(selectedChannelNumber + " / " + ExoGridTvPlayerActivity.this.channelsCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Grid populated once Stalker server connection returns

        queuePage(null, 0, 1);

        // Cleared so that PageLoadTask.onPostExecute and epgRefreshRunnable keep working; only
        // onDestroy sets it.
        destroyed = false;

        View decorView = getWindow().getDecorView();

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hide the system bars again shortly after either of them shows up
                if (((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                        || ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity.hideSystemUi(ExoGridTvPlayerActivity.this);
                        }
                    }, 2000);
                }
            }
        });

    }

    /**
     * Expands the surface to fill its RelativeLayout parent, clears its margins and gives it
     * focus, so keys reach the fullscreen branches of onKeyDown.
     */
    public final void enterFullscreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
        p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        p.alignWithParent = true;
        p.leftMargin = 0;
        p.topMargin = 0;
        p.rightMargin = 0;
        videoSurface.setLayoutParams(p);
        videoSurface.setFocusable(true);
        videoSurface.requestFocus();
        fullscreen = true;

        // If the overlay is already visible, only its deadline moves. Otherwise a new
        // hideInfoRunnable chain starts one second later and the overlay is shown.
        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
            infoShownTime = SystemClock.uptimeMillis();
        } else {
            overlayHidden = false;
            (new Handler()).postDelayed(hideInfoRunnable, 1000);
            infoShownTime = SystemClock.uptimeMillis();
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Polls once a second. More than 5000 ms after infoShownTime it hides the overlay and the EPG
     * panel; before that it reposts itself unless overlayHidden is set. Shown at uptime 10,000:
     * the ticks at 11,000 to 15,000 repost, and the tick at 16,000 hides it.
     */
    public Runnable hideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                if (now - infoShownTime > 5000) {
                    overlayHidden = true;
                    if (channelInfoLayout != null) {
                        channelInfoLayout.setVisibility(View.GONE);
                    }
                    hideEpgLayout();
                } else if (!overlayHidden) {
                    (new Handler()).postDelayed(hideInfoRunnable, 1000);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Reselects the playing channel's cell when selectedIndex is still inside the current list,
     * shrinks the surface back to the preview box, hides both overlays and returns focus to the
     * grid.
     */
    public final void exitFullscreen() {
        if (inFavorites) {
            if (selectedIndex < favoriteChannels.size())
                channelGrid.setSelection(selectedIndex);

        } else {
            if (selectedIndex < channelAdapter.category.channels.size())
                channelGrid.setSelection(selectedIndex);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // The preview is 280 x 158 dp at 950 dp from the left and 100 dp from the top. At density
        // 1.5 that is 420 x 237 pixels at (1425, 150); the int casts drop fractions.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
        p.width = (int) (280 * metrics.density);
        p.height = (int) (158 * metrics.density);
        p.leftMargin = (int) (950 * metrics.density);
        p.topMargin = (int) (100 * metrics.density);

        channelInfoLayout.setVisibility(View.GONE);
        hideEpgLayout();

        videoSurface.setLayoutParams(p);
        videoSurface.clearFocus();
        videoSurface.setFocusable(false);
        fullscreen = false;
        channelGrid.requestFocus();

        HomeActivity.hideSystemUi(this);
    }

    /**
     * Delays category loading while the list scrolls: it reposts every 100 ms until more than 500
     * ms have passed without a new selection, then hides the sample image and opens the entry.
     * Entry 0 opens cached category 0, entry 1 shows favourites, and entry n from 2 up opens
     * cached category n - 1 (entry 2 opens category 1). A category with a non-zero censored value
     * goes through showLockDialog instead.
     */
    public Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                // Still scrolling: check again in 100 ms, unless the chain has already been
                // stopped.
                if (now - categoryScrollTime <= 500) {
                    if (!sampleShowPending)
                        new Handler().postDelayed(sampleRunnable, 100);
                    return;
                }
                // Marks the chain finished before acting, so no further repost happens even if
                // loading fails.
                sampleShowPending = true;
                sampleImage.setVisibility(View.GONE);
                try {
                    if (selectedCategoryIndex == 0) {
                        inFavorites = false;
                        ChannelCategory category = ContentCache.getChannels().get(0);
                        if (category.censored != 0) {
                            showLockDialog(category);
                            return;
                        }
                        if (channelAdapter == null)
                            channelAdapter = new ChannelGridAdapter(ExoGridTvPlayerActivity.this);
                        channelAdapter.setCategory(category);

                        // Only the first page is requested here, and only when nothing is known
                        // yet (position 0) or fewer than limit channels are loaded; with limit 14
                        // and 14 loaded, no request is made. Later pages are requested by the
                        // adapter when their cells are drawn.
                        if (category.position == 0 || category.channels.size() < category.limit)
                            queuePage(category, 0, 1);
                        channelAdapter.notifyDataSetChanged();
                        channelGrid.setAdapter(channelAdapter);

                        if (channelsCountText != null) {
                            // The counter shows 1 / position, the category's total as reported by
                            // the server rather than the loaded count.
                            channelsCount = category.position;
                            channelsCountText.setText("1 / " + channelsCount);
                        }

                    } else if (selectedCategoryIndex == 1) {
                        try {
                            // The grid adapter is detached, and favoriteChannels,
                            // ContentCache.recentItems and Channel.clearAll are all cleared before
                            // the database list is read.
                            inFavorites = true;
                            channelGrid.setAdapter(null);
                            favoriteChannels.clear();
                            ContentCache.recentItems.clear();
                            Channel.clearAll();

                            if (favoritesStore != null) {
                                favoriteChannels.addAll(favoritesStore.getChannels(AppConfig.signature));
                                // A new EpgChannelAdapter replaces ChannelGridAdapter while
                                // favourites are shown. channelAdapter itself is kept, for the
                                // next category and for the null checks in onKeyDown.
                                favoritesAdapter = new EpgChannelAdapter(ExoGridTvPlayerActivity.this, favoriteChannels);
                                favoritesAdapter.notifyDataSetChanged();
                                channelGrid.setAdapter(favoritesAdapter);
                            } else {
                                // Without a database the grid stays empty and the counter is left
                                // unchanged.
                                return;
                            }

                            if (channelsCountText != null) {
                                if (favoriteChannels != null) {
                                    channelsCount = favoriteChannels.size();
                                    channelsCountText.setText("(1/" + channelsCount + ")");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The same steps as for entry 0, but for cached category
                        // selectedCategoryIndex - 1.
                        inFavorites = false;

                        ChannelCategory category = ContentCache.getChannels()
                                .get(selectedCategoryIndex - 1);

                        if (category.censored != 0) {
                            showLockDialog(category);
                            return;
                        }
                        if (channelAdapter == null)
                            channelAdapter = new ChannelGridAdapter(ExoGridTvPlayerActivity.this);

                        channelAdapter.setCategory(category);

                        if (category.position == 0 || category.channels.size() < category.limit)
                            queuePage(category, 0, 1);
                        channelAdapter.notifyDataSetChanged();
                        channelGrid.setAdapter(channelAdapter);

                        if (channelsCountText != null) {
                            channelsCount = category.position;
                            channelsCountText.setText("1 / " + channelsCount);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public int selectedCategoryIndex;
    public boolean categoryItemSelected;
    public RelativeLayout topLayout;

    /**
     * Moves selectedIndex one step forward in the list shown and plays that channel; at the last
     * item the current channel is played again. In fullscreen the info overlay is shown or its
     * timer extended, as in enterFullscreen.
     */
    public final void playNextChannel() {
        try {
            Channel nextChannel = currentChannel;
            if (inFavorites) {
                if (selectedIndex + 1 < favoriteChannels.size()) {
                    nextChannel = favoriteChannels.get(++selectedIndex);
                }
            } else {
                ChannelCategory current = channelAdapter.category;
                int s = channelAdapter.category.channels.size();
                int next = selectedIndex + 1;
                if (next < s) {
                    selectedIndex = next;

                    // request the next page when the last loaded channel is reached
                    if (s < lastLoadedCategory.position && ++next == s) {
                        int page = next / lastLoadedCategory.limit;
                        queuePage(lastLoadedCategory, page, page + 1);
                    }
                    nextChannel = current.channels.get(selectedIndex);
                }
            }

            // Also reached at the ends of the list, where nextChannel is still currentChannel.
            playChannel(nextChannel);
            if (fullscreen) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                    infoShownTime = SystemClock.uptimeMillis();
                } else {
                    overlayHidden = false;
                    (new Handler()).postDelayed(hideInfoRunnable, 1000);
                    infoShownTime = SystemClock.uptimeMillis();
                    channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of playNextChannel without page requests. At index 0, or at -1 before any click, the
     * current channel is played again.
     */
    public final void playPreviousChannel() {
        try {
            Channel prevChannel = currentChannel;
            if (inFavorites) {
                if (selectedIndex - 1 >= 0) {
                    selectedIndex = selectedIndex - 1;
                    prevChannel = favoriteChannels.get(selectedIndex);
                }
            } else {
                ChannelCategory current = channelAdapter.category;

                if (selectedIndex - 1 >= 0) {
                    selectedIndex = selectedIndex - 1;
                    prevChannel = current.channels.get(selectedIndex);
                }
            }

            playChannel(prevChannel);
            if (fullscreen) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                    infoShownTime = SystemClock.uptimeMillis();
                } else {
                    overlayHidden = false;

                    (new Handler()).postDelayed(hideInfoRunnable, 1000);
                    infoShownTime = SystemClock.uptimeMillis();
                    channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a page request unless an equal one is already queued, then tries to start it. Every
     * caller passes a second number one above the first (page n as n, n + 1), and these reach
     * ApiClient.getChannels as startIndex and endIndex. A null category means: load the category
     * list, then the first category's first page. The head request stays queued while it loads, so
     * repeat calls for a page in flight are also merged.
     */
    public final void queuePage(ChannelCategory category, int i, int i2) {
        boolean f = false;
        PageRequest req = new PageRequest(category, i, i2);
        for (Object item : pendingPages) {
            if (((PageRequest) item).equals(req)) {
                f = true;
                q0_2.h("found same download item ", i, " ", i2, "downloads");
                break;
            }
        }
        if (!f) {
            pendingPages.add(req);
        }
        loadNextPage();
    }

    /**
     * FIFO of PageRequest objects. The head stays in the list while its task runs; onPostExecute
     * removes it and starts the next.
     */
    public ArrayList pendingPages = new ArrayList();

    /**
     * Starts a PageLoadTask for the head request unless the queue is empty or a load is already
     * running. The flag is set here on the UI thread, before execute, so a second call right after
     * cannot start a parallel task.
     */
    public final void loadNextPage() {
        if (pendingPages.isEmpty())
            return;
        if (categoryLoading)
            return;

        PageRequest req = (PageRequest) pendingPages.get(0);
        categoryLoading = true;

        {
            // The previous task is asked to stop; doInBackground checks that flag only at the end
            // of each pass of its retry loop.
            if (channelLoadTask != null) {
                channelLoadTask.stopRequested = true;
            }
            channelLoadTask = new PageLoadTask(this, req.category, req.page, req.pageSize);
            channelLoadTask.execute(new String[0]);
        }
    }

    /**
     * True from loadNextPage until onPostExecute of that task; it keeps loads one at a time, and
     * onProgressUpdate reads it.
     */
    public boolean categoryLoading;
    /**
     * Set in onDestroy: epgRefreshRunnable stops rescheduling, and onPostExecute skips all UI
     * work.
     */
    public boolean destroyed;
    /**
     * Total shown after the slash in the counter; taken from a category's position or from the
     * favourites size.
     */
    public int channelsCount;
    /**
     * Kept so that a new error dialog is built only when none is showing.
     */
    public androidx.appcompat.app.b_2 errorDialog = null;

    /** Lets a screen built on this one put its own listeners on the menu dialog's buttons. */
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
    }

    /** Lets a screen built on this one close itself with its own listener when the error dialog goes. */
    public void onErrorDialog(Dialog dialog) {
    }

    /**
     * Queue entry for queuePage. equals treats two requests with a null category as equal whatever
     * their numbers. Otherwise it compares the category id ignoring case and both numbers. List
     * lookups use only equals.
     */
    public final class PageRequest {

        public ChannelCategory category;
        public int page;
        public int pageSize;

        public PageRequest(ChannelCategory ctg, int p, int ps) {
            category = ctg;
            page = p;
            pageSize = ps;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof PageRequest) {
                PageRequest o = (PageRequest) obj;
                // Two first-load requests always match, so only one null-category load is ever
                // queued at a time.
                if (o.category == null && category == null)
                    return true;
                if (o.category != null && category != null) {
                    if (o.category.id.equalsIgnoreCase(category.id) && o.page == page && o.pageSize == pageSize) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Handles remote keys. Every path except Back in fullscreen also passes the key to
     * super.onKeyDown. The AppConfig key codes are tested after the fixed D-pad, Back, Home and
     * Menu codes, so a configured code equal to one of those never reaches its own branch.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // D-pad up and down change channel only in fullscreen; in the grid they move the
        // highlight.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fullscreen) {
            playNextChannel();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fullscreen) {
            playPreviousChannel();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // left and right are handled by the category list and grid key listeners
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // In fullscreen, Back only returns to the grid and consumes the key. Otherwise Back or
            // Home finishes the activity.
            if (fullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullscreen();
                return true;
            }
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu over the grid opens a dialog for the highlighted channel, with favourite, guide
            // and cancel buttons. Nothing opens in fullscreen or before channelAdapter exists,
            // even in the favourites view.
            try {
                if (channelGrid != null && channelAdapter != null && !fullscreen) {
                    Channel toAdd = null;
                    if (inFavorites)
                        toAdd = favoriteChannels.get(channelGrid.getSelectedItemPosition());
                    else
                        toAdd = channelAdapter.category.channels.get(channelGrid.getSelectedItemPosition());
                    if (toAdd != null) {
                        try {
                            final Dialog dialog = new Dialog(ExoGridTvPlayerActivity.this);
                            View layout = getLayoutInflater().inflate(R.layout.custom_tv_dialog, null);
                            final Button favoritesBtn = (Button) layout.findViewById(R.id.movies_button);
                            Button infoButton = (Button) layout.findViewById(R.id.series_button);
                            Button cancelBtn = (Button) layout.findViewById(R.id.cancel_button);
                            if (inFavorites)
                                favoritesBtn.setText("Remove From Favourites");
                            else
                                favoritesBtn.setText("Add To Favourites");

                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(layout);
                            // Not cancelable, so only the dialog's buttons close it.
                            dialog.setCancelable(false);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cancelBtn.setOnClickListener(new ChannelDismissClickListener(this, dialog));

                            favoritesBtn.setOnClickListener(new ExoGridFavoriteClickListener(this, toAdd, dialog));

                            infoButton.setOnClickListener(new ExoGridGuideClickListener(this, toAdd, dialog));
                            // Called after the default listeners are set, so a subclass can
                            // replace them.
                            menuListeners(favoritesBtn, infoButton, cancelBtn, toAdd, dialog);

                            dialog.show();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (keyCode == AppConfig.iconSize) {
            try {
                if (selectedChannel != null) {
                    Intent intent = new Intent(this, EPGOfWeekActivity.class);
                    intent.putExtra("currentChannelObj", selectedChannel);
                    startActivityForResult(intent, 7);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == AppConfig.infoKeyCode) {
            if (fullscreen) {

                if (channelInfoLayout.getVisibility() == View.GONE) {
                    channelInfoLayout.setVisibility(View.VISIBLE);
                    if (epgLayout != null) {
                        epgLayout.setVisibility(View.VISIBLE);
                    }
                    // No new chain is started here, so the overlay shown by this key does not hide
                    // by itself.
                    overlayHidden = true;
                } else {
                    if (epgLayout != null && epgLayout.getVisibility() == View.GONE) {
                        if (epgLayout != null) {
                            epgLayout.setVisibility(View.VISIBLE);
                        }
                        overlayHidden = true;
                    } else {
                        channelInfoLayout.setVisibility(View.GONE);
                        hideEpgLayout();
                    }
                }
            }
        } else if (keyCode == AppConfig.favoriteKeyCode) {
            try {
                if (channelGrid != null && channelAdapter != null) {
                    Channel toAdd = null;
                    if (inFavorites) {
                        toAdd = favoriteChannels.get(channelGrid.getSelectedItemPosition());
                    } else {
                        toAdd = channelAdapter.category.channels.get(channelGrid.getSelectedItemPosition());
                    }
                    if (toAdd != null) {
                        // toAdd is still looked up from the grid highlight in fullscreen, and it
                        // must be non-null even though currentChannel is the one changed.
                        if (fullscreen) {
                            if (currentChannel != null) {
                                if (inFavorites) {
                                    try {
                                        if (favoritesStore != null) {
                                            favoritesStore.removeChannel(currentChannel, AppConfig.signature);
                                            Toast.makeText(getBaseContext(), "Removed From Favorites.",
                                                    Toast.LENGTH_LONG).show();
                                            favoriteChannels.clear();
                                            favoriteChannels.addAll(favoritesStore.getChannels(AppConfig.signature));
                                            favoritesAdapter.notifyDataSetChanged();
                                            channelGrid.invalidate();

                                            if (channelsCountText != null) {
                                                if (favoriteChannels != null) {
                                                    channelsCount = favoriteChannels.size();
                                                    channelsCountText.setText("(1/" + channelsCount + ")");
                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (favoritesStore != null) {
                                        // The check on channelId stops the same channel from being
                                        // stored twice.
                                        if (favoritesStore.containsChannel(currentChannel.channelId,
                                                AppConfig.signature))
                                            Toast.makeText(getBaseContext(), "Already In Favorites.",
                                                    Toast.LENGTH_LONG).show();
                                        else {
                                            favoritesStore.addChannel(currentChannel, AppConfig.signature);
                                            Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    }
                                }
                            }
                        } else {
                            if (inFavorites) {
                                try {
                                    if (favoritesStore != null) {
                                        favoritesStore.removeChannel(toAdd, AppConfig.signature);
                                        Toast.makeText(this, "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                        favoriteChannels.clear();
                                        favoriteChannels.addAll(favoritesStore.getChannels(AppConfig.signature));
                                        favoritesAdapter.notifyDataSetChanged();
                                        channelGrid.invalidate();

                                        if (channelsCountText != null) {
                                            if (favoriteChannels != null) {
                                                channelsCount = favoriteChannels.size();
                                                channelsCountText.setText("(1/" + channelsCount + ")");
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (favoritesStore != null) {
                                    if (favoritesStore.containsChannel(toAdd.channelId, AppConfig.signature)) {
                                        Toast.makeText(this, "Already In Favorites.", Toast.LENGTH_LONG).show();
                                    } else {
                                        favoritesStore.addChannel(toAdd, AppConfig.signature);
                                        Toast.makeText(this, "Added To Favorites.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (keyCode == AppConfig.channelUpKeyCode && fullscreen) {
            playNextChannel();
        } else if (keyCode == AppConfig.channelDownKeyCode && fullscreen) {
            playPreviousChannel();
        }

        // The key is not consumed here, so the default Activity handling still runs after the
        // branches above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Background loader for one queued request. A null category means a first load: sign in if
     * needed, fetch the category list, publish it to the list, then fetch the first category's
     * first page. A non-null category fetches only the requested page. onPostExecute refreshes the
     * grid and moves the queue on.
     */
    public final class PageLoadTask extends AsyncTask {
        public int startIndex;
        public int endIndex;
        public ChannelCategory category;
        public boolean stopRequested;
        public ExoGridTvPlayerActivity activity;

        public PageLoadTask(ExoGridTvPlayerActivity activity, ChannelCategory category, int f, int n) {
            this.activity = activity;
            startIndex = f;
            endIndex = n;
            this.category = category;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Already set by loadNextPage; onPostExecute clears it.
            activity.categoryLoading = true;
            boolean retry = false;
            int retries = 0;
            // The loop repeats only when the category-list request needs a retry, and it also ends
            // once stopRequested is set.
            do {

                // A new session is created and authenticated when none exists or the previous pass
                // asked for a retry. A result of 0 continues; other non-zero results except 2
                // return null, so onPostExecute still runs and the queue moves on.
                if (retry || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int ret = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (ret == 2)
                        throw null;
                    if (ret != 0) {
                        return null;
                    }
                }
                Vector categories = null;
                if (category != null) {
                    // An empty page is requested again: one first call plus up to four repeats,
                    // five calls in total. The returned vector is used here only for that
                    // emptiness test.
                    categories = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, startIndex,
                            endIndex);
                    pageRetries = 1;
                    while (categories.isEmpty()) {
                        categories = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, startIndex,
                                endIndex);
                        if (pageRetries > 3)
                            break;
                        pageRetries++;
                    }
                    try {

                        // channelsCount is written on the background thread here and read in
                        // onPostExecute.
                        channelsCount = category.position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    category.name.equalsIgnoreCase("ALL");
                } else {
                    // A 403 on the category request marks this pass for a retry with a new
                    // session: retries 1 and 2 retry, 3 does not, so at most three passes. The
                    // retry can happen only when the list came back empty, because a non-empty
                    // list returns below.
                    categories = ApiClient.getCategories(PendingStreamHolder.pendingUrl);

                    retry = ApiClient.lastStatusCode == 403 && ++retries < 3;

                    if (!categories.isEmpty()) {
                        // publishProgress runs onProgressUpdate on the UI thread, so the category
                        // list appears before the first page is fetched.
                        ContentCache.addChannels(categories, ExoGridTvPlayerActivity.this);
                        publishProgress(params);
                        // The first category's first page is fetched with the same five-call limit
                        // as above.
                        categories = ApiClient.getChannels(PendingStreamHolder.pendingUrl,
                                ContentCache.getChannels().get(0), startIndex, endIndex);
                        categoryRetries = 1;
                        while (categories.isEmpty()) {
                            categories = ApiClient.getChannels(PendingStreamHolder.pendingUrl,
                                    ContentCache.getChannels().get(0), startIndex, endIndex);
                            if (categoryRetries > 3)
                                break;
                            categoryRetries++;
                        }
                        try {

                            channelsCount = ContentCache.getChannels().get(0).position;
                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
            } while (retry && !stopRequested);
            return null;
        }

        /**
         * Does nothing after onDestroy. Otherwise it updates the counter, creates the grid adapter
         * on the first cached category if there is none yet (or refreshes the existing one),
         * removes the finished head request, clears categoryLoading and starts the next queued
         * page.
         */
        @Override
        public final void onPostExecute(Object result) {
            boolean connErr = false;
            ExoGridTvPlayerActivity a = activity;
            ChannelCategory cat = category;
            // If an exception occurs before the head request is removed, it stays queued and
            // categoryLoading stays true.
            if (!a.destroyed) {
                try {

                    if (channelsCountText != null)
                        channelsCountText.setText(selectedChannelNumber + " / " + channelsCount);

                    if (channelAdapter == null) {
                        if (cat == null && !ContentCache.getChannels().isEmpty()) {
                            cat = ContentCache.getChannels().get(0);
                        }
                        if (cat != null) {
                            channelAdapter = a.new ChannelGridAdapter(a);
                            channelAdapter.setCategory(cat);
                            channelGrid.setAdapter(channelAdapter);
                        }
                    } else {
                        channelAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();

                    }
                    // The finished request leaves the queue only here, after its result is on
                    // screen.
                    a.pendingPages.remove(0);
                    a.categoryLoading = false;

                    a.loadNextPage();

                    // The status is checked only after the next page has been started. Any
                    // non-zero last status opens an error dialog, unless one is already showing.
                    connErr = ApiClient.lastStatusCode != 0;
                    if (connErr) {
                        if (a.errorDialog == null || !a.errorDialog.isShowing()) {
                            // AppConfig.selectedIndex 1 selects the account-expired text; any
                            // other value selects the connection text. Both dialogs get an
                            // ExoGridTvFinishOnDismissListener.
                            if (AppConfig.selectedIndex == 1) {
                                a.errorDialog = new androidx.appcompat.app.b_2.a_2(a).a();
                                a.errorDialog.setTitle("Account Expired");
                                a.errorDialog.n(
                                        "Please contact your provider.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
                                a.errorDialog.m(DialogInterface.BUTTON_POSITIVE, "OK",
                                        new CancelDialogListenerTwo());
                                a.errorDialog.setOnDismissListener(new ExoGridTvFinishOnDismissListener(a));
                            } else {
                                a.errorDialog = new androidx.appcompat.app.b_2.a_2(a).a();
                                a.errorDialog.setTitle("Error ");
                                a.errorDialog.n(
                                        "Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
                                a.errorDialog.m(DialogInterface.BUTTON_POSITIVE, "OK",
                                        new CancelDialogClickListener());
                                a.errorDialog.setOnDismissListener(new ExoGridTvFinishOnDismissListener(a));
                            }
                            // Lets a subclass add to the dialog before it is shown.
                            a.onErrorDialog(a.errorDialog);
                            try {
                                a.errorDialog.show();
                            } catch (Exception ex) {
                                // the dialog cannot be shown; nothing else to do
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * The first call installs the category names and focuses entry 0. Later calls only create
         * or refresh the grid adapter for this task's category, falling back to the first cached
         * category. They return without touching the grid when an adapter exists but no load is
         * running.
         */
        @Override
        public final void onProgressUpdate(Object[] params) {
            ExoGridTvPlayerActivity a = activity;
            ChannelCategory cat = category;
            if (a.firstCategoryLoad) {
                a.categoryList.setAdapter(new LockedCategoryAdapter(a, ContentCache.getChannelNames(), 0));
                a.categoryList.invalidate();
                a.firstCategoryLoad = false;
                a.categoryList.requestFocus();
                a.categoryList.setSelection(0);
            } else {
                if (cat == null) {
                    cat = ContentCache.getChannels().get(0);
                }
                if (a.channelAdapter == null && cat != null) {
                    a.channelAdapter = a.new ChannelGridAdapter(a);
                    a.channelAdapter.setCategory(cat);
                    a.channelGrid.setAdapter(a.channelAdapter);
                } else if (a.channelAdapter != null && a.categoryLoading) {
                    a.channelAdapter.notifyDataSetChanged();
                } else {
                    return;
                }
                a.channelGrid.invalidate();
            }
        }
    }

    /**
     * Counters for the retry loops in StreamUrlTask and PageLoadTask. They are activity fields, so
     * every task shares them, and each loop sets its counter to 1 before starting.
     */
    public int streamRetries = 1;
    public int pageRetries = 1;
    public int categoryRetries = 1;

    /**
     * Reports the channel just started through ApiClient.markWatched, passing channelId and
     * commandId as its two Integer parameters; failures are only logged. Both playChannel and
     * StreamUrlTask run it after each start.
     */
    public final class ReloadTask extends AsyncTask {

        public ReloadTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Integer chanId = (Integer) params[0];
                Integer cmdJd = (Integer) params[1];
                ApiClient.markWatched(PendingStreamHolder.pendingUrl, chanId, cmdJd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Fills the short list and the overlay texts from the first two programs of the schedule: the
     * first is the current program, the second the next one. A missing program blanks the matching
     * views, and a missing current program also zeros both progress bars. Returns the current
     * program's "start - end     title" line, or null if the schedule has no programs.
     */
    public final String showEpg(EpgSchedule epgSchedule) {
        String progspecTimeAndName = null;
        String upProgTimeAndName = null;
        String currProgName = null;
        String progspecTime = null;
        String currProgDesc = null;
        String upProgTime = null;

        int i = 0;
        Vector<EpgSchedule.EpgProgram> epgPrograms = epgSchedule.programs;

        shortEpgAdapter.clear();

        for (EpgSchedule.EpgProgram prog : epgPrograms) {
            // Only indices 0 and 1 are used; the loop stops when it reaches the third program.
            if (i > 1)
                break;
            shortEpgAdapter.add(prog.startTime + " - " + prog.title);
            // The first program fills the current-program texts and the description.
            if (0 == i) {
                progspecTimeAndName = prog.startTime + " - " + prog.endTime + "     " + prog.title;
                currProgDesc = prog.description;
                currProgName = prog.title;
                progspecTime = prog.startTime + " - " + prog.endTime;
            }
            // The second program fills only the next-program title and its time span.
            if (1 == i) {
                upProgTimeAndName = prog.title;
                upProgTime = prog.startTime + " - " + prog.endTime;
            }
            i++;
        }
        shortEpgAdapter.notifyDataSetChanged();
        shortEpgList.invalidate();

        // Every current-program view and both strings must be present; otherwise the views are
        // cleared instead.
        if (epgCurProgram != null && channelFullProgram != null && currentProgramDateTime != null
                && currProgName != null && progspecTime != null) {
            channelFullProgram.setText(currProgName);
            currentProgramDateTime.setText(progspecTime);
            epgCurProgram.setText(currProgName);
        } else {
            channelFullProgram.setText("");
            currentProgramDateTime.setText("");
            epgCurProgram.setText("");
            if (progressBar != null)
                progressBar.setProgress(0);
            if (progressBar2 != null)
                progressBar2.setProgress(0);

        }
        if (nextProgramName != null && nextProgramDateTime != null && upProgTimeAndName != null
                && upProgTime != null) {
            nextProgramName.setText(upProgTimeAndName);
            nextProgramDateTime.setText(upProgTime);
        } else {
            nextProgramName.setText("");
            nextProgramDateTime.setText("");
        }
        if (viewingProgram != null && progspecTimeAndName != null) {
            viewingProgram.setText(progspecTimeAndName);
        } else {
            viewingProgram.setText("");
        }
        if (epgCurProgramDesc != null && viewingDesc != null && currProgDesc != null) {
            viewingDesc.setText(currProgDesc);
            epgCurProgramDesc.setText(currProgDesc);
        } else {
            viewingDesc.setText("");
            epgCurProgramDesc.setText("");
        }
        // Progress is computed from currentChannel.extra, not from the schedule passed in. Both
        // labels are parsed with timeFormat, so only the hours and minutes within one day count.
        try {
            if (currentChannel != null) {
                if (currentChannel.extra != null) {
                    if (!currentChannel.extra.programs.isEmpty()) {
                        Calendar clndr = Calendar.getInstance();
                        programStartText = String.valueOf(currentChannel.extra.programs.get(0).startTimeLabel);
                        currentTimeText = timeFormat.format(clndr.getTime());

                        // Both dates fall on the same epoch day, so only their time of day
                        // differs.
                        Date startTime = timeFormat.parse(programStartText);
                        Date currentTime = timeFormat.parse(currentTimeText);
                        long difference = 0;

                        // A PM start with an AM clock means the program crossed midnight: the two
                        // parsed times are swapped and the gap is subtracted from a day. Start
                        // 11:30 PM, now 12:15 AM: 23:30 minus 00:15 is 83,700 s, and 86,400 -
                        // 83,700 = 2,700 s, so 45 minutes have elapsed.
                        if ((programStartText.contains("PM") || programStartText.contains("pm"))
                                && (currentTimeText.contains("AM") || currentTimeText.contains("am"))) {
                            // program started before midnight
                            currentTime = timeFormat.parse(programStartText);
                            startTime = timeFormat.parse(currentTimeText);
                            difference = currentTime.getTime() - startTime.getTime();
                            int hours = (int) (difference / 3600000L);
                            int min = (int) (difference / 60000L) % 60;
                            long sec = (int) (difference / 1000L) % 60;
                            long osp = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(min) + sec);
                            programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                            int progressInP = progressCalculator.getProgressPercentage(osp * 1000, programDuration);
                            try {
                                progressBar.setProgress(progressInP);
                                progressBar2.setProgress(progressInP);
                                if (durationText != null) {
                                    durationText.setVisibility(View.VISIBLE);

                                    // Shows the full length: a duration of 3,600 gives 3,600,000
                                    // ms and "60 Min".
                                    durationText.setText(
                                            TimeUnit.MILLISECONDS.toMinutes(programDuration) + " Min");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Same day: elapsed time is now minus start, so 8:00 PM to 8:45 PM
                            // gives 2,700 s. Splitting it into hours, minutes and seconds and
                            // adding them back yields the whole seconds of the difference.
                            difference = currentTime.getTime() - startTime.getTime();

                            int hours = (int) (difference / 3600000L);
                            int min = (int) (difference / 60000L) % 60;
                            long sec = (int) (difference / 1000L) % 60;
                            long osp = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(min) + sec;
                            // The elapsed milliseconds and the length in milliseconds go to
                            // getProgressPercentage, and its result is set on both 0-100 bars.
                            programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                            int progressInP = progressCalculator.getProgressPercentage(osp * 1000, programDuration);
                            try {
                                progressBar.setProgress(progressInP);
                                progressBar2.setProgress(progressInP);
                                if (durationText != null) {
                                    durationText.setVisibility(View.VISIBLE);

                                    durationText.setText(
                                            TimeUnit.MILLISECONDS.toMinutes(programDuration) + " Min");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned for callers; the EPG refresh threads ignore it.
        return progspecTimeAndName;
    }

    /**
     * Plays currentChannel again when run; playChannel and onDestroy remove any pending copy from
     * handler.
     */
    public Runnable reloadCurrent = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };

    /**
     * Starts playback of a channel. A null channel is ignored. Channels with useHttpTmpLink show
     * their name and logo at once and get their link resolved on a thread. Other channels play at
     * once, become currentChannel, reuse cached EPG or fetch it, and are reported through
     * ReloadTask.
     */
    public final void playChannel(Channel ch) {
        if (ch == null)
            return;
        // Set before anything else, so any older StreamUrlTask result is dropped from now on.
        requestedChannel = ch;

        if (durationText != null)
            durationText.setVisibility(View.INVISIBLE);

        if (timeshiftLogo != null) {
            // An archive value other than "0" marks a channel with timeshift, shown by the clock
            // icon.
            if (!ch.archive.equals("0")) {
                timeshiftLogo.setVisibility(View.VISIBLE);
            } else {
                timeshiftLogo.setVisibility(View.GONE);
            }
        }

        // Removes any pending replay of the old channel before switching.
        handler.removeCallbacks(reloadCurrent);
        final Channel fch = ch;
        String urlToPlay = ch.cmd;
        // The address to play is the text after the first space: cmd "ffmpeg abc" gives "abc". A
        // command with no space, or whose only leading character is a space, is kept whole.
        int n = urlToPlay.indexOf(" ");
        if (n > 0) {
            urlToPlay = urlToPlay.substring(n + 1);
        }
        // The labels and logo update at once, so the user sees the channel change while the link
        // is still being fetched.
        if (ch.useHttpTmpLink) {
            viewingChannelText.setText(ch.name);
            channelFullName.setText(ch.number + ". " + ch.name);

            try {
                s7.v logoRequest;
                if (ch.logoUrl.isEmpty()) {
                    logoRequest = s7.r_2.g(this).d(R.drawable.placefinal2);
                } else {
                    logoRequest = s7.r_2.g(this).e(ch.logoUrl);
                    logoRequest.d(R.drawable.placefinal2);
                    logoRequest.a(R.drawable.placefinal2);
                }
                logoRequest.c(channelFullLogo, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            {
                Thread streamUrlThread = new Thread(new StreamUrlTask(this, urlToPlay, fch));
                streamUrlThread.start();
            }
            // Returns without changing currentChannel; StreamUrlTask sets it on the UI thread
            // after starting the player.
            return;
        } else {

            startPlayer(urlToPlay);
        }
        // On this direct path currentChannel is set right after startPlayer, before the labels and
        // EPG.
        currentChannel = ch;
        viewingChannelText.setText(ch.name);
        channelFullName.setText(ch.number + ". " + ch.name);

        try {
            s7.v logoRequest;
            if (ch.logoUrl.isEmpty()) {
                logoRequest = s7.r_2.g(this).d(R.drawable.placefinal2);
            } else {
                logoRequest = s7.r_2.g(this).e(ch.logoUrl);
                logoRequest.d(R.drawable.placefinal2);
                logoRequest.a(R.drawable.placefinal2);
            }
            logoRequest.c(channelFullLogo, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A schedule newer than 300,000 ms is shown without a fetch, while an older or absent one
        // is requested on a new EpgRefreshTask thread.
        if (ch.extra != null && System.currentTimeMillis() - ch.extra.loadedAt.getTime() <= 300000) {
            // EPG loaded within the last five minutes is reused
            showEpg(ch.extra);
        } else {
            new Thread(new EpgRefreshTask(this,
                    android.support.v4.media.c_2.k("").append(ch.channelId).toString(), ch)).start();
        }

        try {
            // Reported on every direct start, whether or not the EPG came from the cache.
            ReloadTask t = new ReloadTask();
            t.execute(ch.channelId, ch.commandId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves a temporary stream link on a plain thread. It signs in when needed, calls
     * ApiClient.createLink up to three times while the result is empty, and on a 403 repeats once
     * with a new session. The result is applied on the UI thread only if the channel is still the
     * requested one and the last status is 0.
     */
    public final class StreamUrlTask implements Runnable {

        public ExoGridTvPlayerActivity activity;
        public String cmd;
        public Channel channel;
        public String url;

        public StreamUrlTask(ExoGridTvPlayerActivity activity, String cmd, Channel channel) {
            this.activity = activity;
            this.cmd = cmd;
            this.channel = channel;
        }

        @Override
        public final void run() {
            // Cleared for each run, so an early break leaves an empty address.
            url = "";
            boolean retry = false;
            int retries = 0;

            do {

                // Sign-in happens only without a session or on a 403 retry; a non-zero result
                // other than 2 breaks out of the loop with the address still empty.
                if (retry || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int r = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (r == 2) {
                        throw null;
                    }
                    if (r != 0) {
                        break;
                    }
                }

                url = ApiClient.createLink(PendingStreamHolder.pendingUrl, cmd);
                // Trace: the first call above, then call two (counter 1 becomes 2), then call
                // three (counter 2 > 1 stops), so three calls at most.
                streamRetries = 1;
                while (url.isEmpty()) {
                    url = ApiClient.createLink(PendingStreamHolder.pendingUrl, cmd);
                    if (streamRetries > 1)
                        break;
                    streamRetries++;
                }

                // ++retries < 2 is true only after the first pass, so there are at most two
                // passes.
                retry = ApiClient.lastStatusCode == 403 && ++retries < 2;
            } while (retry);

            // Player and view changes happen on the UI thread, as Android views and the player
            // here require.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ExoGridTvPlayerActivity a = activity;
                    String url = StreamUrlTask.this.url;
                    Channel ch = channel;
                    boolean connErr = ApiClient.lastStatusCode != 0;
                    // A channel that is no longer requested is dropped, so a slow lookup cannot
                    // override a later choice.
                    if (ch != a.requestedChannel)
                        return;
                    // Any non-zero last status skips playback silently; unlike PageLoadTask, no
                    // dialog is shown.
                    if (!connErr) {
                        a.startPlayer(url);
                        a.currentChannel = ch;
                        // The EPG is always fetched on this path, without the five-minute cache
                        // check that playChannel uses.
                        new Thread(a.new EpgRefreshTask(a,
                                android.support.v4.media.c_2.k("").append(ch.channelId).toString(), ch)).start();
                        try {
                            ReloadTask t = a.new ReloadTask();
                            t.execute(ch.channelId, ch.commandId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the EPG panel if it exists; hideInfoRunnable, exitFullscreen and the info key call it.
     */
    public final void hideEpgLayout() {
        if (epgLayout != null) {
            epgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the session named by PendingStreamHolder.pendingUrl off the UI thread. onPause starts
     * it on every pause, and pendingUrl itself keeps its value.
     */
    public final class DisconnectTask extends AsyncTask {

        public DisconnectTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                ApiClient.closeSession(PendingStreamHolder.pendingUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Calls the player's Q and I, then drops the reference so the next startPlayer builds a new
     * player. It also clears isResumed, so a link resolved after the pause is not started.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            isResumed = false;
            if (player != null) {
                // Done in onPause rather than onStop, so the stream ends as soon as another screen
                // covers this one.
                player.Q();
                player.I();
                player = null;
            }
            // A new session is created only when a later task finds pendingUrl null or gets a 403;
            // closing here does not clear pendingUrl.
            DisconnectTask t = new DisconnectTask();
            t.execute(new Integer[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only reopens the gate for startPlayer. No channel is replayed here; playback restarts with
     * the next playChannel, such as the one onActivityResult makes for request 7.
     */
    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * destroyed stops epgRefreshRunnable from rescheduling and makes a late onPostExecute skip its
     * UI work. The page task is cancelled, and the player is let go as in onPause.
     */
    @Override
    public final void onDestroy() {
        // Set first, so callbacks that arrive during teardown already see it.
        destroyed = true;
        handler.removeCallbacks(reloadCurrent);
        if (channelLoadTask != null)
            channelLoadTask.cancel(true);
        channelLoadTask = null;

        if (player != null) {
            player.Q();
            player.I();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches one channel's short EPG on a thread, stores it on channel.extra for reuse by
     * playChannel, and shows it only if that channel is still currentChannel. A null result
     * changes nothing.
     */
    public final class EpgRefreshTask implements Runnable {
        public String channelId;
        public EpgSchedule epg;
        public ExoGridTvPlayerActivity activity;
        public Channel channel;

        public EpgRefreshTask(ExoGridTvPlayerActivity activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);

            if (epg == null)
                return;
            // Stored even when the channel is no longer current, so a later playChannel within
            // five minutes can reuse it.
            channel.extra = epg;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Reference comparison: only the same Channel object that is still current is
                    // shown.
                    if (channel == currentChannel)
                        showEpg(epg);
                }
            });

        }
    }

    /**
     * Grid adapter over one category that reports category.position cells even when fewer channels
     * are loaded. Drawing or asking for a cell beyond the loaded ones queues the page that holds
     * it, and the notifyDataSetChanged in onPostExecute fills the blank cells once that page
     * arrives.
     */
    public final class ChannelGridAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public ChannelCategory category;

        public ChannelGridAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Also records lastLoadedCategory, which playNextChannel uses for paging.
         */
        public final void setCategory(ChannelCategory cat) {
            category = cat;
            lastLoadedCategory = cat;
        }

        @Override
        public final int getCount() {
            // position is treated as the category's total channel count, not the loaded count.
            return category.position;
        }

        public int lastItemId = -1;

        @Override
        public final long getItemId(int position) {
            lastItemId = position;
            return position;
        }

        /**
         * Returns a loaded channel; for a negative index it returns null, and for an index inside
         * the total but not yet loaded it queues that page and returns null.
         */
        @Override
        public final Object getItem(int idx) {
            if (idx < 0)
                return null;

            if (category.id.equalsIgnoreCase("*")) {

                if (idx < category.channels.size()) {
                    return category.channels.get(idx);
                } else if (idx < category.position) {

                } else {
                    return category.channels.size();
                }
            } else {
                if (idx < category.channels.size()) {
                    return category.channels.get(idx);
                } else if (idx < category.position) {

                } else {
                    return category.channels.get(idx);
                }
            }
            // the item is not loaded yet: request its page
            int left = idx / category.limit;
            // The page of an index is idx / limit: with limit 14, index 30 is in page 2, requested
            // as (2, 3).
            queuePage(category, left, left + 1);

            return null;
        }

        /**
         * Binds "number  name", the timeshift icon and the logo for loaded cells. For a cell not
         * loaded yet it queues that cell's page, blanks the name and returns early, so a recycled
         * view's icon and logo stay as they were.
         */
        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            s7.v loader;
            // Views are reused when the grid offers one, so every bound field must be set on each
            // call.
            if (convertView == null) {
                view = inflater.inflate(R.layout.text_item8, parent, false);
            } else {
                view = convertView;
            }

            TextView chanName = (TextView) view.findViewById(R.id.chan_name);
            ImageView chanLogo = (ImageView) view.findViewById(R.id.chan_logo);
            ImageView m_archive = (ImageView) view.findViewById(R.id.timeshift_clock);

            if (category.id.equalsIgnoreCase("*")) {
                if (position < category.channels.size()) {
                    Channel ch = category.channels.get(position);

                    android.support.v4.media.c_2.m(new StringBuilder().append(ch.number).append("  "), ch.name,
                            chanName);
                    if (!ch.archive.equals("0")) {
                        m_archive.setVisibility(View.VISIBLE);
                    } else {
                        m_archive.setVisibility(View.GONE);
                    }
                    try {
                        if (ch.logoUrl.isEmpty()) {
                            loader = s7.r_2.g(ExoGridTvPlayerActivity.this).d(R.drawable.placefinal2);
                        } else {
                            loader = s7.r_2.g(ExoGridTvPlayerActivity.this).e(ch.logoUrl);
                            loader.d(R.drawable.placefinal2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return view;
                    }

                } else if (position < category.position) {
                    // Same page arithmetic as getItem: with limit 14, position 20 requests page 1
                    // as (1, 2).
                    int left = position / category.limit;
                    queuePage(category, left, left + 1);
                    chanName.setText("");
                    return view;
                } else {
                    Channel ch = category.channels.get(position);

                    android.support.v4.media.c_2.m(new StringBuilder().append(ch.number).append("  "), ch.name,
                            chanName);
                    if (!ch.archive.equals("0")) {
                        m_archive.setVisibility(View.VISIBLE);
                    } else {
                        m_archive.setVisibility(View.GONE);
                    }
                    try {
                        if (ch.logoUrl.isEmpty()) {
                            loader = s7.r_2.g(ExoGridTvPlayerActivity.this).d(R.drawable.placefinal2);
                        } else {
                            loader = s7.r_2.g(ExoGridTvPlayerActivity.this).e(ch.logoUrl);
                            loader.d(R.drawable.placefinal2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return view;
                    }
                }
            } else {
                if (position < category.channels.size()) {

                } else if (position < category.position) {
                    // Loaded cells fall through to the shared binding code below; only unloaded
                    // cells inside the total return early.
                    int left = position / category.limit;
                    queuePage(category, left, left + 1);
                    chanName.setText("");
                    return view;
                }
                Channel ch = category.channels.get(position);

                android.support.v4.media.c_2.m(new StringBuilder().append(ch.number).append("  "), ch.name,
                        chanName);
                if (!ch.archive.equals("0")) {
                    m_archive.setVisibility(View.VISIBLE);
                } else {
                    m_archive.setVisibility(View.GONE);
                }
                try {
                    if (ch.logoUrl.isEmpty()) {
                        loader = s7.r_2.g(ExoGridTvPlayerActivity.this).d(R.drawable.placefinal2);
                    } else {
                        loader = s7.r_2.g(ExoGridTvPlayerActivity.this).e(ch.logoUrl);
                        loader.d(R.drawable.placefinal2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return view;
                }
            }
            // The logo load starts only after one of the branches prepared loader; if preparing it
            // failed, the view was already returned without a logo.
            try {
                loader.c(chanLogo, null);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Fetches the short EPG of the channel highlighted in the grid and lists every program in the
     * short list, but only if the highlight has not moved on. Like EpgRefreshTask, it also stores
     * the result on channel.extra.
     */
    public final class ShortEpgTask implements Runnable {
        public String channelId;
        public EpgSchedule epg;
        public Channel channel;
        public ExoGridTvPlayerActivity activity;

        public ShortEpgTask(ExoGridTvPlayerActivity activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);

            if (epg == null)
                return;
            channel.extra = epg;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Reference comparison with the current highlight; results for channels
                    // scrolled past are dropped.
                    if (channel != activity.selectedChannel)
                        return;
                    Vector<EpgSchedule.EpgProgram> epgPrograms = epg.programs;

                    shortEpgAdapter.clear();
                    // All programs are listed, unlike showEpg, which stops after two.
                    for (EpgSchedule.EpgProgram prog : epgPrograms) {
                        prog.displayTime.split(" ");
                        shortEpgAdapter.add(prog.startTime + " - " + prog.title);
                    }
                    shortEpgAdapter.notifyDataSetChanged();
                    shortEpgList.invalidate();
                }
            });
        }
    }

    /**
     * Builds the player, its track selector and listeners only on first use (or after onPause
     * dropped it). Then, for every call, it makes a new data-source chain and media source for the
     * address and, while isResumed, hands that source to the player and starts it.
     */
    public final void startPlayer(String url) {

        // The null check makes the player, its surface and listeners be created once per player
        // lifetime, not once per channel.
        if (player == null) {

            v3.a_2.c_2 bandwidthMeter = new v3.a_2.c_2();

            trackSelector = new v3.c_2(bandwidthMeter);

            h2.e_2 loadControl = new h2.e_2();

            player = h2.i_2.a(this, new h2.g_2(this, 2), trackSelector, loadControl);
            player.K();
            player.O(videoSurface);

            ExoGridTvPlayerListener playerListener = new ExoGridTvPlayerListener(this);
            player.w(playerListener);
            player.F(new StalkerPlaybackListener(this));
        }

        player.Q();

        v8.t_2.b_2 okHttpBuilder = new v8.t_2.b_2();
        v8.t_2 okHttp = new v8.t_2(okHttpBuilder);

        {

            y3.m bandwidthMeter2 = new y3.m();
            y3.p_2 dataSourceFactory =
                    new y3.p_2(
                            this,
                            bandwidthMeter2,
                            new n2.b_2(okHttp, z3.x.t(this)));

            f3.a_2 streamSource = null;

            new o2.e_2().a();

            // Pick HLS, DASH or a progressive source from the file name
            Uri uriEnc = Uri.parse(url);
            // The last path segment decides the type: "index.m3u8" selects HLS, "manifest.mpd"
            // selects DASH, and "live.ts" or an address without a path (segment null, read as "")
            // selects the progressive source. Only the listed lower- and upper-case spellings
            // match; "m3u" also covers "m3u8".
            String lastSegment = uriEnc.getLastPathSegment();
            if (lastSegment == null)
                lastSegment = "";
            if (lastSegment.contains("m3u8") || lastSegment.contains("m3u") || lastSegment.contains("M3U8")
                    || lastSegment.contains("M3U")) {
                k3.c_2 extractorFactory = new k3.c_2();
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.a(extractorFactory);
                streamSource = factory.createMediaSource(Uri.parse(url));
            } else if (lastSegment.contains("mpd") || lastSegment.contains("MPD")) {

                streamSource = new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(url));

            } else {

                o2.e_2 extractorsFactory = new o2.e_2();
                y3.s_2 loadErrorPolicy = new y3.s_2();
                f3.a_2 videoSource =
                        new f3.s_2(
                                Uri.parse(url),
                                dataSourceFactory,
                                extractorsFactory,
                                loadErrorPolicy,
                                1048576);
                streamSource = videoSource;
            }

            // While paused, the source is built but not given to the player; the stream then
            // starts with a later playChannel.
            if (isResumed) {
                player.H(streamSource, true, true);
                player.c(true);
            }
        }
    }

    /**
     * Asks for a PIN before opening a censored category. On a correct entry the category opens the
     * same way sampleRunnable opens unlocked ones, and the dialog closes; a wrong entry shows
     * "Incorrect Pin" and keeps the dialog open. Until then the grid keeps its previous content.
     */
    public final void showLockDialog(final ChannelCategory category) {
        try {
            final Dialog lockDialog = new Dialog(ExoGridTvPlayerActivity.this);
            View inflate = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pinInput = (EditText) inflate.findViewById(R.id.lock_et);
            Button okButton = (Button) inflate.findViewById(R.id.lock_ok_button);
            Button cancelButton = (Button) inflate.findViewById(R.id.lock_cancel_button);
            lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lockDialog.setContentView(inflate);
            try {
                lockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // If either of the two checks on pinInput holds, the "Field cannot be empty"
                    // toast is shown and nothing else happens.
                    if (q0_2.j(pinInput, "") || androidx.fragment.app.w_2.e(pinInput)) {
                        Toast.makeText(ExoGridTvPlayerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The entry is checked against AppConfig.serverPort; only when that check
                        // passes is the category opened.
                        if (android.support.v4.media.a_2.h(pinInput, AppConfig.serverPort)) {
                            if (channelAdapter == null)
                                channelAdapter = new ChannelGridAdapter(ExoGridTvPlayerActivity.this);
                            channelAdapter.setCategory(category);
                            // As in sampleRunnable, only the first page is requested, and only
                            // when nothing is known or fewer than limit channels are loaded.
                            if (category.position == 0 || category.channels.size() < category.limit)
                                queuePage(category, 0, 1);
                            channelAdapter.notifyDataSetChanged();
                            channelGrid.setAdapter(channelAdapter);
                            if (channelsCountText != null && category != null) {
                                channelsCount = category.position;
                                channelsCountText.setText(
                                        android.support.v4.media.c_2.k("1 / ").append(channelsCount).toString());
                            }
                            if (lockDialog.isShowing()) {
                                lockDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(ExoGridTvPlayerActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            cancelButton.setOnClickListener(new DismissDialogListener(lockDialog));
            lockDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs every five seconds, the first time one second after onCreate, and recomputes the
     * current program's progress the same way showEpg does. When the program's end label equals
     * the current time in the same hh:mm aa format, it starts an EpgRefreshTask; since that match
     * holds for a whole minute, each tick in that minute starts another fetch.
     */
    public Runnable epgRefreshRunnable = new Runnable() {
        public void run() {
            try {
                if (currentChannel != null) {
                    if (currentChannel.extra != null) {
                        if (!currentChannel.extra.programs.isEmpty()) {
                            Calendar clndr = Calendar.getInstance();
                            // Labels compare at minute resolution and ignoring case, so "09:30 pm"
                            // matches "09:30 PM".
                            if (currentChannel.extra.programs.get(0).endTimeLabel
                                    .equalsIgnoreCase(timeFormat.format(clndr.getTime()))) {
                                new Thread(new EpgRefreshTask(ExoGridTvPlayerActivity.this,
                                        "" + currentChannel.channelId, currentChannel)).start();
                            }
                            programStartText = String.valueOf(currentChannel.extra.programs.get(0).startTimeLabel);
                            currentTimeText = timeFormat.format(clndr.getTime());

                            Date startTime = timeFormat.parse(programStartText);
                            Date currentTime = timeFormat.parse(currentTimeText);
                            long difference = 0;

                            // Same midnight handling and arithmetic as in showEpg: 11:30 PM to
                            // 12:15 AM gives 86,400 - 83,700 = 2,700 s elapsed.
                            if ((programStartText.contains("PM") || programStartText.contains("pm"))
                                    && (currentTimeText.contains("AM") || currentTimeText.contains("am"))) {
                                // program started before midnight
                                currentTime = timeFormat.parse(programStartText);
                                startTime = timeFormat.parse(currentTimeText);
                                difference = currentTime.getTime() - startTime.getTime();
                                int hours = (int) (difference / 3600000L);
                                int min = (int) (difference / 60000L) % 60;
                                long sec = (int) (difference / 1000L) % 60;
                                long osp = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(min) + sec);
                                programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                                int progressInP = progressCalculator.getProgressPercentage(osp * 1000, programDuration);
                                try {
                                    progressBar.setProgress(progressInP);
                                    progressBar2.setProgress(progressInP);
                                    if (durationText != null) {
                                        durationText.setVisibility(View.VISIBLE);
                                        durationText.setText(
                                                TimeUnit.MILLISECONDS.toMinutes(programDuration) + " Min");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                difference = currentTime.getTime() - startTime.getTime();

                                int hours = (int) (difference / 3600000L);
                                int min = (int) (difference / 60000L) % 60;
                                long sec = (int) (difference / 1000L) % 60;
                                long osp = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(min) + sec;
                                programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                                int progressInP = progressCalculator.getProgressPercentage(osp * 1000, programDuration);
                                try {
                                    progressBar.setProgress(progressInP);
                                    progressBar2.setProgress(progressInP);
                                    if (durationText != null) {
                                        durationText.setVisibility(View.VISIBLE);
                                        durationText.setText(
                                                TimeUnit.MILLISECONDS.toMinutes(programDuration) + " Min");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop reschedules itself after every run, even after an exception, until
            // onDestroy sets destroyed.
            if (!destroyed)
                new Handler().postDelayed(epgRefreshRunnable, 5000);
        }
    };
}
