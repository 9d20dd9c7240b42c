/*
 * Runs a live TV screen with a category list, a channel list and a video surface that can grow to
 * fill the window. Categories come from a queued POST request. Choosing one either rebuilds the
 * channel Vector from the favourites database (position 0) or fills requestParams and queues a
 * live-streams request. Choosing a channel calls playChannel, which starts a StreamResolver thread
 * to follow one HTTP redirect; back on the UI thread it builds the player if needed and gives it
 * an HLS, DASH or extractor-based source. Handler-posted runnables poll uptime stamps to debounce
 * category loads, hide the info panel and tick the clock, while lifecycle callbacks toggle
 * resumeReady, release the player and replay currentChannel.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import app.adapter.ChannelAdapter;
import app.db.FavouriteChannelDatabase;
import app.model.ChannelItem;
import app.ui.AppConfig;
import app.ui.AudioTrackItem;
import app.ui.ChannelCache;
import app.ui.ChannelsLoadListener;
import app.ui.DismissDialogListener;
import app.ui.EmptyErrorListener2;
import app.ui.ExoM3uErrorListener;
import app.ui.ExoM3uPostRequest;
import app.ui.M3uPlayerEventListener;
import app.ui.M3uPlayerListener;
import app.ui.M3uSearchListener;
import app.ui.TrustAllHostnameVerifier;
import app.ui.VolleyErrorListener;
import app.ui.XExoPlayerM3URequest;
import app.ui.XExoPlayerRequest;
import app.ui.XExoPlayerResponseListener;
import app.ui.XPlayerM3uResponseListener;
import e.h_2;

import h2.l0_2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Fields are public, and the static helpers below take the activity as a parameter; listener
 * objects such as ChannelsLoadListener and M3uPlayerListener are constructed with a reference to
 * this activity.
 */
public class XExoPlayerM3UActivity extends h_2 {

    /**
     * Shared statics written in onCreate from the default display, with near-standard sizes
     * snapped to 1080 or 720 tall and 1920 or 1280 wide.
     */
    public static int screenHeight,screenWidth;
    public ArrayList<AudioTrackItem> liveItems;
    public ArrayList<AudioTrackItem> vodItems;
    public ArrayList<AudioTrackItem> seriesItems;
    /**
     * Backs the channel list: a list position is used directly as an index here. Category changes
     * clear it, and the favourites path refills it from favoritesStore.
     */
    public Vector<ChannelItem> channels = new Vector<>();
    public ChannelAdapter channelAdapter;
    public String username,password;
    public FavouriteChannelDatabase favoritesStore;
    /**
     * Stays null until the first resolved stream reaches the UI thread. onPause and onDestroy
     * release it and set it back to null, so the next delivery builds a fresh one.
     */
    public l0_2 player = null;
    /**
     * Gates playback: a resolved source is handed to the player only while this is true. onPause
     * clears it; onResume, onRestart and onActivityResult set it again.
     */
    public boolean resumeReady = false;
    public ChannelItem selectedChannel;
    public TextView channelsCategory;
    public RelativeLayout topRelativeLayout;
    /**
     * Set first thing in onDestroy. It stops clockRunnable from re-posting and makes late
     * StreamResolver callbacks return without touching the player.
     */
    public boolean destroyed = false;
    /**
     * Last channel passed to playChannel. onRestart, onActivityResult and retryPlayRunnable replay
     * it, and it is the fallback when DPAD up/down runs past either end of the list.
     */
    public ChannelItem currentChannel = null;
    /**
     * True while the favourites dialog opened by a long press is showing; the channel click
     * listener returns early while it is set. Both dialog buttons clear it, and the dialog is not
     * cancelable, so pressing a button is the only way to close it.
     */
    public boolean longPressing = false;
    public String longPressedName = "";
    /**
     * True while category 0 (favourites) is shown. It decides whether a long press offers only
     * removal or an add/remove toggle.
     */
    public boolean favoriteMode = false;
    /**
     * Position in the category list. 0 is favourites, and any other value n maps to
     * ChannelCache.favouriteChannels entry n-1; for example, 3 reads entry 2's categoryId.
     */
    public int selectedCategoryIndex;
    /**
     * False until the first onItemSelected call, so the selection the list makes on its own at
     * start-up only records the index and does not load channels.
     */
    public boolean categoryChosen;
    public TextView channelsCountText;
    /**
     * positionIndex is 1-based and totalChannelCount is the size of channels; together they form
     * the "(n / total)" label. Selecting position 4 of 20 channels shows "(5 / 20)".
     */
    public int positionIndex = 0, totalChannelCount;
    public DisplayMetrics displayMetrics;
    public boolean isTablet;
    public UiModeManager uiModeManager;
    public v3.c_2 trackSelector;
    /**
     * Rebuilt as a new map before each categories or live-streams request. The username and
     * password keys are always present, while action and category_id vary.
     */
    public HashMap<String, String> requestParams;
    public RelativeLayout videoViewLayout;
    /**
     * Switched only by enterFullScreen and exitFullScreen. While it is true, a channel tap leaves
     * full screen, category clicks and debounced loads are ignored, and DPAD up/down zap channels.
     */
    public boolean fullScreen;
    public ListView categoryList, channelList;
    public TextView viewingChannelText,channelFullName,dateTimeText;
    public ImageView channelFullLogo,timeshiftClock,sampleImage;

    public int seekForwardAmount,seekBackwardAmount;
    public TextView curProgDuration,secForward;
    public LinearLayout channelEpgLayout,forwardBackwardLayout;
    public View channelInfoLayout;
    public SeekBar progressBar,progressBar2;

    /**
     * SystemClock.uptimeMillis stamps of the last interaction. hideControlsRunnable compares the
     * first against 5000 ms and loadChannelsRunnable compares the second against 500 ms.
     */
    public long lastControlsTouchTime, lastCategoryTouchTime;
    /**
     * Stop flags for the polling runnables: once set, hideSeekRunnable and loadChannelsRunnable no
     * longer re-post themselves.
     */
    public boolean seekHidden,categoryLoaded;
    /**
     * Index in channels of the channel last started by a tap or a DPAD zap; -1 until the first
     * tap.
     */
    public int currentIndex = -1;
    /**
     * Static, so it is shared across instances. loadEpgChunk refills it with Integer channel
     * indices, and the poll result is cast back to int.
     */
    public static LinkedList pendingEpgIndices = new LinkedList();
    public SurfaceView surfaceView;

