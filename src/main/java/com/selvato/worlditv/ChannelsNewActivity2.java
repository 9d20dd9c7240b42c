/*
 * Shows a category list and a paged channel list beside an embedded video player, plays the chosen
 * channel, and switches the player between its embedded box and fullscreen. Categories and channel
 * pages come from ApiClient through a one-at-a-time queue: enqueueDownload drops duplicate
 * requests, processDownloadQueue starts a PageLoadTask for the queue head, and that task's
 * onPostExecute removes the head and starts the next. ChannelListAdapter reports group.position
 * rows and queues the page behind any row that is not loaded yet. EPG schedules load on plain
 * threads and reach the views through runOnUiThread, while static caches are cleared in onCreate
 * before the first download.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.q0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

import app.adapter.LockTextAdapter;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.CancelDialogClickListener;
import app.ui.CancelDialogClickListener2;
import app.ui.Channel;
import app.ui.ChannelAdapter;
import app.ui.ChannelCategory;
import app.ui.ChannelsNewCloseClickListener;
import app.ui.ContentCache;
import app.ui.FavouriteStore;
import app.ui.FinishOnDismissListener;
import app.ui.FinishOnDismissListener2;
import app.ui.GuideOpenClickListener;
import app.ui.PendingStreamHolder;

public class ChannelsNewActivity2 extends Activity {

    /**
     * Static, so every instance shares it; onCreate snaps heights strictly between 1000 and 1400
     * to 1080 and strictly between 650 and 800 to 720, and keeps any other height as reported.
     */
    public static int screenHeight;
    /**
     * Snapped in onCreate: widths strictly between 1850 and 2000 become 1920, widths strictly
     * between 1200 and 1350 become 1280, and others stay as reported.
     */
    public static int screenWidth;
    /**
     * Created on the first onCreate and then reused by later instances; each entry is
     * AppConfig.signature followed by a channel id, which is how the long-click handler builds and
     * filters keys.
     */
    public static FavouriteStore favoritesStore;
    /**
     * Channels behind the list's click, selection and key handling; list positions index straight
     * into it. PageLoadTask appends to it from its worker thread, and ChannelListLoadTask replaces
     * it with a new vector in favourites mode.
     */
    public Vector<Channel> channels = new Vector<Channel>();
    /**
     * Index into channels of the channel last clicked, or -1 before any click; the fullscreen up
     * and down keys step it and exitFullscreen scrolls the list back to it.
     */
    public int selectedIndex = -1;
    /**
     * Position of a locked channel waiting for its PIN; the lock dialog plays
     * channels.get(playIndex) once the PIN check passes.
     */
    public int playIndex = 0;
    /**
     * Static flag: onCreate clears it at its end and onDestroy sets it, which stops
     * epgRefreshRunnable from rescheduling and makes PageLoadTask.onPostExecute ignore its result.
     */
    public static boolean isDestroyed;
    /**
     * Bound to the thread that builds the activity, the UI thread; it carries the replayRunnable
     * timers so that playChannel and onDestroy can cancel them with removeCallbacks.
     */
    public Handler handler = new Handler();
    /**
     * Restarts currentChannel; it is posted 20 s after buffering starts, 4 s after an error and
     * 200 ms after a clean completion, and playChannel removes any pending copy before it starts a
     * stream.
     */
    public Runnable replayRunnable = new Runnable() {
        public final void run() {
            playChannel(currentChannel);
        }
    };


    /**
     * Set once the fullscreen overlay has been hidden by the timeout; while it stays false,
     * hideControlsRunnable keeps polling once a second.
     */
    public boolean controlsHidden = false;
    /**
     * Polls once a second and hides channelInfoLayout once more than 5000 ms have passed since
     * lastTouchTime; enterFullscreen and the up and down keys restart the polling by clearing
     * controlsHidden.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        public final void run() {
            try {
                // Example: lastTouchTime 10000 ms of uptime; a run at 15001 hides the overlay and
                // stops, while a run at 14000 posts itself again for one second later.
                if ((SystemClock.uptimeMillis() - lastTouchTime) > 5000) {
                    controlsHidden = true;

                    if (channelInfoLayout != null)
                        channelInfoLayout.setVisibility(View.GONE);
                } else if (controlsHidden == false)
                    new Handler().postDelayed(hideControlsRunnable, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    /**
     * Set only by ChannelListAdapter.setGroup; PageLoadTask compares its own group to this by
     * identity to decide whether the loaded page joins channels.
     */
    public ChannelCategory currentGroup;
    public ListView categoryList;
    public ListView channelList;
    /**
     * True from the start of a PageLoadTask until its onPostExecute; while set,
     * processDownloadQueue starts nothing, so at most one page load runs from the queue.
     */
    public boolean loadingPage;
    /**
     * Latest page task; starting a new one sets the old task's cancelled flag, which only stops
     * its retry loop, and onDestroy cancels this one.
     */
    public PageLoadTask pageLoadTask;
    public IjkVideoView player;
    public ListView shortEpgList;
    public ArrayAdapter<String> epgAdapter;
    public TextView viewingName;
    public ImageView viewingLogo;
    public TextView viewingProgram;
    public TextView selectedName;
    public ImageView selectedLogo;
    /**
     * Last channel highlighted through the list's item-selected callback; the menu key passes it
     * to menuListeners.
     */
    public Channel selectedChannel;
    public ImageView fullLogo;
    public TextView fullName;
    public TextView fullProgram;
    public TextView fullNumber;
    public LinearLayout channelInfoLayout;
    /**
     * While true, category clicks are ignored, a channel click leaves fullscreen, and the up and
     * down keys switch channels.
     */
    public boolean fullscreen;
    /**
     * Runs every second until isDestroyed: when the playing channel's stored schedule is more than
     * five minutes old it starts a ChannelEpgLoader, and the check runs again on each tick until a
     * newer schedule is stored.
     */
    public Runnable epgRefreshRunnable = new Runnable() {
        public final void run() {
            try {
                if (currentChannel != null && currentChannel.extra != null
                        && (System.currentTimeMillis() - currentChannel.extra.loadedAt.getTime()) > 5 * 60 * 1000) {
                    new Thread(new ChannelEpgLoader(ChannelsNewActivity2.this, "" + currentChannel.channelId, currentChannel)).start();
                }

                if (!isDestroyed)
                    new Handler().postDelayed(epgRefreshRunnable, 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public ChannelsNewActivity2() {
        new ChannelCategory();
    }

    /**
     * Builds the view references, installs the player and list listeners, clears the shared caches
     * and queues the first download; the caches must be cleared before enqueueDownload(null, 0, 1)
     * so that the category list and first page land in empty stores.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channels_new2);


        HomeActivity.hideSystemUi(this);


        playIndex = 0;

        if (favoritesStore == null)
            favoritesStore = new FavouriteStore(this);

        inFavorites = false;

        // The density read here is only logged; exitFullscreen reads the metrics again itself when
        // it sizes the player.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d("StalkerProtocol", "metrics density: " + dm.density);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Example: a reported height of 1200 becomes 1080 and 700 becomes 720, while 1440 or 600
        // stay unchanged.
        screenHeight = wm.getDefaultDisplay().getHeight();
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Height: "), screenHeight, "StalkerProtocol");
        if (screenHeight > 1000 && screenHeight < 1400) {
            screenHeight = 1080;
        } else if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }

        // Example: 1900 becomes 1920 and 1280 stays 1280, while 1366 lies outside both ranges and
        // stays 1366.
        screenWidth = wm.getDefaultDisplay().getWidth();
        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("Width: "), screenWidth, "StalkerProtocol");
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }



        // The refresh loop starts before anything plays; it checks for a null currentChannel on
        // each tick, so it only idles until a channel starts.
        new Handler().postDelayed(epgRefreshRunnable, 1000);
        player = (IjkVideoView) findViewById(R.id.video_window);

        categoryList = (ListView) findViewById(R.id.cat_list);
        channelList = (ListView) findViewById(R.id.chan_list);

        shortEpgList = (ListView) findViewById(R.id.short_epg);
        // Shared by updateEpgViews and updateShortEpg, which each clear it and refill it with one
        // "time - title" row per program.
        epgAdapter = new ArrayAdapter<String>(this, R.layout.text_item1);
        shortEpgList.setAdapter(epgAdapter);
        // Not focusable, so D-pad focus moves between the category and channel lists and skips the
        // schedule list.
        shortEpgList.setFocusable(false);
        viewingName = (TextView) findViewById(R.id.viewing_channel_text);
        viewingLogo = (ImageView) findViewById(R.id.viewing_channel_logo);
        viewingProgram = (TextView) findViewById(R.id.viewing_channel_program);

        selectedName = (TextView) findViewById(R.id.selected_channel_text);
        selectedLogo = (ImageView) findViewById(R.id.selected_channel_logo);

        channelInfoLayout = (LinearLayout) findViewById(R.id.channel_info_layout);
        fullLogo = (ImageView) findViewById(R.id.channel_full_logo);
        fullName = (TextView) findViewById(R.id.channel_full_name);
        fullProgram = (TextView) findViewById(R.id.channel_full_program);
        fullNumber = (TextView) findViewById(R.id.channel_full_number);

        // In the embedded box the player cannot take focus; enterFullscreen makes it focusable and
        // requests focus, and exitFullscreen undoes both.
        player.clearFocus();
        player.setFocusable(false);
        // Each prepare installs a fresh info listener on the media player that was prepared, so
        // the buffering watchdog follows the current stream.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(IMediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public final boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                        switch (what) {
                            // Buffering start arms a replay 20 s later, and rendering start or
                            // buffering end removes it; a stall of more than 20 s therefore
                            // restarts the channel, and removeCallbacks also drops a replay queued
                            // by an error.
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                // Posting through runOnUiThread arms the timer from the UI thread
                                // whatever thread delivers onInfo.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {

                                        handler.postDelayed(replayRunnable, 20 * 1000);
                                    }
                                });
                                break;

                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        handler.removeCallbacks(replayRunnable);
                                    }
                                });
                                break;
                        }

                        q0_2.h("\n\n========= onInfo what=", what, " extra=", extra, "CHANNEL");
                        return false;
                    }
                });
            }
        });
        // Marks the error so onCompletion does not queue its own replay, retries the same channel
        // after 4 s, and shows the overlay for 2 s when it is hidden.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public final boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
                playbackError = true;

                handler.postDelayed(replayRunnable, 4000);

                // Only a hidden overlay is flashed, so an overlay already visible in fullscreen is
                // left to hideControlsRunnable.
                if (channelInfoLayout.getVisibility() == View.GONE) {
                    channelInfoLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {

                            channelInfoLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
                q0_2.h("\n\n========= onError what=", what, " extra=", extra, "CHANNEL");


                // Three seconds after an error the system bars are hidden again.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {

                                HomeActivity.hideSystemUi(ChannelsNewActivity2.this);
                            }
                        }, 3000);
                    }
                });
                return false;
            }
        });

        // A stream that ends without an error is replayed after 200 ms; playChannel clears
        // playbackError, so each new stream starts with replays allowed.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(IMediaPlayer mp) {
                Log.d("CHANNEL", android.support.v4.media.c_2.k("\n\n========= onCompletion ").append(playbackError).toString());

                if (!playbackError)
                    handler.postDelayed(replayRunnable, 200);
            }
        });

        // These caches are static, so contents left by an earlier instance would otherwise mix
        // with the new downloads.
        ContentCache.pendingItems.clear();
        ContentCache.channels.clear();
        ChannelCategory.clearAll();
        Channel.clearAll();
        ContentCache.channelIds.clear();

        final TextView vodNameTextView = (TextView) findViewById(R.id.vod_name);
        final ImageView vodImageView = (ImageView) findViewById(R.id.vod_logo);
        categoryList = (ListView) findViewById(R.id.cat_list);
        channelList = (ListView) findViewById(R.id.chan_list);

        // Row 0 maps to category 0, row 1 is the favourites list, and a row n of 2 or more maps to
        // category n - 1; for example row 3 opens category 2.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Until the first category list arrives, onProgressUpdate has not cleared
                // showingCategories, so clicks on the placeholder list do nothing.
                if (showingCategories){
                    return;
                }
                if (fullscreen) return;
                try {
                    // Cleared first: the normal path refills it from the group, the locked path
                    // leaves it empty for the PIN dialog to fill, and the favourites path leaves
                    // it empty until ChannelListLoadTask replaces it.
                    channels.clear();
                    if (position == 0) {
                        inFavorites = false;
                        ChannelCategory group = ContentCache.getChannels().get(position);

                        // One adapter is created lazily and then reused for every group; setGroup
                        // also sets currentGroup.
                        if (channelListAdapter == null)
                            channelListAdapter = new ChannelListAdapter(ChannelsNewActivity2.this);

                        channelListAdapter.setGroup(group);
                        // A group whose id is "*" takes its rows from ContentCache.pendingItems
                        // instead of its own channels, as the adapter does when it draws rows.
                        if (group.id.equalsIgnoreCase("*")) {
                            if (ContentCache.pendingItems.size() > 0)
                                channels.addAll(ContentCache.pendingItems);
                        } else {
                            if (group.channels.size() > 0)
                                channels.addAll(group.channels);

                        }
                        // The first page is queued when fewer than group.limit rows are cached, or
                        // when a normal group's position is 0; for example with a limit of 14 and
                        // 5 cached items, (group, 0, 1) is queued.
                        if (group.id.equalsIgnoreCase("*")) {
                            if (ContentCache.pendingItems.size() < group.limit)
                                enqueueDownload(group, 0, 1);
                        } else if (group.position == 0 || group.channels.size() < group.limit) {
                            enqueueDownload(group, 0, 1);
                        }

                        channelListAdapter.notifyDataSetChanged();
                        channelList.setAdapter(channelListAdapter);
                    } else if (position != 1) {
                        inFavorites = false;
                        ChannelCategory group = ContentCache.getChannels().get(position - 1);

                        // A category with a nonzero censored value opens the PIN dialog, and its
                        // channels are only shown after a correct PIN.
                        if (group.censored != 0) {
                            // locked category: ask for the pin first
                            showGroupLockDialog(group);
                        } else {
                            if (channelListAdapter == null)
                                channelListAdapter = new ChannelListAdapter(ChannelsNewActivity2.this);

                            channelListAdapter.setGroup(group);
                            if (group.id.equalsIgnoreCase("*")) {
                                if (ContentCache.pendingItems.size() > 0)
                                    channels.addAll(ContentCache.pendingItems);
                            } else {
                                if (group.channels.size() > 0)
                                    channels.addAll(group.channels);

                            }
                            if (group.id.equalsIgnoreCase("*")) {
                                if (ContentCache.pendingItems.size() < group.limit)
                                    enqueueDownload(group, 0, 1);
                            } else if (group.position == 0 || group.channels.size() < group.limit) {
                                enqueueDownload(group, 0, 1);
                            }

                            channelListAdapter.notifyDataSetChanged();
                            channelList.setAdapter(channelListAdapter);
                        }
                    } else {
                        // the entry at index 1 is the favourites list
                        try {
                            // Favourites mode changes the long-click dialog to removal, the menu
                            // button text, and up and down navigation, and stops PageLoadTask from
                            // appending to channels.
                            inFavorites = true;
                            // Unbinding the list keeps the old rows from being clicked while
                            // ChannelListLoadTask fetches the replacement.
                            channelList.setAdapter(null);
                            new ChannelListLoadTask().execute(new String[0]);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // A click first leaves fullscreen if needed, then either replays or enlarges the playing
        // channel, asks for a PIN for a locked one, or plays the clicked one.
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (fullscreen) {
                        exitFullscreen();
                        return;
                    }
                    // favoriteBusy stays set from a long click until its dialog is answered, so
                    // clicks do nothing meanwhile.
                    if (favoriteBusy)
                        return;


                    Channel channel = channels.get(position);
                    selectedIndex = position;
                    // The clicked channel counts as the playing one when the numbers match
                    // ignoring case and the playing name contains the clicked name, or when the
                    // names are equal ignoring case; for example playing "News HD" number "5"
                    // matches a clicked "news" number "5".
                    if (channel != null && currentChannel != null) {
                        if (((currentChannel.number != null && currentChannel.number.equalsIgnoreCase(channel.number)
                                && currentChannel.name.toLowerCase().contains(channel.name.toLowerCase())) ||
                                currentChannel.name.equalsIgnoreCase(channel.name))) {
                            if (player.isPlaying()) {
                                enterFullscreen();
                            } else {
                                player.start();
                            }
                            return;
                        }
                    }
                    Log.d("Robin", "ijkVideoView Starts ");
                    Channel chan = channels.get(position);
                    // playIndex keeps the position so the PIN dialog can play this channel after
                    // the check passes.
                    if (chan.locked) {
                        playIndex = position;
                        showLockDialog();
                    } else {
                        playChannel(chan);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // A tap on the player toggles between the embedded box and fullscreen.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (fullscreen == false)
                    enterFullscreen();
                else
                    exitFullscreen();
            }
        });

        // Offers to add the channel to favourites, or to remove it in favourites mode, then sends
        // the full id list for this signature to the server through FavoritesUpdateTask.
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()

        {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                favoriteBusy = true;

                // The adapter reports group.position rows, which can exceed the loaded channels,
                // so a long press on a "Loading..." row is ignored.
                if (position >= channels.size()) {
                    favoriteBusy = false;
                    return false;
                }
                Channel chan = channels.get(position);


                if (chan.locked) {
                    favoriteBusy = false;
                    Toast.makeText(ChannelsNewActivity2.this, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Kept in fields because the dialog's button listeners read them after this
                // handler has returned.
                favoriteChannelName = chan.name;
                favoriteChannelId = String.valueOf(chan.channelId);
                Log.d("StalkerProtocol", android.support.v4.media.c_2.k("onItemLongClick: ").append(chan.channelId).toString());

                AlertDialog alertDialog = new AlertDialog.Builder(ChannelsNewActivity2.this, R.style.FavCustomDialogTheme).create();

                if (inFavorites) {

                    alertDialog.setTitle("Remove Channel");
                    alertDialog.setMessage("Do you want to remove channel " + favoriteChannelName + " from Favorite?");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Remove", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {

                            favoritesStore.removeFavourite(AppConfig.signature + favoriteChannelId);
                            // Builds a comma list of the ids stored under AppConfig.signature;
                            // with signature "S" and entries "S12", "S7" and "T3" it gives
                            // "12,7,", and the trailing comma is dropped when sent.
                            String favids = "";
                            for (String s : favoritesStore.getFavourites()) {
                                if (s.length() >= AppConfig.signature.length()) {
                                    if (AppConfig.signature.equals(s.substring(0, AppConfig.signature.length()))) {
                                        Log.d("StalkerProtocol", android.support.v4.media.c_2.k("onClick: ").append(s.substring(0, AppConfig.signature.length())).toString());
                                        favids = favids + s.substring(AppConfig.signature.length()) + ",";
                                    }
                                }
                            }
                            // With no ids left an empty string is sent, and in both cases the
                            // favourites list is fetched again to show the change.
                            if (favids.isEmpty()) {
                                new FavoritesUpdateTask().execute(new String[]{""});
                                new ChannelListLoadTask().execute(new String[0]);
                            } else {
                                Log.d("StalkerProtocol", android.support.v4.media.c_2.k("onClick: ").append(favids.substring(0, favids.length() - 1)).toString());
                                new FavoritesUpdateTask().execute(new String[]{favids.substring(0, favids.length() - 1)});
                                new ChannelListLoadTask().execute(new String[0]);
                            }
                            favoriteBusy = false;
                            HomeActivity.hideSystemUi(ChannelsNewActivity2.this);

                        }
                    });
                    // In this dialog "Remove" is the negative button and "Cancel" the positive
                    // one, while the add dialog puts them the other way round; each button clears
                    // favoriteBusy.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            favoriteBusy = false;
                            HomeActivity.hideSystemUi(ChannelsNewActivity2.this);


                        }
                    });

                } else {
                    alertDialog.setTitle("Add Channel");
                    alertDialog.setMessage("Do you want to add channel " + favoriteChannelName + " to Favourite?");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Add", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {

                            // A channel already stored under this signature only shows a toast,
                            // and no update is sent.
                            if (favoritesStore.getFavourites().contains(AppConfig.signature + favoriteChannelId))
                            {
                                Toast.makeText(getBaseContext(), "Channel Already Added.", Toast.LENGTH_LONG).show();
                            }
                            else {
                                favoritesStore.addFavourite(AppConfig.signature + favoriteChannelId);
                                // The same signature filter as in removal builds the comma list,
                                // which now includes the new id, and the trailing comma is cut
                                // before sending.
                                String favids = "";
                                for (String s : favoritesStore.getFavourites()) {
                                    if (s.length() >= AppConfig.signature.length()) {
                                        if (AppConfig.signature.equals(s.substring(0, AppConfig.signature.length()))) {
                                            Log.d("StalkerProtocol", android.support.v4.media.c_2.k("onClick: ").append(s.substring(0, AppConfig.signature.length())).toString());
                                            favids = favids + s.substring(AppConfig.signature.length()) + ",";
                                        }
                                    }
                                }
                                Log.d("StalkerProtocol", android.support.v4.media.c_2.k("onClick: ").append(favids.substring(0, favids.length() - 1)).toString());

                                new FavoritesUpdateTask().execute(new String[]{favids.substring(0, favids.length() - 1)});
                            }
                            favoriteBusy = false;
                            HomeActivity.hideSystemUi(ChannelsNewActivity2.this);
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            favoriteBusy = false;
                            HomeActivity.hideSystemUi(ChannelsNewActivity2.this);


                        }
                    });
                }

                alertDialog.show();


                // Returning false marks the long press as not consumed.
                return false;
            }
        });
        // A D-pad highlight updates the selected name and logo, then shows the channel's schedule,
        // reusing a schedule under five minutes old or loading one on a new thread.
        channelList.setOnItemSelectedListener(new

                                                      AdapterView.OnItemSelectedListener() {
                                                          @Override
                                                          public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                              try {
                                                                  Channel channel = channels.get(position);
                                                                  selectedName.setText(channel.name);
                                                                  try {
                                                                      ImageRequest request;
                                                                      // An empty logo URL loads the placeholder drawable
                                                                      // instead of a network image.
                                                                      if (channel.logoUrl.isEmpty()) {
                                                                          request = ImageLoader.with(ChannelsNewActivity2.this).loadResource(R.drawable.placefinal2);
                                                                      } else {
                                                                          request = ImageLoader.with(ChannelsNewActivity2.this).load(channel.logoUrl);
                                                                          request.placeholder(R.drawable.placefinal2);
                                                                      }
                                                                      request.into(selectedLogo, null);
                                                                  } catch (Exception ex) {
                                                                      ex.printStackTrace();
                                                                  }
                                                                  selectedChannel = channel;

                                                                  // update current selected details.
                                                                  if (channel.extra != null && (System.currentTimeMillis() - channel.extra.loadedAt.getTime()) <= 5 * 60 * 1000) {
                                                                      updateShortEpg(channel.extra);
                                                                  } else {
                                                                      new Thread(new ChannelEpgLoader(ChannelsNewActivity2.this, "" + channel.channelId, channel)).start();
                                                                  }

                                                              } catch (Exception ex) {
                                                                  ex.printStackTrace();
                                                              }
                                                          }

                                                          @Override
                                                          public final void onNothingSelected(AdapterView<?> parent) {
                                                          }
                                                      });

        // A null group makes PageLoadTask fetch the category list and then the first page of the
        // first category.
        enqueueDownload(null, 0, 1);

        // Reset here because the flag is static and a previous instance's onDestroy may have set
        // it.
        isDestroyed = false;


        // Whenever the fullscreen or hide-navigation flag drops, the bars are hidden again 2 s
        // later.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int i) {
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (i & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.hideSystemUi(ChannelsNewActivity2.this);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Stretches the player over its parent, gives it focus, and shows the channel overlay with a
     * fresh 5 s auto-hide.
     */
    public final void enterFullscreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) player.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.alignWithParent = true;
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.rightMargin = 0;

        player.setLayoutParams(lp);
        player.setFocusable(true);
        player.requestFocus();
        fullscreen = true;


        // An overlay that is already visible only gets its clock reset, since its poll is still
        // running; a hidden one is shown and the poll is started again.
        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
            lastTouchTime = SystemClock.uptimeMillis();
        } else {
            controlsHidden = false;
            new Handler().postDelayed(hideControlsRunnable, 1000);
            lastTouchTime = SystemClock.uptimeMillis();
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        HomeActivity.hideSystemUi(ChannelsNewActivity2.this);
    }

    /**
     * Puts the player back in its embedded box and returns focus to the channel list, scrolled to
     * the channel last chosen.
     */
    public final void exitFullscreen() {
        channelList.setSelection(selectedIndex);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) player.getLayoutParams();
        // Sizes scale with density; at 1.5 the box is 750 by 414 px at left 1095 and top 97, the
        // last from 65 * 1.5 = 97.5 cast down.
        lp.width = (int) (500 * dm.density);
        lp.height = (int) (276 * dm.density);
        lp.leftMargin = (int) (730 * dm.density);
        lp.topMargin = (int) (65 * dm.density);

        channelInfoLayout.setVisibility(View.GONE);

        player.setLayoutParams(lp);
        player.clearFocus();
        player.setFocusable(false);
        fullscreen = false;

        channelList.requestFocus();
        HomeActivity.hideSystemUi(ChannelsNewActivity2.this);
    }

    /**
     * Uptime of the last fullscreen activity; hideControlsRunnable hides the overlay 5000 ms after
     * it.
     */
    public long lastTouchTime;

    public boolean inFavorites;
    /**
     * Paged adapter used for categories; favourites mode binds channelAdapter instead.
     */
    public ChannelListAdapter channelListAdapter;
    public ChannelAdapter channelAdapter;
    public String favoriteChannelName = "";
    public String favoriteChannelId;
    /**
     * Set at the start of every long click and cleared when its dialog is answered or the press is
     * rejected; while set, item clicks do nothing.
     */
    public boolean favoriteBusy;

    /**
     * Set only once playback starts: right away on the direct path, and on the link path only when
     * the last API status is 0; replays, EPG refresh and the same-channel check read it.
     */
    public Channel currentChannel;
    public boolean playbackError;


    /**
     * Counts repeats of an empty link request in ChannelStreamLoader; with the reset to 1 and the
     * break at more than 1, each attempt makes at most three createLink calls.
     */
    public int streamRetryCount = 1;
    /**
     * Counts repeats of an empty first page after the category fetch; a reset to 1 and a break at
     * more than 3 allow at most five getChannels calls.
     */
    public int groupRetryCount = 1;
    /**
     * Counts repeats of an empty page for a given group, with the same limit of at most five
     * getChannels calls per attempt.
     */
    public int channelRetryCount = 1;
    /**
     * The head is the request being loaded and stays in the list until PageLoadTask.onPostExecute
     * removes it, so a repeat of the in-flight request is dropped by enqueueDownload.
     */
    public ArrayList<DownloadRequest> downloadQueue = new ArrayList<DownloadRequest>();

    /**
     * Starts the head request unless the queue is empty or a page is already loading.
     */
    public final void processDownloadQueue() {

        if (downloadQueue.isEmpty() || loadingPage)
            return;

        DownloadRequest req = downloadQueue.get(0);
        loadingPage = true;

        // The previous task's flag only ends its retry loop; a task already past that point still
        // finishes and posts its result.
        if (pageLoadTask != null)
            pageLoadTask.cancelled = true;

        pageLoadTask = new PageLoadTask(this, req.group, req.startPage, req.endPage);
        pageLoadTask.execute(new String[0]);
    }

    /**
     * getView calls this for every unloaded row it draws, so without the equality check one page
     * would be queued once per visible "Loading..." row.
     */
    public final void enqueueDownload(ChannelCategory group, int start, int end) {

        DownloadRequest req = new DownloadRequest(group, start, end);
        boolean add = true;

        for (DownloadRequest temp : downloadQueue) {
            if (temp.equals(req)) {
                add = false;
                q0_2.h("found same download item ", start, " ", end, "downloads");
                break;
            }
        }

        if (add) {
            downloadQueue.add(req);
        }


        processDownloadQueue();
    }

    public final class DownloadRequest {

        public ChannelCategory group;
        public int startPage;
        public int endPage;

        /**
         * Two requests with null groups are equal whatever their pages; otherwise both groups must
         * be present, their ids must match ignoring case, and the page ranges must be the same.
         */
        @Override
        public final boolean equals(Object other) {
            if (other instanceof DownloadRequest) {
                DownloadRequest request = (DownloadRequest) other;
                // Example: (null, 0, 1) equals (null, 2, 3), while a null group never equals a
                // request that has a group.
                if (request.group == null && group == null)
                    return true;

                if (request.group == null || group == null)
                    return false;

                if (request.group.id.equalsIgnoreCase(group.id) &&
                        request.startPage == startPage && request.endPage == endPage) {
                    return true;
                }
            }
            return false;
        }

        public DownloadRequest(ChannelCategory group, int startPage, int endPage) {
            this.group = group;
            this.startPage = startPage;
            this.endPage = endPage;
        }
    }

    /**
     * Ignores null, cancels any pending replay and clears the error flag, then either requests a
     * stream link on a worker thread or plays the command directly, updating name, logo, number
     * and schedule views.
     */
    public final void playChannel(Channel chan) {

        if (chan != null) {
            Log.d("Robin", "inside play channel ");
            handler.removeCallbacks(replayRunnable);
            playbackError = false;

            String cmd = chan.cmd;

            // keep only the part after the first space
            int index = cmd.indexOf(" ");

            // Only text after the first space is kept; "a b c" becomes "b c", while a command with
            // no space, or a space at index 0, stays whole.
            if (index > 0)
                cmd = cmd.substring(index + 1);


            // On the link path the labels are set now, but currentChannel is only set by
            // ChannelStreamLoader after the link request succeeds.
            if (chan.useHttpTmpLink == true) {
                viewingName.setText(chan.name);
                try {
                    ImageRequest request;
                    if (chan.logoUrl.isEmpty()) {
                        request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
                    } else {
                        request = ImageLoader.with(this).load(chan.logoUrl);
                        request.placeholder(R.drawable.placefinal2);
                        request.error(R.drawable.placefinal2);
                    }
                    request.into(viewingLogo, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fullName.setText(chan.name);
                try {
                    ImageRequest request;
                    if (chan.logoUrl.isEmpty()) {
                        request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
                        request.data.resize(60, 60);
                    } else {
                        request = ImageLoader.with(this).load(chan.logoUrl);
                        request.data.resize(60, 60);
                        request.placeholder(R.drawable.placefinal2);
                        request.error(R.drawable.placefinal2);
                    }
                    request.into(fullLogo, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fullNumber.setText(chan.number);
                Log.d("Robin", "Use temp link ");
                new Thread(new ChannelStreamLoader(this, cmd, chan)).start();
            } else {
                // On the direct path the command itself is the stream URI and is opened with fixed
                // User-Agent and X-User-Agent headers.
                if (player.isPlaying())
                    player.f();
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
                headers.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
                player.e(Uri.parse(cmd), headers);
                player.start();

                Log.d("Robin", "ijkVideoView Actually Starts ");


                // Set right after playback starts, so replays and the EPG refresh loop follow this
                // channel.
                currentChannel = chan;

                viewingName.setText(chan.name);
                try {
                    ImageRequest request;
                    if (chan.logoUrl.isEmpty()) {
                        request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
                    } else {
                        request = ImageLoader.with(this).load(chan.logoUrl);
                        request.placeholder(R.drawable.placefinal2);
                        request.error(R.drawable.placefinal2);
                    }
                    request.into(viewingLogo, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                fullName.setText(chan.name);
                try {
                    ImageRequest request;
                    if (chan.logoUrl.isEmpty()) {
                        request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
                    } else {
                        request = ImageLoader.with(this).load(chan.logoUrl);
                        request.placeholder(R.drawable.placefinal2);
                        request.error(R.drawable.placefinal2);
                    }
                    request.into(fullLogo, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fullNumber.setText(chan.number);
                Log.d("Robin", "at the end of play channel ");
                // A schedule under five minutes old is shown at once; otherwise a ShortEpgLoader
                // fetches one and fills the views when it arrives.
                if (chan.extra != null && (System.currentTimeMillis() - chan.extra.loadedAt.getTime()) <= 5 * 60 * 1000) {
                    updateEpgViews(chan.extra);
                } else {
                    new Thread(new ShortEpgLoader(ChannelsNewActivity2.this, android.support.v4.media.c_2.k("").append(chan.channelId).toString(), chan)).start();
                }
                try {
                    // Sends the channel id and command id to ApiClient.markWatched in the
                    // background; any failure is only printed.
                    new PlaybackReportTask().execute(new Integer[]{chan.channelId, chan.commandId});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * The Integer[] passed to execute arrives as params itself, so the cast to Integer[] holds and
     * info[0] and info[1] are the channel and command ids.
     */
    public final class PlaybackReportTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            try {

                Integer[] info = (Integer[]) params;

                ApiClient.markWatched(PendingStreamHolder.pendingUrl, info[0], info[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

    }

    /**
     * Fetches the list on the worker thread. onPostExecute replaces the channels field with it and
     * binds a ChannelAdapter over that new vector.
     */
    public final class ChannelListLoadTask extends AsyncTask {
        /**
         * Starts empty, so if the fetch throws, onPostExecute binds an empty list.
         */
        public Vector<Channel> loaded = new Vector<Channel>();

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                // Extra items are cleared before the new list is added so only this fetch's
                // channels remain.
                ContentCache.extraItems.clear();

                loaded = ApiClient.fetchChannels(PendingStreamHolder.pendingUrl);
                ContentCache.addAllExtraItems(loaded);
                StringBuilder message = new StringBuilder().append("doInBackground: ").append(loaded.size()).append(" ");
                Vector<Channel> extraItems;
                synchronized (ContentCache.lock) {
                    extraItems = ContentCache.extraItems;
                }
                Log.d("StalkerProtocol", message.append(extraItems.size()).toString());


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(Object result) {
            // The field now refers to the new vector, so later list positions index into the
            // fetched channels.
            channels = loaded;
            channelAdapter = new ChannelAdapter(ChannelsNewActivity2.this, R.layout.text_item4, channels);
            channelAdapter.notifyDataSetChanged();
            channelList.setAdapter(channelAdapter);
        }
    }

    /**
     * Sends the comma-joined id string built by the long-click dialog to ApiClient.updateFavorites
     * on a worker thread.
     */
    public static final class FavoritesUpdateTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                String favIds = ((String[]) params)[0];

                ApiClient.updateFavorites(PendingStreamHolder.pendingUrl, favIds);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Asks the server for a playable link to a channel command on a worker thread, then opens it
     * on the UI thread if the last API status was 0.
     */
    public final class ChannelStreamLoader implements Runnable {
        public String url;
        public String result;
        public Channel channel;
        public ChannelsNewActivity2 activity;

        public ChannelStreamLoader(ChannelsNewActivity2 activity, String url, Channel channel) {
            this.activity = activity;
            this.url = url;
            this.channel = channel;
        }

        @Override
        public final void run() {
            boolean anotherTry = false;
            int count = 0;
            result = "";

            do {
                // A session is created and authenticated when none exists or after a 403; a status
                // other than 0 or 2 ends the loop, and the UI step still runs with whatever result
                // holds.
                if (anotherTry == true || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (status == 2)
                        throw null;
                    if (status != 0)
                        break;
                }
                result = ApiClient.createLink(PendingStreamHolder.pendingUrl, url);
                streamRetryCount = 1;

                while (result.isEmpty()) {
                    Log.d("StalkerProtocol", "run: send request again.");
                    result = ApiClient.createLink(PendingStreamHolder.pendingUrl, url);
                    if (streamRetryCount > 1)
                        break;
                    streamRetryCount++;
                }

                // A 403 allows one more pass with a new session: the first 403 makes count 1 and
                // repeats, the second makes count 2 and stops.
                if (ApiClient.lastStatusCode == 403) {
                    count++;

                    if (count < 2)
                        anotherTry = true;
                    else
                        anotherTry = false;
                } else
                    anotherTry = false;
            }
            while (anotherTry);

            // The UI runnable reads the result field written above, so it sees the last link
            // returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Channel chan = channel;
                    String cmd = result;

                    if (activity.player.isPlaying())
                        activity.player.f();

                    // Playback starts only when the last API status is 0; on any other status
                    // nothing plays and currentChannel keeps its old value.
                    if (ApiClient.lastStatusCode == 0) {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
                        headers.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
                        activity.player.e(Uri.parse(cmd), headers);
                        activity.player.start();

                        activity.currentChannel = chan;


                        if (chan.extra != null && (System.currentTimeMillis() - chan.extra.loadedAt.getTime()) <= 5 * 60 * 1000) {
                            activity.updateEpgViews(chan.extra);
                        } else {
                            new Thread(activity.new ShortEpgLoader(activity, android.support.v4.media.c_2.k("").append(chan.channelId).toString(), chan)).start();
                        }

                        try {
                            new PlaybackReportTask().execute(new Integer[]{chan.channelId, chan.commandId});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for the PIN of the locked channel at playIndex and plays it when the check passes; a
     * wrong PIN shows a toast and leaves the dialog open.
     */
    public final void showLockDialog() {
        try {

            final Dialog dialog = new Dialog(this);


            View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pinEditText = (EditText) view.findViewById(R.id.lock_et);
            Button button = (Button) view.findViewById(R.id.lock_ok_button);
            Button cancel = (Button) view.findViewById(R.id.lock_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    if (q0_2.j(pinEditText, "") || androidx.fragment.app.w_2.e(pinEditText)) {
                        Toast.makeText(ChannelsNewActivity2.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the channel is played before the dialog is dismissed.
                    if (android.support.v4.media.a_2.h(pinEditText, AppConfig.serverPort)) {
                        Channel chan = channels.get(playIndex);
                        playChannel(chan);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(ChannelsNewActivity2.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Cancel closes the dialog without playing anything.
            cancel.setOnClickListener(new DialogCancelListener(dialog));

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for a category's PIN and, when the check passes, shows that category the same way an
     * open category is shown from the category click.
     */
    public final void showGroupLockDialog(final ChannelCategory group){
        try {

            final Dialog dialog = new Dialog(this);


            View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pinEditText = (EditText) view.findViewById(R.id.lock_et);
            Button button = (Button) view.findViewById(R.id.lock_ok_button);
            Button cancel = (Button) view.findViewById(R.id.lock_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {

                    if (q0_2.j(pinEditText, "") || androidx.fragment.app.w_2.e(pinEditText)) {
                        Toast.makeText(ChannelsNewActivity2.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (android.support.v4.media.a_2.h(pinEditText, AppConfig.serverPort)) {

                        if (channelListAdapter == null)
                            channelListAdapter = new ChannelListAdapter(ChannelsNewActivity2.this);

                        // channels was already cleared by the category click, so the group's rows
                        // are added to an empty vector.
                        channelListAdapter.setGroup(group);
                        if (group.id.equalsIgnoreCase("*")) {
                            if (group != null && ContentCache.pendingItems.size() > 0)
                                channels.addAll(ContentCache.pendingItems);
                        } else {
                            if (group != null && group.channels.size() > 0)
                                channels.addAll(group.channels);

                        }
                        // The same first-page rule as the category click: queue page 0 when the
                        // cache holds fewer than a page, or when a normal group's position is 0.
                        if (group.id.equalsIgnoreCase("*")) {
                            if (ContentCache.pendingItems.size() < group.limit)
                                enqueueDownload(group, 0, 1);
                        } else if (group.position == 0 || group.channels.size() < group.limit) {
                            enqueueDownload(group, 0, 1);
                        }
                        channelListAdapter.notifyDataSetChanged();
                        channelList.setAdapter(channelListAdapter);

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(ChannelsNewActivity2.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            cancel.setOnClickListener(new DialogDismissListener(dialog));

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The error dialog built by PageLoadTask; while one is showing no second one is built.
     */
    public AlertDialog alertDialog = null;

    /** Lets a screen built on this one put its own listeners on the menu dialog's buttons. */
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
    }

    /** Lets a screen built on this one close itself with its own listeners when the error dialog goes. */
    public void onErrorDialog(Dialog dialog) {
    }

    /**
     * Loads one queued request. With a null group it fetches the category list, publishes it, then
     * fetches the first page of the first category. With a group it fetches that group's page
     * range. Loaded channels of the current group are appended to the activity's channels vector
     * from this worker thread.
     */
    public final class PageLoadTask extends AsyncTask {
        public ChannelCategory group;
        public int startPage;
        public int endPage;
        /**
         * Set by processDownloadQueue when a newer task starts; it only stops the retry loop
         * below.
         */
        public boolean cancelled;
        public ChannelsNewActivity2 activity;

        public PageLoadTask(ChannelsNewActivity2 activity, ChannelCategory group, int start, int end) {
            this.activity = activity;
            this.startPage = start;
            this.endPage = end;
            this.group = group;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Only the category branch sets this, after a 403; the loop then authenticates again
            // before the next fetch.
            boolean again = false;
            int count = 0;
            activity.loadingPage = true;
            do {
                // Session setup as in ChannelStreamLoader; a nonzero status ends the task with
                // null, and onPostExecute still runs.
                if (again || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (status == 2)
                        throw null;
                    if (status != 0)
                        return null;
                }

                Vector<Channel> pageItems;

                if (group != null) {
                    androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("doInBackground: ").append(startPage).append(" "), endPage, "StalkerProtocol");
                    pageItems = ApiClient.getChannels(PendingStreamHolder.pendingUrl, group, startPage, endPage);
                    channelRetryCount = 1;
                    // An empty page is fetched again up to four more times, five calls in all,
                    // before giving up with what it has.
                    while (pageItems.isEmpty()) {
                        Log.e("StalkerProtocol", android.support.v4.media.c_2.k("doInBackground: empty result ").append(startPage).append(" ").append(endPage).toString());

                        pageItems = ApiClient.getChannels(PendingStreamHolder.pendingUrl, group, startPage, endPage);
                        if (channelRetryCount > 3) {
                            break;
                        }
                        channelRetryCount++;
                    }


                    // Loaded rows join channels only if this is still the shown group and
                    // favourites mode is off; the append happens on the worker thread.
                    if (group == currentGroup && !inFavorites)
                        channels.addAll(pageItems);
                    // A group named "ALL", ignoring case, also fills pendingItems, the store
                    // behind the "*" group.
                    if (group.name.equalsIgnoreCase("ALL"))
                        ContentCache.addPendingItems(pageItems);


                } else {
                    // fetch channel group list
                    Vector<ChannelCategory> temp = ApiClient.getCategories(PendingStreamHolder.pendingUrl);

                    // retry at most twice after a forbidden response
                    again = ApiClient.lastStatusCode == 403 && ++count < 3;

                    // update group list.
                    if (!temp.isEmpty()) {
                        // The categories are stored before publishProgress so that
                        // onProgressUpdate can read their names on the UI thread.
                        ContentCache.addChannels(temp, ChannelsNewActivity2.this);
                        publishProgress(params);

                        // fetch first page of channels of first group
                        androidx.fragment.app.w_2.c(android.support.v4.media.c_2.k("doInBackground: ").append(startPage).append(" "), endPage, "StalkerProtocol");
                        pageItems = ApiClient.getChannels(PendingStreamHolder.pendingUrl, temp.get(0), startPage, endPage);
                        groupRetryCount = 1;
                        while (pageItems.isEmpty()) {

                            Log.e("StalkerProtocol", android.support.v4.media.c_2.k("doInBackground: empty result ").append(startPage).append(" ").append(endPage).toString());

                            pageItems = ApiClient.getChannels(PendingStreamHolder.pendingUrl, temp.get(0), startPage, endPage);
                            if (groupRetryCount > 3) {
                                break;
                            }
                            groupRetryCount++;
                        }

                        // The first category's page joins channels only when no group is shown yet
                        // or the shown group is that category, and it goes into pendingItems in
                        // every case.
                        if (!inFavorites && (currentGroup == null || currentGroup == temp.get(0)))
                            channels.addAll(pageItems);
                        ContentCache.addPendingItems(pageItems);
                        // Returns at once so the loop condition is not checked after a successful
                        // category load.
                        return null;
                    }
                }
            }
            while (again && !cancelled);

            return null;
        }


        @Override
        public final void onPostExecute(Object result) {
            ChannelCategory loadedGroup = group;

            // After onDestroy the result is dropped, and the queue head is not removed.
            if (isDestroyed)
                return;

            try {
                if (channelListAdapter == null) {
                    // A category load has no group, so the first cached category is bound when no
                    // adapter exists yet.
                    if (loadedGroup == null && !ContentCache.getChannels().isEmpty())
                        loadedGroup = ContentCache.getChannels().get(0);
                    if (loadedGroup != null) {
                        channelListAdapter = new ChannelListAdapter(ChannelsNewActivity2.this);
                        channelListAdapter.setGroup(loadedGroup);
                        channelList.setAdapter(channelListAdapter);
                    }
                } else {
                    channelListAdapter.notifyDataSetChanged();
                    channelList.invalidate();
                }

                // The head is removed only here, and loadingPage is cleared before
                // processDownloadQueue, which would otherwise start nothing.
                downloadQueue.remove(0);
                loadingPage = false;

                processDownloadQueue();

                // A status of 0 means the last call succeeded, so no dialog is shown.
                if (ApiClient.lastStatusCode == 0)
                    return;
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                } else {
                    // When AppConfig.selectedIndex is 1 the account dialog is built; any other
                    // value gets the connection dialog, and dismissing either one runs its
                    // FinishOnDismissListener.
                    if (AppConfig.selectedIndex == 1) {
                        alertDialog = new AlertDialog.Builder(ChannelsNewActivity2.this).create();
                        alertDialog.setTitle("Account Expired");

                        alertDialog.setMessage("Please contact your provider." + "\n" + "OR " + "\n" +
                                "Exit dialog and go to main screen. press menu button and connect to your server again.");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CancelDialogClickListener());

                        alertDialog.setOnDismissListener(new FinishOnDismissListener(ChannelsNewActivity2.this));
                    } else {
                        alertDialog = new AlertDialog.Builder(ChannelsNewActivity2.this).create();
                        alertDialog.setTitle("Error ");
                        alertDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CancelDialogClickListener2());

                        alertDialog.setOnDismissListener(new FinishOnDismissListener2(ChannelsNewActivity2.this));
                    }
                    // The hook runs before show, so a subclass can change the dialog's listeners
                    // first.
                    onErrorDialog(alertDialog);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }

            // Reached only when a new dialog was built; failures from show are ignored.
            try {
                alertDialog.show();
            } catch (Exception ex) {
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            ChannelCategory shownGroup = group;
            if (showingCategories) {
                categoryList.setAdapter(new LockTextAdapter(ChannelsNewActivity2.this, ContentCache.getChannelNames(), 1));
                categoryList.invalidate();
                showingCategories = false;
                categoryList.requestFocus();
                categoryList.setSelection(0);

            } else {
                // A category load has no group, so the first cached category stands in for it.
                if (shownGroup == null)
                    shownGroup = ContentCache.getChannels().get(0);


                if (channelListAdapter == null && shownGroup != null) {
                    channelListAdapter = new ChannelListAdapter(ChannelsNewActivity2.this);
                    channelListAdapter.setGroup(shownGroup);
                    channelList.setAdapter(channelListAdapter);
                } else {
                    // Without a running load the list is left as it is.
                    if (channelListAdapter != null && loadingPage) {
                        channelListAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                }
                channelList.invalidate();
            }
        }
    }

    /**
     * True until the first category list is shown; category clicks are ignored meanwhile, and the
     * first onProgressUpdate uses it to build the category adapter.
     */
    public boolean showingCategories = true;

    /**
     * Shows group.position rows for one category; rows past the loaded data show "Loading..." and
     * queue the page that holds them.
     */
    public final class ChannelListAdapter extends BaseAdapter {
        public ChannelCategory group;
        public LayoutInflater inflater;

        public ChannelListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Also sets currentGroup, which PageLoadTask compares by identity; setGroup must be called
         * before the adapter is bound, since getCount and getView read group.
         */
        public final void setGroup(ChannelCategory group) {
            this.group = group;
            currentGroup = group;
        }

        @Override
        public final int getCount() {
            // The row count is group.position, not the number of loaded channels, so the list can
            // be longer than channels.
            return group.position;
        }

        @Override
        public final Object getItem(int i) {

            if (i < 0)
                return null ;

            if (group.id.equalsIgnoreCase("*")) {
                // Example: with limit 14, 28 rows loaded and position 40, i = 30 gives page 30 /
                // 14 = 2, queues (group, 2, 3) and returns null.
                if ((i >= ContentCache.pendingItems.size()) && i < group.position) {
                    int page = i / group.limit;
                    Log.d("StalkerProtocol", "getItem: if " + page);
                    enqueueDownload(group, page, page + 1);
                    return null;
                } else{
                    return ContentCache.pendingItems.get(i);
                }
            }
            else {
                if ((i >= group.channels.size()) && i < group.position) {
                    int page = i / group.limit;
                    Log.d("StalkerProtocol", "getItem: another if " + page);
                    enqueueDownload(group, page, page + 1);
                    return null;
                }
                return group.channels.get(i);
            }
        }


        @Override
        public final long getItemId(int i) {
            // getItemId also records the last queried position in lastPosition.
            lastPosition = i;
            return i;
        }

        public int lastPosition = -1;

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {

            View row = view;
            // A recycled row is reused and only a new one is inflated, so every branch below must
            // set all five views.
            if (row == null)
                row = inflater.inflate(R.layout.text_item4, viewGroup, false);

            TextView nameTextView = (TextView) row.findViewById(R.id.chan_name);
            TextView numberTextView = (TextView) row.findViewById(R.id.chan_number);
            ImageView imageView = (ImageView) row.findViewById(R.id.chan_logo);
            ImageView timeShiftClock = (ImageView)row.findViewById(R.id.timeshift_clock);
            ImageView movieLock = (ImageView) row.findViewById(R.id.movie_lock);


            if (group.id.equalsIgnoreCase("*")) {
                if ((position >= ContentCache.pendingItems.size()) && position < group.position) {
                    int page = position / group.limit;

                    androidx.fragment.app.w_2.c(new StringBuilder().append("getView: if ").append(position).append(" "), group.limit, "StalkerProtocol");
                    enqueueDownload(group, page, page + 1);
                    // Placeholder rows reset the number, lock, clock and logo, because a recycled
                    // row may still show another channel.
                    nameTextView.setText("Loading...");
                    numberTextView.setVisibility(View.GONE);
                    movieLock.setVisibility(View.GONE);
                    timeShiftClock.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.placefinal2);
                    return row;
                }

                Channel chan = ContentCache.pendingItems.get(position);


                nameTextView.setText(chan.name);

                if (chan.number != null && !chan.number.isEmpty()) {
                    numberTextView.setVisibility(View.VISIBLE);

                    numberTextView.setText(chan.number);
                } else {
                    numberTextView.setVisibility(View.GONE);
                }
                // Any archive value other than "0" shows the clock icon.
                if(!chan.archive.equals("0")){
                    timeShiftClock.setVisibility(View.VISIBLE);
                }
                else {
                    timeShiftClock.setVisibility(View.GONE);
                }
                try {
                    ImageRequest request;
                    if (chan.logoUrl.isEmpty()) {
                        request = ImageLoader.with(ChannelsNewActivity2.this).loadResource(R.drawable.placefinal2);
                        request.data.resize(60, 60);
                    } else {
                        request = ImageLoader.with(ChannelsNewActivity2.this).load(chan.logoUrl);
                        request.data.resize(60, 60);
                        request.placeholder(R.drawable.placefinal2);
                    }
                    request.into(imageView, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (chan.locked)
                    movieLock.setVisibility(View.VISIBLE);
                else
                    movieLock.setVisibility(View.GONE);

            } else {


                // Same placeholder rule for a normal group, using group.channels as the loaded
                // rows.
                if ((position >= group.channels.size()) && position < group.position) {
                    int page = position / group.limit;
                    Log.d("StalkerProtocol", "getView: else " + page);
                    enqueueDownload(group, page, page + 1);
                    nameTextView.setText("Loading...");
                    numberTextView.setVisibility(View.GONE);
                    movieLock.setVisibility(View.GONE);
                    timeShiftClock.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.placefinal2);
                    return row;
                }

                Channel channel = group.channels.get(position);
                nameTextView.setText(channel.name);

                if (channel.number != null && !channel.number.isEmpty()) {
                    numberTextView.setVisibility(View.VISIBLE);

                    numberTextView.setText(channel.number);
                } else {
                    numberTextView.setVisibility(View.GONE);
                }
                if(!channel.archive.equals("0")){
                    timeShiftClock.setVisibility(View.VISIBLE);
                }
                else {
                    timeShiftClock.setVisibility(View.GONE);
                }

                try {
                    ImageRequest request;
                    if (channel.logoUrl.isEmpty()) {
                        request = ImageLoader.with(ChannelsNewActivity2.this).loadResource(R.drawable.placefinal2);
                        request.data.resize(60, 60);
                    } else {
                        request = ImageLoader.with(ChannelsNewActivity2.this).load(channel.logoUrl);
                        request.data.resize(60, 60);
                        request.placeholder(R.drawable.placefinal2);
                    }
                    request.into(imageView, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (channel.locked)
                    movieLock.setVisibility(View.VISIBLE);
                else
                    movieLock.setVisibility(View.GONE);
            }
            return row;
        }
    }

    @Override
    public final void onDestroy() {
        isDestroyed = true;
        handler.removeCallbacks(replayRunnable);

        if (pageLoadTask != null)
            pageLoadTask.cancel(true);
        pageLoadTask = null;
        if (player.isPlaying())
            player.f();

        super.onDestroy();
    }


    /**
     * Calls ApiClient.closeSession with the current session on a worker thread.
     */
    public final class StopSessionTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                ApiClient.closeSession(PendingStreamHolder.pendingUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
    }
    @Override
    public final void onPause() {

        super.onPause();
        try {
            if(player != null)
            {
                player.f();
            }
            new StopSessionTask().execute(new Integer[0]);

        } catch (Exception ex) {
            Log.d("Robin", "Exception of ChannelList nexview");
        }
        Log.d("Robin", "onPause of ChannelList nexview");
    }

    /**
     * Fetches a channel's short schedule on a worker thread, stores it in channel.extra, then
     * fills the schedule list and both program labels on the UI thread; a null schedule changes
     * nothing.
     */
    public final class ShortEpgLoader implements Runnable {
        public String channelId;
        public EpgSchedule epg;
        public Channel channel;
        public ChannelsNewActivity2 activity;

        public ShortEpgLoader(ChannelsNewActivity2 activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);

            if (epg == null) {
                return;
            }

            // The schedule is stored from the worker thread, so the five-minute freshness checks
            // see it from now on.
            channel.extra = epg;

            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {


                    String program = updateEpgViews(epg);

                    // The labels are only set again here when the loaded channel is still the one
                    // playing and a first program exists.
                    if (channel == currentChannel) {
                        if (program != null) {
                            Log.d("StalkerProtocol", "run: fetch short epg    ");
                            viewingProgram.setText(program);
                            fullProgram.setText(program);
                        }
                    }


                }
            });
        }
    }

    /**
     * Refills the schedule list with "time - title" rows and shows the first program's title in
     * both program labels; it returns that title, or null with blank labels for an empty schedule.
     */
    public final String updateEpgViews(EpgSchedule epg) {
        String currentProgram = null;
        int count = 0;

        epgAdapter.clear();

        for (EpgSchedule.EpgProgram program : epg.programs) {
            epgAdapter.add(program.displayTime + " - " + program.title);
            // Only the first program sets currentProgram; for programs at 20:00 "News" and 21:00
            // "Film" the rows are "20:00 - News" and "21:00 - Film" and the label shows "News".
            if (count == 0)
                currentProgram = program.title;
            count++;
        }

        epgAdapter.notifyDataSetChanged();
        shortEpgList.invalidate();

        if (fullProgram != null && currentProgram != null)
            fullProgram.setText(currentProgram);
        else
            fullProgram.setText("");

        if (viewingProgram != null && currentProgram != null)
            viewingProgram.setText(currentProgram);
        else
            viewingProgram.setText("");

        return currentProgram;
    }

    /**
     * Same as updateEpgViews, but only fullProgram is updated, not viewingProgram, and only for
     * the playing channel's schedule.
     */
    public final String updateShortEpg(EpgSchedule epg) {
        String currentProgram = null;
        int count = 0;

        epgAdapter.clear();

        for (EpgSchedule.EpgProgram program : epg.programs) {
            epgAdapter.add(program.displayTime + " - " + program.title);
            if (count == 0)
                currentProgram = program.title;
            count++;
        }

        epgAdapter.notifyDataSetChanged();
        shortEpgList.invalidate();
        // The if/else below belongs to this condition, so for a schedule that is not the playing
        // channel's extra, fullProgram is left unchanged.
        if (currentChannel != null && epg == currentChannel.extra)
        if (fullProgram != null && currentProgram != null) {
            fullProgram.setText(currentProgram);
        } else {
            fullProgram.setText("");
        }

        return currentProgram;
    }

    /**
     * Same loader as ShortEpgLoader, but it applies the schedule through updateShortEpg, so only
     * fullProgram changes; the EPG refresh loop and list selection start it.
     */
    public final class ChannelEpgLoader implements Runnable {
        public String channelId;
        public EpgSchedule epg;
        public ChannelsNewActivity2 activity;
        public Channel channel;

        public ChannelEpgLoader(ChannelsNewActivity2 activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);

            if (epg == null) {
                return;
            }

            channel.extra = epg;

            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {


                    String program = updateShortEpg(epg);

                    if (channel == currentChannel) {
                        if (program != null) {
                            Log.d("StalkerProtocol", "run: fetch short epg    ");
                            fullProgram.setText(program);
                        }
                    }


                }
            });
        }
    }

    @Override
    public final void onActivityResult(int req, int res, Intent data) {

        q0_2.h("onActivityResult req=", req, ", res=", res, "StalkerProtocol");

        if (req == 100) {
            if (ContentCache.getChannels().isEmpty())
                enqueueDownload(null, 0, 1);

        } else if (req == 7) {
            // reopen the channel
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    playChannel(currentChannel);
                }
            }, 2000);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        // Up moves to the next index; at the last loaded channel it only replays the playing
        // channel.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fullscreen) {
            try {
                if (inFavorites == false) {
                    int previousIndex = selectedIndex;
                    // Example: with 10 channels and selectedIndex 9, 9 + 1 >= 10, so the current
                    // channel is replayed.
                    if ((selectedIndex + 1) >= channels.size()) {

                        Channel channel = currentChannel;

                        playChannel(channel);
                    } else {
                        selectedIndex++;
                        Log.d("StalkerProtocol", "playNextChannel: " + selectedIndex + " " + currentGroup.limit);
                        Log.d("StalkerProtocol", "playNextChannel: " + currentGroup.name + " " + channels.size() + " " + currentGroup.position);
                        // When the group has unloaded rows and the new index is the last loaded
                        // one, the next page is queued; with limit 14, 28 loaded, position 40 and
                        // selectedIndex 27, page 28 / 14 = 2 is queued.
                        if (channels.size() < currentGroup.position) {
                            if (selectedIndex + 1 == channels.size()) {
                                int page = (selectedIndex + 1) / currentGroup.limit;
                                Log.d("StalkerProtocol", "playNextChannel: load data..... " + (selectedIndex + 1) + " " + currentGroup.limit);
                                // fetch next batch of channels.
                                enqueueDownload(currentGroup, page, page + 1);
                            }
                        }

                        player.f();
                        // Locked channels are skipped forward; reaching the group's last row while
                        // locked returns to the previous index.
                        while (selectedIndex < channels.size() && channels.get(selectedIndex).locked) {
                            if (selectedIndex == currentGroup.position - 1) {
                                selectedIndex = previousIndex;
                                break;
                            }
                            selectedIndex++;
                            if (channels.size() < currentGroup.position) {
                                if (selectedIndex + 1 == channels.size()) {
                                    int page = (selectedIndex + 1) / currentGroup.limit;
                                    Log.d("StalkerProtocol", "playNextChannel: load data..... " + (selectedIndex + 1) + " " + currentGroup.limit);
                                    // fetch next batch of channels.
                                    enqueueDownload(currentGroup, page, page + 1);
                                }
                            }
                        }
                        // If skipping ran past the loaded rows, the previous index is used again.
                        if (selectedIndex >= channels.size())
                            selectedIndex = previousIndex;
                        Channel channel = channels.get(selectedIndex);

                        playChannel(channel);
                    }
                } else {
                    // Favourites mode steps one channel without skipping locked ones or loading
                    // pages.
                    if ((selectedIndex + 1) >= channels.size()) {

                        Channel channel = currentChannel;

                        playChannel(channel);
                    } else {
                        selectedIndex++;
                        player.f();
                        Channel channel = channels.get(selectedIndex);

                        playChannel(channel);
                    }
                }
                // Channel switching counts as activity: a visible overlay gets its clock reset,
                // and a hidden one is shown with the poll started again.
                if (fullscreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastTouchTime = SystemClock.uptimeMillis();
                    } else {
                        controlsHidden = false;
                        new Handler().postDelayed(hideControlsRunnable, 1000);
                        lastTouchTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fullscreen) {
            try {
                if (inFavorites == false) {
                    int previousIndex = selectedIndex;

                    // Down at index 0 replays the playing channel instead of wrapping.
                    if (selectedIndex - 1 < 0) {

                        Channel channel = currentChannel;

                        playChannel(channel);
                    } else {
                        selectedIndex = selectedIndex - 1;
                        player.f();
                        // Locked channels are skipped backward; if index 0 is also locked, the
                        // previous index is used again.
                        while (selectedIndex >= 0 && channels.get(selectedIndex).locked) {
                            if (selectedIndex == 0) {
                                selectedIndex = previousIndex;
                                break;
                            }
                            selectedIndex--;
                        }
                        Channel channel = channels.get(selectedIndex);
                        playChannel(channel);
                    }

                } else {
                    if ((selectedIndex - 1) < 0) {

                        Channel channel = currentChannel;

                        playChannel(channel);
                    } else {
                        selectedIndex--;
                        player.f();
                        Channel channel = channels.get(selectedIndex);

                        playChannel(channel);
                    }
                }
                if (fullscreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastTouchTime = SystemClock.uptimeMillis();
                    } else {
                        controlsHidden = false;
                        new Handler().postDelayed(hideControlsRunnable, 1000);
                        lastTouchTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // left and right keys get the default handling
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Home, and back outside fullscreen, fall through to the default handling.
            if (fullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
                exitFullscreen();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            try {
                // Builds a three-button menu whose first button adds or removes a favourite
                // according to inFavorites, whose second opens the guide and whose third closes
                // the menu.
                final Dialog dialog = new Dialog(this);


                final LayoutInflater inflater = getLayoutInflater();

                final View dialoglayout = inflater.inflate(R.layout.custom_tv_dialog, null);


                Button movies = (Button) dialoglayout.findViewById(R.id.movies_button);
                Button series = (Button) dialoglayout.findViewById(R.id.series_button);
                Button cancel = (Button) dialoglayout.findViewById(R.id.cancel_button);


                if(inFavorites){
                    movies.setText("Remove From Favourites");
                }else{
                    movies.setText("Add To Favourites");
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(dialoglayout);
                // Not cancelable, so only a button closes the menu.
                dialog.setCancelable(false);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                cancel.setOnClickListener(new ChannelsNewCloseClickListener(ChannelsNewActivity2.this, dialog));
                movies.setOnClickListener(new FavoriteAddListener(ChannelsNewActivity2.this, dialog));
                series.setOnClickListener(new GuideOpenClickListener(ChannelsNewActivity2.this, dialog));
                // The hook runs after the default listeners, so a subclass that sets new ones
                // replaces them.
                menuListeners(movies, series, cancel, selectedChannel, dialog);

                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The menu key is always consumed, even when building the dialog fails.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
