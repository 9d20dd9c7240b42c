/*
 * Shows a live-channel browser with a category list, a channel list and a small video surface that
 * can grow to fill the screen, and plays the chosen channel through ExoPlayer media sources.
 * onCreate wires the views, sizes them for 480 and 560 dpi screens and queues the category
 * request. Category taps refill PlayVector, from the favourites database for row 0 or through a
 * streams request for other rows. Channel taps, the next/previous buttons and the D-pad keys all
 * end in playChannel, which builds one player lazily, picks a source type from the stream address
 * and fills the info overlay. onPause and onDestroy release and null the player, and to_play_video
 * decides whether a prepared source actually starts.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.q0_2;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import app.adapter.MediaAdapter;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.AudioTrackItem;
import app.ui.ChannelsParamsRequest;
import app.ui.ExoChannelsErrorListener;
import app.ui.ExoChannelsLoadListener;
import app.ui.ExoMobilePlayerListener;
import app.ui.ExoMobileTrackLoader;
import app.ui.LiveStreamsResponseListener;
import app.ui.LogVolleyErrorListener;
import app.ui.VolleyErrorListener;
import app.db.FavouriteChannelDatabase;
import h2.l0_2;
import app.model.CategoryItem;
import app.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ExoMobileChannelsActivity extends Activity {
    /**
     * H and W hold the display height and width read in onCreate, snapped to common sizes; in this
     * class they are only written and logged.
     */
    public static int H;
    public static int W;
    /**
     * Read from the isTablet boolean resource; it decides the window setup in onCreate and whether
     * notifyHomeActivity does anything.
     */
    public boolean isTablet;
    public String VideoURL;
    public TextView videoResolution;
    public ImageView imageTimeshift;
    public ImageView back_button;
    public ImageView next;
    public ImageView back;
    public LinearLayout linearLayout;
    public TextClock textClock;
    public HashMap<String, String> requestParams;
    /**
     * uptimeMillis stamp of when the info overlay was last shown or refreshed; hideInfoRunnable
     * hides the overlay once more than 5000 ms have passed since this stamp.
     */
    public long infoShownTime;
    /**
     * Gate for starting playback: playChannel prepares and starts the source only while this is
     * true. onPause clears it, and onCreate, onResume and onActivityResult set it.
     */
    public boolean to_play_video;
    /**
     * Created lazily by playChannel and set back to null by onPause and onDestroy, so code that
     * uses it checks for null first.
     */
    public l0_2 player;
    public SurfaceView mVideoSurface;
    public v3.c_2 trackSelector;
    public ArrayList<AudioTrackItem> categoryChannels;
    public ArrayList<AudioTrackItem> allChannels;
    public ArrayList<AudioTrackItem> searchResults;
    public ListView categoryListView;
    public ListView listView;
    /**
     * Favourites store; every read and write passes AppConfig.loginPassword2, the same value that
     * begins every stream address built in playChannel.
     */
    public FavouriteChannelDatabase fonts;
    public MediaAdapter mediaAdapter;
    public TextView toolbar_title;
    public ImageView imageView;
    public TextView name_text;
    public TextView number_text;
    public View Channel_Info_Layout;
    /**
     * Channel under the list's selection highlight, set by the item-selected listener; it is
     * separate from TempChannelItem, the channel last passed to playChannel.
     */
    public ChannelItem channelItem;
    public boolean isFullScreen;
    public f3.a_2 mediaSource;
    public String qualityString;
    /**
     * The channel last handed to playChannel, whether or not it started; next/previous fall back
     * to it at the list ends, the same-channel check compares against it, and onActivityResult
     * replays it.
     */
    public ChannelItem TempChannelItem;
    public String userName;
    public String password;
    public RelativeLayout topLayout;
    /**
     * Backing list of the channel ListView through mediaAdapter; every rebuild clears and refills
     * this same Vector and then calls notifyDataSetChanged, because the adapter was given this
     * exact instance.
     */
    public Vector<ChannelItem> PlayVector = new Vector<>();
    public Handler handler = new Handler();
    /**
     * Replays TempChannelItem; playChannel removes any pending post of it from handler before
     * starting a new channel.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            playChannel(TempChannelItem);
        }
    };
    /**
     * Index into PlayVector of the last tapped or stepped-to channel; it is -1 before any tap, so
     * the first next press goes to index 0.
     */
    public int touch_position = -1;
    /**
     * True while the favourite dialog from a long click is open; channel taps are ignored until
     * one of its buttons sets it back to false.
     */
    public boolean cls = false;
    /**
     * True while category row 0 (favourites) is showing, which turns the long-click dialog into a
     * remove-only form.
     */
    public boolean isFavouritesSelected = false;
    public String longClickText = "";
    public Animation animFadeOut = null;
    public Animation animFadeIn = null;
    /**
     * Created in onCreate; the next/back and surface touch listeners use it without a null check,
     * so they depend on onCreate having reached that point.
     */
    public Handler controlsHandler = null;
    /**
     * Set once hideInfoRunnable has hidden the overlay, which ends its one-second polling; cleared
     * each time the overlay is shown again.
     */
    public boolean infoHidden = false;
    // Hides the channel info overlay once five seconds have passed since it was last shown.
    public Runnable hideInfoRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                // Example: overlay shown at t=0 with the first check posted for t=1000; the checks
                // up to t=5000 see at most 5000 ms elapsed and repost, and the check near t=6000
                // hides it.
                long now = SystemClock.uptimeMillis();
                if (now - infoShownTime > 5000L) {
                    infoHidden = true;
                    View info = Channel_Info_Layout;
                    if (info != null) {
                        info.setVisibility(View.GONE);
                    }
                } else if (!infoHidden) {
                    // Each repost uses a new Handler on the calling thread's looper; the chain
                    // stops once infoHidden is true.
                    new Handler().postDelayed(ExoMobileChannelsActivity.this.hideInfoRunnable, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fades out and hides the fullscreen next/back buttons and the back-arrow bar. It is posted
     * 5000 ms after the last touch or button press, and it does nothing if fullscreen was left in
     * the meantime.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.d("ControlsLog", "here");
            if (isFullScreen) {
                next.startAnimation(animFadeOut);
                back.startAnimation(animFadeOut);
                linearLayout.startAnimation(animFadeOut);
                next.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Rebuilds ChannelCache.recentNames from the stored favourites, then redraws the channel list
     * only when isChannelList equals "yes" ignoring case. Any other value, such as the "no" passed
     * by the category handler, skips the redraw. Exceptions are printed and dropped.
     */
    public static void refreshFavourites(ExoMobileChannelsActivity activity, String isChannelList) {
        try {
            if (activity.fonts != null) {
                // Cleared before refilling so that the names of removed favourites do not linger.
                ChannelCache.recentNames.clear();
                for (ChannelItem number : activity.fonts.getChannels(AppConfig.loginPassword2)) {
                    ChannelCache.recentNames.add(number.name);
                }
            }
            if (isChannelList.equalsIgnoreCase("yes")) {
                activity.mediaAdapter.notifyDataSetChanged();
                activity.listView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a streams request to the player API address. The response is handled by
     * ExoChannelsLoadListener and errors are only logged.
     */
    public static void loadLiveStreams(ExoMobileChannelsActivity activity) {
        // The category click handler fills requestParams with the get_live_streams action and the
        // category id just before calling this.
        d1.p_2 queue = e1.m.a(activity);
        d1.o_2 stringRequest = new ChannelsParamsRequest(activity,
                AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new ExoChannelsLoadListener(activity), new LogVolleyErrorListener());
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queue.a(stringRequest);
    }

    /**
     * Same address and request settings as loadLiveStreams, with VolleyErrorListener
     * for errors.
     */
    public static void loadAllStreams(ExoMobileChannelsActivity activity) {
        d1.p_2 queue = e1.m.a(activity);
        d1.o_2 stringRequest = new ChannelsParamsRequest(activity,
                AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new ExoChannelsLoadListener(activity), new VolleyErrorListener());
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queue.a(stringRequest);
    }

    /**
     * Queues the category request. LiveStreamsResponseListener fills the category list, and
     * errors go to ExoChannelsErrorListener with this activity.
     */
    public void loadLiveCategories() {
        // A fresh map replaces requestParams, so a category_id left over from an earlier streams
        // request is not in it.
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_live_categories");
        d1.p_2 queue = e1.m.a(this);
        d1.o_2 stringRequest = new ChannelsParamsRequest(this,
                AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new LiveStreamsResponseListener(this), new ExoChannelsErrorListener(this));
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queue.a(stringRequest);
    }

    /**
     * Ignores null. For a non-null channel it builds the stream address, makes sure a player
     * exists, builds a source by address type and starts it only if to_play_video is true. In
     * every non-null case it records the channel in TempChannelItem and fills the overlay name,
     * logo, number and timeshift icon.
     */
    public final void playChannel(ChannelItem channelItem) {
        if (channelItem != null) {
            // Drops a pending replay of the previous channel so it cannot restart the old channel
            // after this one starts.
            handler.removeCallbacks(runnable);
            String streamID = channelItem.streamId;
            // For streamId 1001.m3u8 the address ends in /1001.m3u8, and that last segment picks
            // the source type below.
            String mpd = AppConfig.loginPassword2 + "/" + userName + "/" + password + "/" + streamID;

            // The player and its listeners are set up once per player instance; later calls reuse
            // it until onPause or onDestroy nulls it.
            if (player == null) {
                v3.a_2.c_2 videoTrackSelectionFactory = new v3.a_2.c_2();
                trackSelector = new v3.c_2(videoTrackSelectionFactory);
                h2.e_2 loadControl = new h2.e_2();
                player = h2.i_2.a(this, new h2.g_2(this, 2), trackSelector, loadControl);
                player.K();
                player.O(mVideoSurface);
                player.w(new ExoMobilePlayerListener(this));
                player.F(new ExoMobileTrackLoader(this));
            }
            player.Q();

            y3.m bandwidthMeter = new y3.m();
            v8.t_2 httpClient = new v8.t_2();
            String shared = AppConfig.signature;
            n2.b_2 httpDataSourceFactory = new n2.b_2(httpClient, "PlayerAgent");
            y3.p_2 defaultDataSourceFactory = new y3.p_2(this, bandwidthMeter, httpDataSourceFactory);
            new o2.e_2().a();

            String type = Uri.parse(mpd).getLastPathSegment();
            // Only these four exact spellings are matched as substrings: "1001.m3u8" gives HLS and
            // "1001.mpd" gives DASH. "1001", "1001.ts" or a mixed-case "1001.M3u8" reach the last
            // branch.
            if (type.contains("m3u8") || type.contains("m3u") || type.contains("M3U8") || type.contains("M3U")) {
                k3.c_2 hlsPlaylistParserFactory = new k3.c_2();
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(defaultDataSourceFactory);
                factory.a(hlsPlaylistParserFactory);
                mediaSource = factory.createMediaSource(Uri.parse(mpd));
            } else if (type.contains("mpd") || type.contains("MPD")) {
                mediaSource = new DashMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(mpd));
            } else {
                // Fallback for addresses with neither playlist marker; it uses the same data
                // source factory as the other two branches.
                o2.e_2 extractorsFactory = new o2.e_2();
                y3.s_2 loadErrorPolicy = new y3.s_2();
                mediaSource = new f3.s_2(Uri.parse(mpd), defaultDataSourceFactory, extractorsFactory,
                        loadErrorPolicy, 1048576);
            }

            // While paused the source is built but not started, and the channel is still recorded
            // below so onActivityResult can replay it.
            if (to_play_video) {
                player.H(mediaSource, true, true);
                player.c(true);
            }
            Log.d("PlayerLog", "ijkVideoView Actually Starts ");
            // Set after the source is built so that next/previous and the same-channel check see
            // this channel even if playback did not start.
            TempChannelItem = channelItem;
            name_text.setText(channelItem.name);
            try {
                s7.v imageRequest;
                // A null logoUrl throws here and is caught, leaving the previous logo. An empty
                // one requests only the placefinal2 drawable, and a non-empty one loads the URL
                // with placefinal2 passed to both d and a.
                if (channelItem.logoUrl.isEmpty()) {
                    imageRequest = s7.r_2.g(this).d(R.drawable.placefinal2);
                } else {
                    imageRequest = s7.r_2.g(this).e(channelItem.logoUrl);
                    imageRequest.d(R.drawable.placefinal2);
                    imageRequest.a(R.drawable.placefinal2);
                }
                imageRequest.c(imageView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.support.v4.media.c_2.m(android.support.v4.media.c_2.k(""), channelItem.number, number_text);

            if (imageTimeshift != null) {
                // Any timeshift value other than "0" shows the timeshift icon.
                if (!channelItem.timeshift.equals("0"))
                    imageTimeshift.setVisibility(View.VISIBLE);
                else
                    imageTimeshift.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int req, int res, Intent d) {
        // Only request code 12219 is handled, and the result code is ignored. Playback is
        // re-enabled and the last channel is replayed, which does nothing if no channel was played
        // yet.
        q0_2.h("onActivityResult req=", req, ", res=", res, "ExoMobileChannelsAct");
        if (req == 12219) {
            to_play_video = true;
            playChannel(TempChannelItem);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters here. The background, window flags and display sizes come first, then
        // the views are looked up before the listeners use them, and the category request is
        // queued only after the channel adapter is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_mobile_channels);
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Loads the back111 drawable as the top layout background. The d and f callbacks set
            // the colorSettingBackground colour instead, i installs the loaded drawable, and h
            // does nothing.
            f1.c_2.c(this).a(this).m(R.drawable.back111).w(new c2.c_2<Drawable>() {

                @Override
                public final void d(Drawable placeholder) {
                    topLayout.setBackgroundColor(z.a_2.b(ExoMobileChannelsActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void f(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(z.a_2.b(ExoMobileChannelsActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void h(Drawable placeholder) {
                }

                @Override
                public final void i(Drawable drawable_resource) {
                    topLayout.setBackground(drawable_resource);
                }
            });
        } catch (Exception e) {
            // The same fallback colour is used if setting up the load throws.
            topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Tablets also hide the action bar and call notifyHomeActivity; phones get only the
        // full-screen and keep-screen-on flags.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            notifyHomeActivity();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("ExoMobileChannelsAct", "metrics density: " + metrics.density);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        H = windowManager.getDefaultDisplay().getHeight();
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Height: "), H, "ExoMobileChannelsAct");
        // Snaps near-standard heights: 1200 becomes 1080 and 768 becomes 720, while 1400 or 900
        // stay as they are because both bounds are exclusive.
        if (H > 1000 && H < 1400) { H = 1080; } else if (H > 650 && H < 800) { H = 720; }
        W = windowManager.getDefaultDisplay().getWidth();
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Width: "), W, "ExoMobileChannelsAct");
        // Widths work the same way: 1900 becomes 1920 and 1300 becomes 1280.
        if (W > 1850 && W < 2000) { W = 1920; }
        else if (W > 1200 && W < 1350) { W = 1280; }

        fonts = new FavouriteChannelDatabase(this);

        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    showSearchDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toolbar_title = (TextView) findViewById(R.id.viewing_channel_text);
        Channel_Info_Layout = findViewById(R.id.channel_info_layout);
        imageView = (ImageView) findViewById(R.id.channel_full_logo);
        name_text = (TextView) findViewById(R.id.channel_full_name);
        TextView channelProgramText = (TextView) findViewById(R.id.channel_full_program);
        number_text = (TextView) findViewById(R.id.channel_full_number);
        try {
            // Cleared before loadLiveCategories; while it is empty, taps on category rows other
            // than 0 do nothing.
            ChannelCache.favouriteChannels.clear();
            userName = AppConfig.username;
            password = AppConfig.password;
            isFavouritesSelected = false;
            to_play_video = true;
            mVideoSurface = (SurfaceView) findViewById(R.id.surfaceView);
            Log.d("ExoMobileChannelsAct", "onCreate: " + (W * 9 / 16));
            mVideoSurface.clearFocus();
            mVideoSurface.setFocusable(false);
            // Toggles between fullscreen and the small preview layout.
            mVideoSurface.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!isFullScreen)
                        enterFullscreen();
                    else
                        exitFullscreen();
                }
            });
            categoryListView = (ListView) findViewById(R.id.cat_list);
            listView = (ListView) findViewById(R.id.chan_list);
            videoResolution = (TextView) findViewById(R.id.channel_resolution);
            imageTimeshift = (ImageView) findViewById(R.id.timeshift_logo);
            mediaAdapter = new MediaAdapter(this, PlayVector);
            listView.setAdapter(mediaAdapter);
            loadLiveCategories();

            categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                    try {
                        if (isFullScreen) {
                            return;
                        }
                        // Row 0 is favourites. The remaining rows map to
                        // ChannelCache.favouriteChannels shifted by one, so row 3 uses category
                        // index 2.
                        if (position == 0) {
                            isFavouritesSelected = true;
                            if (fonts != null) {
                                // Cleared and refilled in place so mediaAdapter keeps seeing the
                                // same list.
                                PlayVector.clear();
                                ChannelCache.recentNames.clear();
                                for (ChannelItem number : fonts.getChannels(AppConfig.loginPassword2)) {
                                    PlayVector.add(number);
                                    ChannelCache.recentNames.add(number.name);
                                }
                                // Favourites become the pending list that showSearchDialog
                                // filters.
                                ChannelCache.replacePendingChannels(PlayVector);
                                // Passing "no" rebuilds recentNames without a redraw; the next
                                // lines redraw and scroll to the top.
                                refreshFavourites(ExoMobileChannelsActivity.this, "no");
                                mediaAdapter.notifyDataSetChanged();
                                listView.invalidate();
                                listView.setSelection(0);
                            }
                        } else {
                            isFavouritesSelected = false;
                            Vector<CategoryItem> categories = ChannelCache.favouriteChannels;
                            if (categories != null && !categories.isEmpty()) {
                                requestParams = new HashMap<>();
                                requestParams.clear();
                                requestParams.put("username", AppConfig.username);
                                requestParams.put("password", AppConfig.password);
                                requestParams.put("action", "get_live_streams");
                                requestParams.put("category_id", ChannelCache.favouriteChannels.get(position - 1).id);
                                loadLiveStreams(ExoMobileChannelsActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> arg0, View v, final int position,
                                                      long id) {
                            try {
                                // In fullscreen, a tap on the list only leaves fullscreen.
                                if (isFullScreen) {
                                    exitFullscreen();
                                    return;
                                }
                                if (cls) {
                                    return;
                                }
                                ChannelItem selected = PlayVector.get(position);
                                touch_position = position;
                                if (selected != null) {
                                    // Tapping the channel that is already current does not restart
                                    // it while a player exists. It only enters fullscreen when
                                    // player.k() returns 3, and otherwise does nothing.
                                    if (TempChannelItem != null && player != null) {
                                        String number = TempChannelItem.number;
                                        // Evaluated as (same number and the current name contains
                                        // the tapped name, both lower-cased) or (same name
                                        // ignoring case). With the current channel "News HD" #5,
                                        // tapping "news" #5 matches through the first part, and
                                        // tapping "NEWS HD" matches through the second whatever
                                        // its number.
                                        if (number != null && number.equalsIgnoreCase(selected.number)
                                                && TempChannelItem.name.toLowerCase().contains(selected.name.toLowerCase())
                                                || TempChannelItem.name.equalsIgnoreCase(selected.name)) {
                                            if (player.k() == 3) {
                                                enterFullscreen();
                                            }
                                            return;
                                        }
                                    }
                                }
                                Log.d("PlayerLog", "ijkVideoView Starts ");
                                // Any other tap plays the tapped item.
                                playChannel(PlayVector.get(position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {
                    try {
                        // D-pad focus moves update only channelItem and the title; nothing plays
                        // until a click.
                        channelItem = PlayVector.get(position);
                        toolbar_title.setText(channelItem.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(AdapterView<?> arg0, View v, final int position, long id) {
                    Log.d("ExoMobileChannelsAct",
                            android.support.v4.media.c_2.k("long click pressed ").append(AppConfig.loginPassword2).toString());
                    // Blocks channel taps while the dialog is open. Each button resets the flag,
                    // and both branches make the dialog non-cancelable, so back or outside taps
                    // cannot close it with cls still set.
                    cls = true;
                    final ChannelItem selected = PlayVector.get(position);
                    longClickText = selected.name;
                    final Dialog mfav_dialog = new Dialog(ExoMobileChannelsActivity.this);
                    View dialoglayout = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    mfav_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mfav_dialog.setContentView(dialoglayout);
                    try {
                        mfav_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView fav_msg = (TextView) dialoglayout.findViewById(R.id.fav_text);
                    Button dialogYesBtn = (Button) dialoglayout.findViewById(R.id.dialog_okay);
                    Button dialogNoBtn = (Button) dialoglayout.findViewById(R.id.dialog_cancel);
                    // In the favourites view the dialog only offers removal, then reloads
                    // PlayVector from the database so the removed row disappears.
                    if (isFavouritesSelected) {
                        dialogYesBtn.setText("Remove");
                        androidx.fragment.app.w_2.d(new StringBuilder().append("Do you want to remove channel "),
                                longClickText, " from Favorite?", fav_msg);
                        mfav_dialog.setCancelable(false);
                        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                try {
                                    FavouriteChannelDatabase database = fonts;
                                    if (database != null) {
                                        // deleteChannel takes the whole item, while
                                        // containsChannel below is keyed by streamId.
                                        database.deleteChannel(selected, AppConfig.loginPassword2);
                                        PlayVector.clear();
                                        ChannelCache.recentNames.clear();
                                        for (ChannelItem number : fonts.getChannels(AppConfig.loginPassword2)) {
                                            PlayVector.add(number);
                                            ChannelCache.recentNames.add(number.name);
                                        }
                                        ChannelCache.replacePendingChannels(PlayVector);
                                        mediaAdapter.notifyDataSetChanged();
                                        listView.invalidate();
                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                    }
                                    cls = false;
                                    if (mfav_dialog.isShowing()) {
                                        mfav_dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        mfav_dialog.setCancelable(false);
                        if (fonts != null) {
                            // The label is chosen when the dialog opens. The Yes handler checks
                            // membership again when clicked and adds or removes based on that
                            // check.
                            if (fonts.containsChannel(selected.streamId, AppConfig.loginPassword2)) {
                                androidx.fragment.app.w_2.d(android.support.v4.media.c_2.k("Do you want to remove "),
                                        selected.name, " from Favourite?", fav_msg);
                                dialogYesBtn.setText("Remove");
                            } else {
                                androidx.fragment.app.w_2.d(android.support.v4.media.c_2.k("Do you want to add "),
                                        selected.name, " to Favourite?", fav_msg);
                                dialogYesBtn.setText("Add");
                            }
                        }
                        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                try {
                                    if (fonts != null) {
                                        String result;
                                        if (fonts.containsChannel(selected.streamId, AppConfig.loginPassword2)) {
                                            fonts.deleteChannel(selected, AppConfig.loginPassword2);
                                            result = "Removed From Favorites.";
                                        } else {
                                            fonts.insertChannel(selected, AppConfig.loginPassword2);
                                            result = "Added To Favorites.";
                                        }
                                        Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
                                        // "yes" makes refreshFavourites redraw the channel list
                                        // after recentNames is rebuilt.
                                        refreshFavourites(ExoMobileChannelsActivity.this, "yes");
                                    }
                                    cls = false;
                                    if (mfav_dialog.isShowing()) {
                                        mfav_dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    dialogNoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                cls = false;
                                if (mfav_dialog.isShowing()) {
                                    mfav_dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mfav_dialog.show();
                    return false;
                }
            });

            next = (ImageView) findViewById(R.id.next);
            back = (ImageView) findViewById(R.id.prev);
            linearLayout = (LinearLayout) findViewById(R.id.back_arrow_layout);
            back_button = (ImageView) findViewById(R.id.back_arrow_iv);
            textClock = (TextClock) findViewById(R.id.text_clock);
            // These fade animations are shared by hideRunnable and the surface touch listener.
            animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            controlsHandler = new Handler();
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        if (isFullScreen)
                            exitFullscreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Restarts the five-second hide delay so the controls stay up while in use.
                    controlsHandler.removeCallbacks(hideRunnable);
                    controlsHandler.postDelayed(hideRunnable, 5000L);
                    playNextChannel();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    controlsHandler.removeCallbacks(hideRunnable);
                    controlsHandler.postDelayed(hideRunnable, 5000L);
                    playPreviousChannel();
                }
            });

            System.currentTimeMillis();

            mVideoSurface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Outside fullscreen any touch event enters fullscreen. In fullscreen the
                    // controls are faded in if hidden, or a pending hide is cancelled if they are
                    // shown, and then a hide is scheduled 5000 ms later. Returning true consumes
                    // the event.
                    if (!isFullScreen) {
                        enterFullscreen();
                    } else {
                        if (next.isShown()) {
                            Log.d("ControlsLog", "it is visible");
                            controlsHandler.removeCallbacks(hideRunnable);
                        } else {
                            next.startAnimation(animFadeIn);
                            back.startAnimation(animFadeIn);
                            linearLayout.startAnimation(animFadeIn);
                            next.setVisibility(View.VISIBLE);
                            back.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        controlsHandler.postDelayed(hideRunnable, 5000L);
                    }
                    return true;
                }
            });

            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Fixed layout for 480 dpi, with dp sizes multiplied by density. At density 3.0 the
            // surface is 600 by 318 px with a 1185 px left margin, and the list, clock and title
            // are 600 px wide.
            if (metrics.densityDpi == 480) {
                ViewGroup.LayoutParams param_width = listView.getLayoutParams();
                param_width.width = (int) (metrics.density * 200);
                listView.setLayoutParams(param_width);

                RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) textClock.getLayoutParams();
                clockParams.width = (int) (metrics.density * 200);
                clockParams.leftMargin = (int) (metrics.density * 395);
                textClock.setLayoutParams(clockParams);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
                layoutParams.width = (int) (metrics.density * 200);
                layoutParams.height = (int) (metrics.density * 106);
                layoutParams.leftMargin = (int) (metrics.density * 395);
                mVideoSurface.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) toolbar_title.getLayoutParams();
                titleParams.width = (int) (metrics.density * 200);
                titleParams.leftMargin = (int) (metrics.density * 395);
                toolbar_title.setLayoutParams(titleParams);
            }
            // Layout for 560 dpi: at density 3.5 the category list is 665 px wide, the channel
            // list 962 px with a 752 px margin, and the surface 945 by 476 px at a 1750 px margin.
            if (metrics.densityDpi == 560) {
                ViewGroup.LayoutParams param_width = categoryListView.getLayoutParams();
                param_width.width = (int) (metrics.density * 190);
                categoryListView.setLayoutParams(param_width);

                RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) textClock.getLayoutParams();
                clockParams.width = (int) (metrics.density * 270);
                clockParams.leftMargin = (int) (metrics.density * 500);
                textClock.setLayoutParams(clockParams);

                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                listParams.width = (int) (metrics.density * 275);
                listParams.leftMargin = (int) (metrics.density * 215);
                listView.setLayoutParams(listParams);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
                layoutParams.width = (int) (metrics.density * 270);
                layoutParams.height = (int) (metrics.density * 136);
                layoutParams.leftMargin = (int) (metrics.density * 500);
                mVideoSurface.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) toolbar_title.getLayoutParams();
                titleParams.width = (int) (metrics.density * 270);
                titleParams.leftMargin = (int) (metrics.density * 500);
                titleParams.topMargin = (int) (metrics.density * 190);
                toolbar_title.setLayoutParams(titleParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the player and nulls it so no later call uses a released instance.
        if (player != null) {
            player.Q();
            player.I();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Cleared before the release so that a playChannel during pause builds the source
            // without starting it.
            to_play_video = false;
            if (player != null) {
                player.Q();
                player.I();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stretches the surface over its parent with zero margins, moves focus from the lists to the
     * surface, sets isFullScreen and shows the info overlay for about five seconds. It is reached
     * from the surface listeners, the MENU key and a tap on the current channel.
     */
    public final void enterFullscreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alignWithParent = true;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        mVideoSurface.setLayoutParams(layoutParams);
        mVideoSurface.setFocusable(true);
        mVideoSurface.requestFocus();
        categoryListView.setFocusable(false);
        listView.setFocusable(false);
        isFullScreen = true;
        // If the overlay is already visible, only the stamp moves, which delays a hide check that
        // is already running; otherwise a new check chain starts one second later.
        if (Channel_Info_Layout.getVisibility() == View.VISIBLE) {
            infoShownTime = SystemClock.uptimeMillis();
        } else {
            infoHidden = false;
            new Handler().postDelayed(hideInfoRunnable, 1000L);
            infoShownTime = SystemClock.uptimeMillis();
            Channel_Info_Layout.setVisibility(View.VISIBLE);
        }
        notifyHomeActivity();
    }

    public final void exitFullscreen() {
        try {
            if (touch_position < PlayVector.size()) {
                // Restores the list selection to the last played position before the small layout
                // comes back.
                listView.setSelection(touch_position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // These branches repeat the onCreate sizes and add a 50 dp top margin, because
        // enterFullscreen set it to zero.
        if (metrics.densityDpi == 480) {
            ViewGroup.LayoutParams param_width = listView.getLayoutParams();
            param_width.width = (int) (metrics.density * 200);
            listView.setLayoutParams(param_width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
            layoutParams.width = (int) (metrics.density * 200);
            layoutParams.height = (int) (metrics.density * 106);
            layoutParams.leftMargin = (int) (metrics.density * 395);
            layoutParams.topMargin = (int) (metrics.density * 50);
            mVideoSurface.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) toolbar_title.getLayoutParams();
            layoutParams1.width = (int) (metrics.density * 200);
            layoutParams1.leftMargin = (int) (metrics.density * 395);
            toolbar_title.setLayoutParams(layoutParams1);
        } else if (metrics.densityDpi == 560) {
            ViewGroup.LayoutParams param_width = categoryListView.getLayoutParams();
            param_width.width = (int) (metrics.density * 190);
            categoryListView.setLayoutParams(param_width);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            layoutParams1.width = (int) (metrics.density * 275);
            layoutParams1.leftMargin = (int) (metrics.density * 215);
            listView.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
            layoutParams.width = (int) (metrics.density * 270);
            layoutParams.height = (int) (metrics.density * 136);
            layoutParams.leftMargin = (int) (metrics.density * 500);
            layoutParams.topMargin = (int) (metrics.density * 50);
            mVideoSurface.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams22 = (RelativeLayout.LayoutParams) toolbar_title.getLayoutParams();
            layoutParams22.width = (int) (metrics.density * 270);
            layoutParams22.leftMargin = (int) (metrics.density * 500);
            layoutParams22.topMargin = (int) (metrics.density * 190);
            toolbar_title.setLayoutParams(layoutParams22);
        } else {
            // Other densities get a 230 by 116 dp surface at a 430 dp left margin, for example 460
            // by 232 px at 860 px for density 2.0. This branch also hides the info overlay, which
            // the two fixed layouts leave as it is.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoSurface.getLayoutParams();
            layoutParams.width = (int) (metrics.density * 230);
            layoutParams.height = (int) (metrics.density * 116);
            layoutParams.leftMargin = (int) (metrics.density * 430);
            layoutParams.topMargin = (int) (metrics.density * 50);
            Channel_Info_Layout.setVisibility(View.GONE);
            mVideoSurface.setLayoutParams(layoutParams);
        }

        mVideoSurface.clearFocus();
        mVideoSurface.setFocusable(false);
        categoryListView.setFocusable(true);
        listView.setFocusable(true);
        isFullScreen = false;
        // Focus returns to the channel list so D-pad navigation continues there.
        listView.requestFocus();
        if (next != null && back != null && linearLayout != null) {
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
        notifyHomeActivity();
    }

    public final void notifyHomeActivity() {
        // Only tablets re-hide the system UI through HomeActivity.
        if (isTablet) {
            HomeActivity.hideSystemUi(this);
        }
    }

    public final void playNextChannel() {
        try {
            ChannelItem channelItemTemp;
            // Advances while a next item exists; at the last index it replays the current channel.
            // With 10 channels and touch_position 9, the test 10 < 10 fails and TempChannelItem
            // plays again; from -1 it moves to 0.
            if (touch_position + 1 < PlayVector.size()) {
                channelItemTemp = PlayVector.get(++touch_position);
            } else {
                channelItemTemp = TempChannelItem;
            }
            playChannel(channelItemTemp);
            // In fullscreen the overlay is shown or its timer refreshed, as in enterFullscreen, so
            // the new channel name is visible.
            if (isFullScreen) {
                if (Channel_Info_Layout.getVisibility() == View.VISIBLE) {
                    infoShownTime = SystemClock.uptimeMillis();
                } else {
                    infoHidden = false;
                    new Handler().postDelayed(hideInfoRunnable, 1000L);
                    infoShownTime = SystemClock.uptimeMillis();
                    Channel_Info_Layout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playPreviousChannel() {
        try {
            ChannelItem channelItemTemp;
            // Steps back while the index stays at 0 or above. At 0, or at -1 before any tap, the
            // current channel is replayed.
            if (touch_position - 1 >= 0) {
                channelItemTemp = PlayVector.get(--touch_position);
            } else {
                channelItemTemp = TempChannelItem;
            }
            playChannel(channelItemTemp);
            if (isFullScreen) {
                if (Channel_Info_Layout.getVisibility() == View.VISIBLE) {
                    infoShownTime = SystemClock.uptimeMillis();
                } else {
                    infoHidden = false;
                    new Handler().postDelayed(hideInfoRunnable, 1000L);
                    infoShownTime = SystemClock.uptimeMillis();
                    Channel_Info_Layout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog whose OK button filters ChannelCache.pendingChannels by a case-insensitive
     * substring of the entered text and puts the matches into PlayVector; Cancel closes it through
     * DismissDialogListener.
     */
    public final void showSearchDialog() {
        try {
            final Dialog mfav_dialog = new Dialog(this);
            View dialoglayout = getLayoutInflater().inflate(R.layout.live_search_dialog, null);
            final EditText search_edit_text_view = (EditText) dialoglayout.findViewById(R.id.search_et);
            Button dialogYesBtn = (Button) dialoglayout.findViewById(R.id.search_ok_button);
            Button dialogNoBtn = (Button) dialoglayout.findViewById(R.id.search_cancel_button);
            mfav_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mfav_dialog.setContentView(dialoglayout);
            try {
                mfav_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialogYesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // When the w_2.e check on the field holds, only a toast is shown and the
                    // dialog stays open.
                    if (search_edit_text_view != null && androidx.fragment.app.w_2.e(search_edit_text_view)) {
                        Toast.makeText(ExoMobileChannelsActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mfav_dialog.isShowing()) {
                            mfav_dialog.dismiss();
                        }
                        String movie_name = search_edit_text_view.getText().toString();
                        try {
                            // Empty text leaves the list untouched. Otherwise "sport" keeps both
                            // "Sports HD" and "EUROSPORT", and with no matches the list becomes
                            // empty.
                            if (movie_name.length() != 0) {
                                PlayVector.clear();
                                for (ChannelItem item : ChannelCache.pendingChannels) {
                                    if (item.name.toLowerCase().contains(movie_name.toLowerCase())) {
                                        PlayVector.add(item);
                                    }
                                }
                                mediaAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            dialogNoBtn.setOnClickListener(new DismissDialogListener(mfav_dialog));
            mfav_dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, UP plays the next channel and DOWN the previous one; these keys still
        // fall through to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isFullScreen) {
            playNextChannel();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isFullScreen) {
            playPreviousChannel();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first BACK in fullscreen hides the info overlay and a second one leaves
            // fullscreen, and both are consumed. Outside fullscreen, BACK finishes the activity
            // and still passes the key to super.
            if (isFullScreen) {
                if (Channel_Info_Layout.getVisibility() == View.VISIBLE)
                    Channel_Info_Layout.setVisibility(View.GONE);
                else
                    exitFullscreen();
                return true;
            }
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU && !isFullScreen) {
            enterFullscreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables playback for later playChannel calls. Nothing restarts here, because onPause
        // dropped the player.
        to_play_video = true;
    }
}