    /**
     * Sets window flags and the layout, reads views, copies credentials, queues the category
     * request and wires every list listener. Because most of this sits in one try block, an
     * exception part way through leaves the remaining listeners unattached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("XExoPlayerM3UActivity", "onCreate: "+isTablet+" "+displayMetrics.densityDpi+" "+displayMetrics.density+" "+displayMetrics.widthPixels+" "+displayMetrics.heightPixels);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Both layouts are expected to hold the same view ids. Most later findViewById results are
        // used without null checks, so a missing view throws into the surrounding catch.
        setContentView(HomeActivity.isTvMode(uiModeManager,displayMetrics.densityDpi)?R.layout.activity_x_exo_player_m3_u_tv:R.layout.activity_x_exo_player_m3_u);
        // Both branches keep the screen on and set the fullscreen flag; only the tablet branch
        // also hides the action bar and the system UI.
        if (isTablet) {
            //set view to full screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null)
                actionBar.hide();
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            topRelativeLayout = findViewById(R.id.top_relative_layout);
            // The loaded image reaches the top layout through this callback. i installs the
            // drawable as the background, while d and f fall back to the settings background
            // colour, as does the catch if building the request throws.
            f1.c_2.c(this)
                    .c(this)
                    .m(R.drawable.back111)
                    .p()
                    .f(l1.l_2.a).w(new c2.c_2<Drawable>() {
                @Override
                public void h(Drawable placeholder) {

                }

                @Override
                public void i(Object resource) {
                    topRelativeLayout.setBackground((Drawable) resource);
                }

                @Override
                public void d(Drawable errorDrawable) {
                    topRelativeLayout.setBackgroundColor(z.a_2.b(XExoPlayerM3UActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void f(Drawable placeholder) {
                    topRelativeLayout.setBackgroundColor(z.a_2.b(XExoPlayerM3UActivity.this, R.color.colorSettingBackground));
                }
            });
        } catch (Exception e) {
            topRelativeLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("XExoPlayerM3UActivity", "metrics density: " + metrics.density);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("XExoPlayerM3UActivity", "Height: "+screenHeight);

        // Heights strictly between 1000 and 1400 become 1080, and heights strictly between 650 and
        // 800 become 720; anything else is kept. For example, 1200 becomes 1080 while 800 stays
        // 800.
        if (screenHeight > 1000 && screenHeight < 1400){
            screenHeight = 1080;
        }else if (screenHeight > 650 && screenHeight < 800){
            screenHeight = 720;
        }

        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("XExoPlayerM3UActivity", "Width: "+screenWidth);
        // Widths strictly between 1850 and 2000 become 1920, and widths strictly between 1200 and
        // 1350 become 1280. For example, 1340 becomes 1280 while 1366 stays 1366.
        if (screenWidth > 1850 && screenWidth < 2000){
            screenWidth = 1920;
        }else if (screenWidth > 1200 && screenWidth < 1350){
            screenWidth = 1280;
        }


        sampleImage = findViewById(R.id.sample_img);
        viewingChannelText = findViewById(R.id.viewing_channel_text);
        channelsCountText = findViewById(R.id.channels_count);
        timeshiftClock = findViewById(R.id.timeshift_clock_img);
        channelInfoLayout = findViewById(R.id.channel_info_layout);
        channelFullLogo = findViewById(R.id.channel_full_logo);
        channelFullName = findViewById(R.id.channel_full_name);
        TextView channelFullProgram = findViewById(R.id.channel_full_program);
        channelsCategory = findViewById(R.id.channels_category);
        TextView viewingChannelProgram = findViewById(R.id.viewing_channel_program);
        TextView viewingChannelDesc = findViewById(R.id.viewing_channel_desc);
        TextView currentProgramDateTime = findViewById(R.id.current_program_date_time);
        TextView channelNextFullProgram = findViewById(R.id.channel_next_full_program);
        TextView nextProgramDateTime = findViewById(R.id.next_program_date_time);
        curProgDuration = findViewById(R.id.cur_prog_duration);
        channelEpgLayout = findViewById(R.id.channel_full_epg_layout);
        // Hidden at start; in full screen, the key matched against AppConfig.menuWidth is what
        // brings it back.
        channelEpgLayout.setVisibility(View.GONE);

        // Both bars use a 0 to 100 scale; playChannel resets progressBar2 to 0 for each new
        // channel.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        progressBar2 = findViewById(R.id.progressBar2);
        progressBar2.setProgress(0);
        progressBar2.setMax(100);

        // Seek offsets start at zero, and hideSeekRunnable sets them back to zero when it hides
        // the seek overlay.
        seekForwardAmount = seekBackwardAmount = 0;

        secForward = findViewById(R.id.sec_forward);
        forwardBackwardLayout = findViewById(R.id.forward_backward_layout);
        forwardBackwardLayout.setVisibility(View.GONE);

        try {
            // Copied once here. playChannel builds every stream URL from these copies, so a later
            // change to AppConfig is not picked up while this activity lives.
            username = AppConfig.username;
            password = AppConfig.password;

            favoriteMode = false;
            // Set here so that the very first resolve can start playback.
            resumeReady = true;
            categoryChosen = false;
            favoritesStore = new FavouriteChannelDatabase(this);
            ChannelCache.recentNames.clear();
            // Refills ChannelCache.recentNames from the favourites store. Passing "no" skips the
            // adapter calls, so nothing here depends on channelAdapter having been set.
            refreshChannelList("no");

            surfaceView = findViewById(R.id.surfaceView);
            Log.d("XExoPlayerM3UActivity", "onCreate: " + (screenWidth * 9 / 16));

            // Out of full screen the surface takes no focus, so DPAD navigation stays on the two
            // lists; enterFullScreen makes it focusable. A tap on it toggles between the two
            // sizes.
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!fullScreen){
                        enterFullScreen();
                    } else
                        exitFullScreen();
                }
            });


            categoryList = findViewById(R.id.cat_list);
            channelList = findViewById(R.id.chan_list);
            videoViewLayout = findViewById(R.id.video_view_rl);




            try {
                // Shows the time as "HH:mm" and the long date, joined by " | ". The refresh is
                // then handed to clockRunnable, which re-posts itself every 20000 ms.
                dateTimeText = findViewById(R.id.vod_date_time);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                dateTimeText.setText( dateformat.format(c.getTime()) + " | " + dateFormat.format(c.getTime()));
                Handler handler = new Handler();
                handler.postDelayed(clockRunnable,20000);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // DPAD right on a category moves focus to the first channel. Returning false lets the
            // list handle the key as well.
            categoryList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN){
                        try {
                            Log.d("XExoPlayerM3UActivity", "onKey: calls");
                            channelList.setSelection(0);
                            channelList.requestFocus();
                            AnimationUtils.loadAnimation(getApplicationContext(),  R.anim.bottom_down);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });

            // DPAD left from the channel list gives focus back to the categories; returning false
            // again leaves normal key handling in place.
            channelList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
                        categoryList.requestFocus();
                    }
                    return false;
                }
            });

            // ChannelCache.favouriteChannels is read throughout as the category list: entry n-1
            // supplies the categoryId for list position n. It and channels are emptied before the
            // categories request is queued.
            ChannelCache.favouriteChannels.clear();
            channels.clear();

            HomeActivity.isTvMode(uiModeManager,metrics.densityDpi);
            Log.d("XExoPlayerM3UActivity", "Fresh Load: 5");
            loadCategories();



            // Debounces category browsing. Each selection stamps lastCategoryTouchTime, and only
            // the first selection after a load schedules loadChannelsRunnable (after 100 ms) and
            // shows sampleImage as the pending marker. While sampleImage is visible, further
            // selections only refresh the stamp, so scrolling through three categories 200 ms
            // apart loads just the last one, about 500 ms after it.
            categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    try {
                        Log.d("XExoPlayerM3UActivity", "onItemSelected: catlist...");
                        TextView catName = selectedItemView.findViewById(R.id.cat_name);
                        if (catName != null && channelsCategory != null){

                            channelsCategory.setText(catName.getText().toString()+"");
                        }
                        selectedCategoryIndex = position;

                        if (categoryChosen){
                            if (sampleImage.getVisibility() == View.VISIBLE) {
                                lastCategoryTouchTime = SystemClock.uptimeMillis();
                            } else {
                                categoryLoaded = false;
                                Handler categoryHandler = new Handler();
                                categoryHandler.postDelayed(loadChannelsRunnable, 100);
                                lastCategoryTouchTime = SystemClock.uptimeMillis();
                                sampleImage.setVisibility(View.VISIBLE);
                            }
                        }
                        categoryChosen = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });



            // Clicks load at once instead of waiting for the debounce, and they are ignored in
            // full screen.
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (fullScreen){
                            return;
                        }
                        TextView catName = view.findViewById(R.id.cat_name);
                        if (catName != null){
                            channelsCategory.setText(catName.getText().toString());
                        }
                        // Emptied before either branch runs, so in the stream-request case the
                        // list stays empty until the request's listener runs.
                        channels.clear();
                        selectedCategoryIndex = position;
                        /** This is the favourites category **/
                        if (position == 0) {
                            // Favourites come from the local store keyed by
                            // AppConfig.loginPassword2. recentNames mirrors their names, and the
                            // counter resets to "(1 / n)". If channelAdapter is null, the notify
                            // call throws and the outer catch skips the counter.
                            favoriteMode = true;
                            if (favoritesStore != null) {
                                channels.clear();
                                ChannelCache.recentNames.clear();
                                for (ChannelItem ch: favoritesStore.getChannels(AppConfig.loginPassword2)) {
                                    channels.add(ch);
                                    ChannelCache.recentNames.add(ch.name);
                                }
                                ChannelCache.replacePendingChannels(channels);
                                refreshChannelList("no");
                                channelAdapter.notifyDataSetChanged();
                                channelList.invalidate();
                                try {
                                    positionIndex = 1;
                                    totalChannelCount = channels.size();
                                    if (channelsCountText != null)
                                        channelsCountText.setText("("+positionIndex+" / "+totalChannelCount+")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            favoriteMode = false;
                            // Needs the category list to be loaded. position-1 skips the
                            // favourites row, so position 4 sends the categoryId of
                            // favouriteChannels entry 3.
                            if (ChannelCache.favouriteChannels != null && !ChannelCache.favouriteChannels.isEmpty()) {
                                requestParams = new HashMap<>();
                                requestParams.clear();
                                requestParams.put("username",AppConfig.username);
                                requestParams.put("password",AppConfig.password);
                                requestParams.put("action","get_live_streams");
                                requestParams.put("category_id",ChannelCache.favouriteChannels.get(position-1).categoryId);
                                fetchLiveStreams(XExoPlayerM3UActivity.this);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    try {
                        // In full screen a tap only leaves full screen, and a tap that follows a
                        // long press is dropped while the dialog is open.
                        if (fullScreen){
                            exitFullScreen();
                            return;
                        }
                        if (longPressing) {
                            return;
                        }
                        // Vector.get throws for a position past the end, and the catch below
                        // absorbs it.
                        final ChannelItem channel = channels.get(position);
                        if (channel != null) {
                            if(currentChannel != null && player != null){
                                String chNo = currentChannel.number;
                                // Java binds && before ||. A tap counts as the same channel when
                                // the numbers match ignoring case and the current name contains
                                // the tapped name, or when the two names are equal ignoring case.
                                if (chNo != null && chNo.equalsIgnoreCase(channel.number) && currentChannel.name.toLowerCase().contains(channel.name.toLowerCase()) || currentChannel.name.equalsIgnoreCase(channel.name)) {
                                    // While a player exists, the repeat tap enters full screen
                                    // only when player.k() returns 3. In every other case the tap
                                    // is ignored and nothing is replayed.
                                    if (player.k() == 3) {
                                        enterFullScreen();
                                    }
                                    return;
                                }

                            }
                        }

                        Log.d("Tovrin", "ijkVideoView Starts ");
                        // Stored so that DPAD up/down in full screen step from the tapped channel.
                        currentIndex = position;
                        final ChannelItem ci = channels.get(position);
                        playChannel(ci);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Focus movement, not clicks, updates selectedChannel, the "(n / total)" counter, the
            // timeshift clock and the name text. A null tvArchive throws at equals, and the catch
            // then leaves the name text unchanged.
            channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        final ChannelItem channel = channels.get(position);
                        selectedChannel = channel;
                        try {
                            positionIndex  = position+1;
                            if (channelsCountText != null)
                                channelsCountText.setText("("+positionIndex+" / "+totalChannelCount+")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (selectedChannel != null && timeshiftClock != null) {
                            if (!selectedChannel.tvArchive.equals("0")) {
                                //Show Timeshift Clock Icon with this channel
                                timeshiftClock.setVisibility(View.VISIBLE);
                            } else {
                                timeshiftClock.setVisibility(View.GONE);
                            }
                        }
                        viewingChannelText.setText(channel.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The dialog's text and buttons depend on favoriteMode. The listener returns false, so
            // the list may still deliver a click when the press ends; longPressing, set first, is
            // what makes the click listener ignore that click.
            channelList.setOnItemLongClickListener(
                    new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(final AdapterView<?> av, final View view, final int pos, final long id) {
                            Log.d("XExoPlayerM3UActivity", "long click pressed " + AppConfig.loginPassword2);
                            longPressing = true;
                            final ChannelItem channel = channels.get(pos);
                            longPressedName = channel.name;
                            final Dialog dialog = new Dialog(XExoPlayerM3UActivity.this);
                            View view1 = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(view1);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TextView favText = view1.findViewById(R.id.fav_text);
                            Button doneBtn = view1.findViewById(R.id.dialog_okay);
                            Button cancelBtn = view1.findViewById(R.id.dialog_cancel);
                            // In favourites mode the only action is removal. Afterwards the list
                            // is rebuilt from the store, so the removed row disappears and
                            // recentNames and the pending channels stay in step.
                            if (favoriteMode) {
                                doneBtn.setText("Remove");
                                favText.setText("Do you want to remove channel " + longPressedName + " from Favorite?");
                                dialog.setCancelable(false);
                                doneBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (favoritesStore != null) {
                                                favoritesStore.deleteChannel(channel, AppConfig.loginPassword2);
                                                channels.clear();
                                                ChannelCache.recentNames.clear();
                                                for (ChannelItem ch: favoritesStore.getChannels(AppConfig.loginPassword2)) {
                                                    channels.add(ch);
                                                    ChannelCache.recentNames.add(ch.name);
                                                }
                                                ChannelCache.replacePendingChannels(channels);
                                                channelAdapter.notifyDataSetChanged();
                                                channelList.invalidate();
                                                Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                            }
                                            longPressing = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            longPressing = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                // Outside favourites mode the label depends on whether the
                                // streamId is already stored, and the done button checks again at
                                // click time before deleting or inserting. If favoritesStore is
                                // null, the texts keep their layout defaults and the button only
                                // closes the dialog.
                                dialog.setCancelable(false);
                                if (favoritesStore != null) {
                                    if (favoritesStore.containsChannel(channel.streamId, AppConfig.loginPassword2)) {
                                        favText.setText("Do you want to remove " + channel.name + " from Favourite?");
                                        doneBtn.setText("Remove");
                                    } else {
                                        favText.setText("Do you want to add " + channel.name + " to Favourite?");
                                        doneBtn.setText("Add");
                                    }
                                }
                                doneBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (favoritesStore != null) {
                                                if (favoritesStore.containsChannel(channel.streamId, AppConfig.loginPassword2)) {
                                                    favoritesStore.deleteChannel(channel, AppConfig.loginPassword2);
                                                    Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                                } else {
                                                    favoritesStore.insertChannel(channel, AppConfig.loginPassword2);
                                                    Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                                }
                                                // "yes" refreshes recentNames and also notifies the
                                                // adapter, so favourite markers can redraw without
                                                // reloading the category.
                                                refreshChannelList("yes");
                                            }
                                            longPressing = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            longPressing = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                            return false;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the category request to AppConfig.loginPassword2 joined with
     * AppConfig.playerApiPathAlt, after filling requestParams with the credentials and action
     * get_live_categories. ChannelsLoadListener receives the response and ExoM3uErrorListener
     * receives any error. All three request builders set the same o and m values before queueing.
     */
    public void loadCategories(){
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username",AppConfig.username);
        requestParams.put("password",AppConfig.password);
        requestParams.put("action","get_live_categories");
        d1.p_2 queue = e1.m.a(XExoPlayerM3UActivity.this);
        d1.o_2 jsonObjectRequest = new ExoM3uPostRequest(XExoPlayerM3UActivity.this,
                AppConfig.loginPassword2+AppConfig.playerApiPathAlt,
                new ChannelsLoadListener(XExoPlayerM3UActivity.this),
                new ExoM3uErrorListener(XExoPlayerM3UActivity.this));
        jsonObjectRequest.o = new d1.f_2(10000, 1);
        jsonObjectRequest.m = false;
        queue.a(jsonObjectRequest);
    }

    /**
     * Resolves a stream URL off the UI thread, then builds the media source on the UI thread.
     * playChannel makes a new instance for each call, and only the one stored in latestResolver
     * may reach the player.
     */
    public final class StreamResolver implements Runnable {
        public XExoPlayerM3UActivity activity;
        public String url;

        public StreamResolver(XExoPlayerM3UActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            // Falls back to the original URL whenever no redirect is read, including after any
            // exception.
            String newURL = url;
            HttpURLConnection con = null;
            try {
                URL u = new URL(newURL);
                con = (HttpURLConnection) u.openConnection();
                String signature = AppConfig.signature;
                con.setRequestProperty(
                        "User-Agent",
                        "Kelvadro");
                // Redirects are read by hand, so only one hop is taken and the player loads the
                // resolved address.
                con.setInstanceFollowRedirects(false);
                con.connect();
                con.setReadTimeout(5000);
                int responseCode = con.getResponseCode();
                Log.v("XExoPlayerM3UActivity", " - Status: " + responseCode);

                // For 301, 302 and 303, the Location header becomes the new URL; a value starting
                // with "/" is prefixed with the original scheme and host. Any other non-200 code
                // keeps the URL unchanged.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_SEE_OTHER:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_MOVED_PERM:
                            //getting the redirected url
                            String location = con.getHeaderField("Location");
                            //forming the new url
                            if (location.startsWith("/")) {
                                location = u.getProtocol()+"://"+u.getHost()+location;
                            }
                            newURL = location;
                            break;
                        default:
                            Log.d("XExoPlayerM3UActivity", "- default call...");
                            break;
                    }
                }
                // The connection is closed here and again in finally; the finally call also covers
                // the exception path.
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            final String streamUrl = newURL;
            // Player work must run on the main thread, so the result is posted back to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // latestResolver is compared by identity. After zapping to A and then quickly
                    // to B, A's callback finds B stored and returns, so only B plays. The write in
                    // playChannel and this read both run on the UI thread.
                    if (destroyed || latestResolver != StreamResolver.this) {
                        return;
                    }
                    // The player is built once and reused across channel changes. onPause releases
                    // it and sets it to null, so the next resolve builds a new one; after onDestroy
                    // a late resolve does nothing.
                    if (player == null) {
                        v3.a_2.c_2 trackSelectionFactory = new v3.a_2.c_2();
                        trackSelector = new v3.c_2(trackSelectionFactory);
                        // Create the player
                        h2.e_2 loadControl = new h2.e_2();
                        player = h2.i_2.a(XExoPlayerM3UActivity.this, new h2.g_2(XExoPlayerM3UActivity.this, 2), trackSelector, loadControl);

                        player.K();

                        // Bind the player to the view.
                        player.O(surfaceView);
                        player.w(new M3uPlayerListener(XExoPlayerM3UActivity.this));
                        player.F(new M3uPlayerEventListener(XExoPlayerM3UActivity.this));
                    }
                    player.Q();
                    // A new HTTP client, bandwidth meter and data source are built for every
                    // delivered stream, and they send the same fixed User-Agent as the resolver.
                    v8.t_2.b_2 playerOkHttpBuilder = new v8.t_2.b_2();
                    playerOkHttpBuilder.j = new TrustAllHostnameVerifier();
                    v8.t_2 playerOkHttpClient = new v8.t_2(playerOkHttpBuilder);
                    y3.m bandwidthMeter = new y3.m();
                    String signature = AppConfig.signature;
                    n2.b_2 okhttp = new n2.b_2(playerOkHttpClient,
                            "Kelvadro");
                    y3.p_2 dataSource = new y3.p_2(XExoPlayerM3UActivity.this,bandwidthMeter,okhttp);

                    f3.a_2 mediaSource = null;
                    new o2.e_2().a();
                    Uri u = Uri.parse(streamUrl);
                    //extract mediasource according to url
                    String lastSegmentOfUrl = u.getLastPathSegment();

                    if (lastSegmentOfUrl.contains("m3u8") || lastSegmentOfUrl.contains("m3u") || lastSegmentOfUrl.contains("M3U8") || lastSegmentOfUrl.contains("M3U")) {
                        k3.c_2 ext3 = new k3.c_2();
                        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSource);
                        mediaSourceFactory.a(ext3);
                        mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(streamUrl));

                    }
                    else if (lastSegmentOfUrl.contains("mpd") || lastSegmentOfUrl.contains("MPD")) {
                        mediaSource = new DashMediaSource.Factory(dataSource).createMediaSource(Uri.parse(streamUrl));
                    }
                    else {
                        o2.e_2 extractorsFactory = new o2.e_2();
                        y3.s_2 loadErrorHandlingPolicy = new y3.s_2();
                        mediaSource = new f3.s_2(Uri.parse(streamUrl), dataSource, extractorsFactory, loadErrorHandlingPolicy, 1024 * 1024);

                    }

                    // While paused, the built source is dropped. currentChannel is already set, so
                    // onRestart can play it again.
                    if (resumeReady) {
                        player.H(mediaSource, true, true);
                        player.c(true);
                    }
                }
            });
        }
    }

    /**
     * Queues a live-streams request to the same endpoint as loadCategories; callers first fill
     * requestParams with action get_live_streams and a category_id. XExoPlayerResponseListener
     * receives the response and VolleyErrorListener receives any error.
     */
    public static void fetchLiveStreams(XExoPlayerM3UActivity liveActivity) {
        d1.p_2 queue = e1.m.a(liveActivity);
        d1.o_2 jsonObjectRequest = new XExoPlayerM3URequest(
                liveActivity,
                AppConfig.loginPassword2+AppConfig.playerApiPathAlt,
                new XExoPlayerResponseListener(liveActivity),
                new VolleyErrorListener());
        jsonObjectRequest.o = new d1.f_2(10000, 1);
        jsonObjectRequest.m = false;
        queue.a(jsonObjectRequest);
    }


    /**
     * Uses the same endpoint and queueing as fetchLiveStreams, but builds an XExoPlayerRequest
     * whose response goes to XPlayerM3uResponseListener and whose errors go to
     * EmptyErrorListener2.
     */
    public static void fetchVodStreams(XExoPlayerM3UActivity liveActivity) {
        d1.p_2 queue = e1.m.a(liveActivity);
        d1.o_2 jsonObjectRequest = new XExoPlayerRequest(
                liveActivity,
                AppConfig.loginPassword2+AppConfig.playerApiPathAlt,
                new XPlayerM3uResponseListener(liveActivity),
                new EmptyErrorListener2());
        jsonObjectRequest.o = new d1.f_2(10000, 1);
        jsonObjectRequest.m = false;
        queue.a(jsonObjectRequest);
    }


    /**
     * Rebuilds ChannelCache.recentNames from the favourites store whenever one exists. Only "yes",
     * in any case, also notifies the adapter and redraws the list; anything else, such as "no",
     * stops after the names. A null argument throws and is caught.
     */
    public void refreshChannelList(String refresh) {
        try {
            if (favoritesStore != null) {
                ChannelCache.recentNames.clear();
                for (ChannelItem ch: favoritesStore.getChannels(AppConfig.loginPassword2)) {
                    ChannelCache.recentNames.add(ch.name);
                }
            }
            if (refresh.equalsIgnoreCase("yes")) {
                channelAdapter.notifyDataSetChanged();
                channelList.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts playback of ci. A null channel is ignored; otherwise the duration label is hidden and
     * progressBar2 reset, then a resolver thread is started and the name and logo are updated
     * without waiting for it.
     */
    public void playChannel(ChannelItem ci) {
        if (ci == null) {
            return;
        }
        if (curProgDuration != null) {
            curProgDuration.setVisibility(View.INVISIBLE);
        }
        if (progressBar2 != null) {
            progressBar2.setProgress(0);
        }

        // Drops a queued retryPlayRunnable, so it does not start another resolve right after this
        // one.
        handler.removeCallbacks(retryPlayRunnable);
        // The stream address is loginUsername/username/password/streamId. username and password
        // are copied from AppConfig in onCreate.
        String url = AppConfig.loginUsername + "/" + username + "/" + password + "/"+ci.streamId;
        // Each call starts its own resolver thread. Only the most recent one hands its source to
        // the player, and only while resumeReady is true.
        StreamResolver resolver = new StreamResolver(this, url);
        // Replacing the stored resolver makes any earlier thread's result stale. With username
        // "u", password "p" and streamId "42", the URL built above ends in "/u/p/42".
        latestResolver = resolver;
        new Thread(resolver).start();
        Log.d("Tovrin", "ijkVideoView Actually Starts ");


        // Set on the UI thread right after the thread starts, before any result arrives. A replay
        // from onRestart therefore uses this channel even if its stream never played.
        currentChannel = ci;
        channelFullName.setText(ci.number+". "+ci.name);
        try {
            // An empty logo URL shows the placefinal2 drawable; otherwise the URL is loaded with
            // placefinal2 passed to both d and a. A null logoUrl throws here, and the catch leaves
            // the previous logo in place.
            if (ci.logoUrl.isEmpty()) {
                s7.v lowerImageRequest = (s7.r_2.g(this).d(R.drawable.placefinal2));
                lowerImageRequest.c(channelFullLogo,null);
            } else {
                s7.v lowerImageRequest = (s7.r_2.g(this).e(ci.logoUrl));
                lowerImageRequest.d(R.drawable.placefinal2);
                lowerImageRequest.a(R.drawable.placefinal2);
                lowerImageRequest.c(channelFullLogo,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("Tovrin", "at the end of play LiveChannels ");
    }

    /**
     * Replays currentChannel; playChannel removes any queued copy of this runnable from handler
     * before it resolves again.
     */
    public Runnable retryPlayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Written only in playChannel and read only in the UI-thread callback of StreamResolver.
     */
    private StreamResolver latestResolver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("XExoPlayerM3UActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        // Request code 12219 marks a return that should resume playback: the flag is set again and
        // currentChannel replayed. A null currentChannel makes playChannel return at once.
        if (requestCode == 12219) {
            resumeReady = true;
            playChannel(currentChannel);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Clearing resumeReady first means a resolve that lands while paused may build a new
            // player but does not give it a source.
            resumeReady = false;
            if (player != null) {
                player.Q();
                player.I();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Set before the release, so callbacks that run afterwards return early and clockRunnable
        // stops re-posting.
        destroyed = true;
        if (player != null) {
            player.Q();
            player.I();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, DPAD up moves to the next index and DPAD down to the previous one; at
        // either end the current channel is replayed. With 10 channels and currentIndex 9, an up
        // press restarts the current stream. Each zap then shows the info panel and starts the
        // hide timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fullScreen){
            ChannelItem temChannel;
            try {
                if (currentIndex + 1 < channels.size()) {
                    temChannel = channels.get(++currentIndex);
                } else {
                    temChannel = currentChannel;
                }
                playChannel(temChannel);
                if (fullScreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastControlsTouchTime = SystemClock.uptimeMillis();
                    } else {
                        controlsHidden = false;
                        Handler controlHandler = new Handler();
                        controlHandler.postDelayed(hideControlsRunnable, 1000);
                        lastControlsTouchTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fullScreen){
            ChannelItem temChannel;
            try {
                if (currentIndex - 1 >= 0) {
                    temChannel = channels.get(--currentIndex);
                } else {
                    temChannel = currentChannel;
                }
                playChannel(temChannel);
                if (fullScreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastControlsTouchTime = SystemClock.uptimeMillis();
                    } else {
                        controlsHidden = false;
                        Handler controlHandler = new Handler();
                        controlHandler.postDelayed(hideControlsRunnable, 1000);
                        lastControlsTouchTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In full screen, Back first hides the info panel and guide, and a second press leaves
        // full screen; outside full screen it finishes the activity. Only the full-screen case
        // returns true without passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                    channelInfoLayout.setVisibility(View.GONE);
                    hideChannelEpg();
                } else
                    exitFullScreen();
                return true;
            } else
                finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            // Menu opens a search dialog whose layout follows TV mode. M3uSearchListener receives
            // the text field and the dialog, and cancel only dismisses it.
            try {
                final Dialog dialog = new Dialog(XExoPlayerM3UActivity.this);
                View view1 = null;
                if (HomeActivity.isTvMode(uiModeManager,displayMetrics.densityDpi))
                    view1 = getLayoutInflater().inflate(R.layout.live_tv_search_dialog, null);
                else
                    view1 = getLayoutInflater().inflate(R.layout.live_search_dialog, null);
                final EditText searchET = view1.findViewById(R.id.search_et);
                Button searchOkBtn = view1.findViewById(R.id.search_ok_button);
                Button searchCancelBtn = view1.findViewById(R.id.search_cancel_button);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view1);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                searchOkBtn.setOnClickListener(new M3uSearchListener(XExoPlayerM3UActivity.this,searchET,dialog));
                searchCancelBtn.setOnClickListener(new DismissDialogListener(dialog));
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (keyCode != AppConfig.requestCode && keyCode == AppConfig.menuWidth && fullScreen) {

            // Key codes are compared against AppConfig values. In full screen this key cycles:
            // hidden panel shows panel and guide; visible panel with hidden guide shows the guide;
            // both visible hides both. Setting controlsHidden stops a pending hideControlsRunnable
            // from re-posting, so the panel stays until the key is pressed again, unless 5 s have
            // already passed since the last stamp.
            if (channelInfoLayout.getVisibility() == View.GONE) {
                channelInfoLayout.setVisibility(View.VISIBLE);
                if (channelEpgLayout != null){
                    channelEpgLayout.setVisibility(View.VISIBLE);
                }
                controlsHidden = true;
            } else {
                if (channelEpgLayout != null && channelEpgLayout.getVisibility() == View.GONE) {
                    if (channelEpgLayout != null){
                        channelEpgLayout.setVisibility(View.VISIBLE);
                    }
                    controlsHidden = true;
                } else {
                    channelInfoLayout.setVisibility(View.GONE);
                    hideChannelEpg();
                }
            }
        } else if (keyCode == AppConfig.iconSize && selectedChannel != null && "1".equals(selectedChannel.tvArchive)) {
            // The guide key opens the catch-up listings of a channel that shows the timeshift clock.
            startActivity(new Intent(this, EpgListingsActivity.class).putExtra("chid", Integer.parseInt(selectedChannel.streamId))
                    .putExtra("duration", Integer.parseInt(selectedChannel.tvArchiveDuration) * 24));
        }
        // Every path except Back in full screen ends here, so the base class still sees the key.
        // For the guide key above, the duration extra is tvArchiveDuration times 24, so "3" gives
        // 72.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Queues channel indices after the selected one. The queue starts at selected+1, the remaining
     * count is capped at 11, and the loop stops at the list end or at start plus that count. With
     * 30 channels and position 4 selected, indices 5 to 16 are queued, then the first is polled,
     * leaving 11. With 8 channels and position 2, indices 3 to 7 are queued. With nothing selected
     * the position is -1, so the queue starts at 0.
     */
    public void loadEpgChunk(){
        try {
            if (channelList == null || channels == null || channels.isEmpty()) return;
            int epgKeyP = channelList.getSelectedItemPosition();
            final int epgCurrentKeyP = epgKeyP + 1;
            int epgKeyLength = (channels.size()) - (epgCurrentKeyP );
            Log.d("XExoPlayerM3UActivity", "loadExitScreenEpgChunkPlease: " + channels.size() + " - " + epgCurrentKeyP + " = " + epgKeyLength);

            // Load limited items without any massive array loop
            if (epgKeyLength >= 11) epgKeyLength = 11;
            pendingEpgIndices.clear();
            for (int i = epgCurrentKeyP; i < channels.size() && i <= epgCurrentKeyP + epgKeyLength; i++) {
                pendingEpgIndices.add(i);
            }
            Log.d("XExoPlayerM3UActivity", "loadExitScreenEpgChunkPlease: " + pendingEpgIndices.size());

            Log.d("XExoPlayerM3UActivity", "loadExitScreenEpgChunkPlease: " + epgKeyLength);
            if (!pendingEpgIndices.isEmpty()) {

                int epgRealIndex = (int) pendingEpgIndices.poll();
                if (epgRealIndex >= 0) {
                    Log.d("XExoPlayerM3UActivity", "loadFirstEpgChunkPlease: first one " + epgRealIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning from a stop replays the last channel, because onPause released the player.
        if (currentChannel != null) {
            resumeReady = true;
            playChannel(currentChannel);
        }
        Log.d("XExoPlayerM3UActivity", "onRestart: called");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only re-enables playback; starting the stream again is left to onRestart and
        // onActivityResult.
        resumeReady = true;
    }

    /**
     * Expands the surface and its container to MATCH_PARENT with the left, top and right margins
     * zeroed. Focus moves onto the surface and is taken away from both lists, so DPAD keys no
     * longer move through the lists. The info panel is then shown and hideControlsRunnable
     * scheduled, or the stamp is refreshed if the panel is already visible.
     */
    public void enterFullScreen() {

        //setting surfaceview on fullscreen
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.alignWithParent = true;
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        surfaceView.setLayoutParams(params);
        surfaceView.setFocusable(true);
        surfaceView.requestFocus();

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.alignWithParent = true;
        params2.leftMargin = 0;
        params2.topMargin = 0;
        params2.rightMargin = 0;
        videoViewLayout.setLayoutParams(params2);
        categoryList.setFocusable(false);
        channelList.setFocusable(false);

        fullScreen = true;

        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
            lastControlsTouchTime = SystemClock.uptimeMillis();
        } else {
            controlsHidden = false;
            Handler controlHandler = new Handler();
            controlHandler.postDelayed(hideControlsRunnable, 1000);
            lastControlsTouchTime = SystemClock.uptimeMillis();
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Reselects the playing channel in the list when currentIndex is in range and queues guide
     * indices. It then shrinks the surface and its container back to a fixed dp size: 515 by 290
     * in TV mode, 622 by 350 otherwise. At density 2.0, the TV size is 1030 by 580 pixels.
     */
    public void exitFullScreen() {
        try {
            if (currentIndex < channels.size())
                channelList.setSelection(currentIndex);

            loadEpgChunk();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh UiModeManager is fetched here, and it shadows the field within this method.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (HomeActivity.isTvMode(uiModeManager,displayMetrics.densityDpi)) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = (int) (metrics.density * 515);
            params.height = (int) (metrics.density * 290);
            channelInfoLayout.setVisibility(View.GONE);
            surfaceView.setLayoutParams(params);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = (int) (metrics.density * 622);
            params.height = (int) (metrics.density * 350);
            channelInfoLayout.setVisibility(View.GONE);
            surfaceView.setLayoutParams(params);
        }

        surfaceView.clearFocus();
        surfaceView.setFocusable(false);

        hideChannelEpg();


        if (HomeActivity.isTvMode(uiModeManager,displayMetrics.densityDpi)) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            params2.width = (int)(displayMetrics.density * 515);
            params2.height = (int)(displayMetrics.density * 290);

            videoViewLayout.setLayoutParams(params2);
        } else {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            params2.width = (int)(displayMetrics.density * 622);
            params2.height = (int)(displayMetrics.density * 350);

            videoViewLayout.setLayoutParams(params2);
        }
        // The lists become focusable again and the channel list takes focus, reversing
        // enterFullScreen.
        categoryList.setFocusable(true);
        channelList.setFocusable(true);
        fullScreen = false;
        channelList.requestFocus();
        HomeActivity.hideSystemUi(this);
    }




    /**
     * Re-posts itself every 20000 ms on a new main-thread Handler until destroyed is set. The
     * re-post sits inside the try, so an exception is logged and ends the chain.
     */
    public Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            try{

                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                if (dateTimeText != null) {
                    dateTimeText.setText( dateformat.format(c.getTime()) + " | " + dateFormat.format(c.getTime()));
                }
                if (!destroyed) {
                    Handler handler = new Handler();
                    handler.postDelayed(clockRunnable, 20000);
                }
            }catch(Exception e){

                Log.d("Tovrin", "Exception in setTime");
            }
        }
    };


    /**
     * Tells hideControlsRunnable whether to keep polling: false while a timer should run, true
     * once the panel is hidden or pinned by the menu-width key.
     */
    public boolean controlsHidden = false;
    /**
     * Checks every second whether more than 5000 ms have passed since lastControlsTouchTime, then
     * hides the panel and guide. If the panel is shown at t=0, it checks at 1000, 2000 and so on
     * and hides at 6000; a zap at 3000 refreshes the stamp and pushes hiding to 9000.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if((SystemClock.uptimeMillis() - lastControlsTouchTime) > 5000) {
                    controlsHidden = true;
                    if (channelInfoLayout != null) {
                        channelInfoLayout.setVisibility(View.GONE);
                    }
                    hideChannelEpg();
                } else {
                    if (!controlsHidden) {
                        Handler hideControlHandler = new Handler();
                        hideControlHandler.postDelayed(hideControlsRunnable, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static form of the show-panel block used in onKeyDown and enterFullScreen. A visible panel
     * only gets a fresh stamp; a hidden one is shown and a new hide timer is started.
     */
    public static void showControls(XExoPlayerM3UActivity activity) {
        try {
            if(activity.channelInfoLayout.getVisibility() == View.VISIBLE) {
                activity.lastControlsTouchTime = SystemClock.uptimeMillis();
            } else {
                activity.controlsHidden = false;
                Handler controlHandler = new Handler();
                controlHandler.postDelayed(activity.hideControlsRunnable, 1000);
                activity.lastControlsTouchTime = SystemClock.uptimeMillis();
                activity.channelInfoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Runnable hideSeekRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // no seek touch time is recorded, so the elapsed time is measured from zero
                if(SystemClock.uptimeMillis() > 1000) {
                    // When it hides, the seek offsets are zeroed, the forward/backward overlay
                    // hidden and the info panel shown through showControls; all of this is skipped
                    // if secForward is null.
                    seekHidden = true;
                    if (secForward != null) {
                        seekForwardAmount = seekBackwardAmount = 0;
                        forwardBackwardLayout.setVisibility(View.GONE);
                        showControls(XExoPlayerM3UActivity.this);
                    }
                } else {
                    if (!seekHidden) {
                        Handler hideSeekHandler = new Handler();
                        hideSeekHandler.postDelayed(hideSeekRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Performs the debounced category load. It re-posts itself every 100 ms until 500 ms pass with
     * no new selection, then sets categoryLoaded and hides sampleImage, so the next selection can
     * schedule again. It then loads the category the same way as a click. In full screen it stops
     * after hiding the marker.
     */
    public Runnable loadChannelsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if((SystemClock.uptimeMillis() - lastCategoryTouchTime) > 500) {
                    categoryLoaded = true;
                    sampleImage.setVisibility(View.GONE);
                    try {
                        if (fullScreen) return;
                        channels.clear();
                        /** This is the favourites category **/
                        if (selectedCategoryIndex == 0) {
                            favoriteMode = true;
                            if (favoritesStore != null) {
                                channels.clear();
                                ChannelCache.recentNames.clear();
                                for (ChannelItem ch: favoritesStore.getChannels(AppConfig.loginPassword2)) {
                                    channels.add(ch);
                                    ChannelCache.recentNames.add(ch.name);
                                }
                                ChannelCache.replacePendingChannels(channels);
                                refreshChannelList("no");
                                channelAdapter.notifyDataSetChanged();
                                channelList.invalidate();
                                try {
                                    positionIndex = 1;
                                    totalChannelCount = channels.size();
                                    if (channelsCountText != null)
                                        channelsCountText.setText("("+positionIndex+" / "+totalChannelCount+")");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            favoriteMode = false;
                            if (ChannelCache.favouriteChannels != null && !ChannelCache.favouriteChannels.isEmpty()) {
                                requestParams = new HashMap<>();
                                requestParams.clear();
                                requestParams.put("username",AppConfig.username);
                                requestParams.put("password",AppConfig.password);
                                requestParams.put("action","get_live_streams");
                                // As with a click, category position n reads entry n-1, because
                                // position 0 is the favourites row.
                                requestParams.put("category_id",ChannelCache.favouriteChannels.get(selectedCategoryIndex-1).categoryId);
                                fetchLiveStreams(XExoPlayerM3UActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!categoryLoaded) {
                        Handler loadFavouriteHandler = new Handler();
                        loadFavouriteHandler.postDelayed(loadChannelsRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Null-safe, so the runnables and key handlers can call it without their own check.
     */
    public void hideChannelEpg(){
        if (channelEpgLayout != null){
            channelEpgLayout.setVisibility(View.GONE);
        }
    }
}
