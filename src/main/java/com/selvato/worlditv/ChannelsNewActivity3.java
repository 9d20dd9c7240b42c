package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

import app.adapter.EpgChannelAdapter;
import app.adapter.LockedCategoryAdapter;
import compat.ColorResolver;
import app.db.FavTvChannelsDatabase;
import app.image.DrawableLoader;
import app.image.DrawableTarget;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.ChannelCategory;
import app.ui.ChannelsNewDismissListener;
import app.ui.CancelDialogListener3;
import app.ui.CloseDialogOnClickListener;
import app.ui.ContentCache;
import app.ui.ApiClient;
import app.ui.DialogCancelClickListener;
import app.ui.MoviesClickListener;
import app.ui.PendingStreamHolder;
import app.ui.SeriesClickListener;
import app.util.TimeFormatter;

public class ChannelsNewActivity3 extends Activity {
    /**
     * Measured screen height, snapped in onCreate to 1080 or 720 when it falls near those values;
     * static, so every instance shares it.
     */
    public static int screenHeight;
    public static int screenWidth;
    public ImageView channelLogo;
    public TextView channelFullName;
    public TextView channelFullProgram;
    public ImageView timeshiftLogo;
    public TextView resolutionText;
    public LinearLayout channelInfoLayout;
    public ListView shortEpgList;
    public ArrayAdapter<String> shortEpgAdapter;
    /**
     * Set by the error listener and cleared by playChannel; while true, onCompletion does not
     * queue its 200 ms replay.
     */
    public boolean errorOccurred;
    public RelativeLayout relativeLayout;
    public SeekBar progressBar;
    public SeekBar progressBar2;
    public TimeFormatter timeFormatter;
    public String programStartText;
    public String nowTimeText;
    public String resolution;
    public TextView channelsCount;
    /**
     * Total shown after the slash in the count text: category.position for server categories, or
     * the favourites list size.
     */
    public int channelCount;
    /**
     * False until the category list reports its first selection, so the selection made when the
     * list is first filled does not trigger a category change.
     */
    public boolean categorySelected;
    public ListView categoryList;
    public ImageView sampleImage;
    public GridView channelGrid;
    /**
     * uptimeMillis of the latest category-list movement; categoryChangeRunnable waits until more
     * than 500 ms have passed since it.
     */
    public long lastCategoryTouch;
    /**
     * True while a ChannelPageLoadTask runs; startNextDownload starts nothing while it is set, and
     * onPostExecute clears it.
     */
    public boolean loading;
    /**
     * Set once categoryChangeRunnable has applied a change; reset by the category listener before
     * a new debounce starts.
     */
    public boolean categoryPending;
    public TextView currentProgramTime;
    /**
     * Row chosen in the category list: 0 is the first cached category, 1 the favourites, and any
     * row n of 2 or more maps to cached category n - 1.
     */
    public int selectedCategoryIndex;
    public TextView nextProgram;
    public TextView nextProgramTime;
    /**
     * uptimeMillis of the last channel change or fullscreen entry; autoHideRunnable hides the
     * overlay once more than five seconds have passed since it.
     */
    public long lastControlTouch;
    public TextView categoryName;
    /**
     * Duration of the current programme in milliseconds, the EPG duration in seconds times 1000.
     */
    public long programDuration;
    public TextView programDurationText;
    public TextView epgCurrentProgram;
    public TextView epgCurrentProgramDesc;
    public LinearLayout epgLayout;
    /**
     * The single running page task; startNextDownload replaces it and onDestroy cancels it.
     */
    public ChannelPageLoadTask downloadTask;
    public FavTvChannelsDatabase favoritesDb;
    /**
     * Set in onDestroy; stops epgRefreshRunnable from re-posting itself and makes onPostExecute
     * return early.
     */
    public boolean destroyed;
    public EpgChannelAdapter favoritesAdapter;
    public IjkVideoView videoView;
    /**
     * Adapter for normal categories, created on first use and then reused, with setGroup switching
     * the category it shows.
     */
    public ChannelGridAdapter channelAdapter;
    /**
     * Category last passed to setGroup; playNextChannel reads its position and limit to decide
     * when to prefetch.
     */
    public ChannelCategory currentCategory;
    /**
     * True while the video fills the screen; D-pad up and down, the info key and the click
     * handlers change meaning on it.
     */
    public boolean controlsVisible;
    /**
     * Channel whose playback was last started; read by the replay, EPG refresh and favourite
     * logic.
     */
    public Channel currentChannel;
    /**
     * Channel under the grid's selection highlight, which may differ from the playing one; the EPG
     * key uses it.
     */
    public Channel selectedChannel;
    public TextView viewingChannelText;
    public TextView viewingChannelProgram;
    public TextView viewingChannelDesc;
    /**
     * Grid position of the channel last clicked or reached by next or previous; -1 before any
     * click.
     */
    public int selectedIndex = -1;
    /**
     * Handler on which replay retries are queued, so playChannel and onDestroy can remove them
     * again.
     */
    public Handler handler = new Handler();
    /**
     * Replays currentChannel; queued 20 s after buffering starts, 4 s after an error and 200 ms
     * after a normal completion.
     */
    public Runnable replayRunnable = new Runnable() {
        @Override
        public final void run() {
            ChannelsNewActivity3.this.playChannel(ChannelsNewActivity3.this.currentChannel);
        }
    };
    public String favoriteName = "";
    /**
     * True while the favourite dialog opened by a long press is showing, so the item-click handler
     * returns early.
     */
    public boolean longPressing = false;
    /**
     * True when the favourites row is selected; the grid is then backed by favoriteChannels and
     * favoritesAdapter instead of channelAdapter.
     */
    public boolean showingFavorites = false;
    /**
     * Counters for the retry loops in StreamLoadTask and ChannelPageLoadTask; each loop resets its
     * own counter to 1 before it starts.
     */
    public int streamRetries = 1;
    public int firstCategoryRetries = 1;
    public int categoryRetries = 1;
    /**
     * Favourites read from the database; rebuilt from it after each removal so grid positions
     * match the stored order.
     */
    public Vector<Channel> favoriteChannels;
    /**
     * One-based position of the grid selection, shown before the slash in the count text.
     */
    public int selectedPosition;
    public Runnable categoryChangeRunnable;
    /**
     * True once the overlay has been hidden or pinned by the info key; stops autoHideRunnable from
     * polling again.
     */
    public boolean controlsHidden;
    public Runnable autoHideRunnable;
    /**
     * 12-hour English clock format, used both to format the current time and to parse EPG start
     * labels, so both sides share one pattern.
     */
    public SimpleDateFormat timeFormat;
    public Runnable epgRefreshRunnable;
    /**
     * FIFO of pending page loads; the head stays in the list while its task runs and onPostExecute
     * removes it.
     */
    public ArrayList<DownloadRequest> downloadQueue;
    /**
     * True until onProgressUpdate installs the first category list.
     */
    public boolean firstLoad;
    /**
     * Error dialog from a failed load, kept so a second failure does not stack another dialog on
     * top of it.
     */
    public AlertDialog alertDialog;

    public ChannelsNewActivity3() {
        new Handler();
        favoriteChannels = new Vector<>();
        selectedPosition = 0;
        // Applies the selected category once the category list has stopped moving
        categoryChangeRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Within 500 ms of the last list movement the change is postponed: the
                    // runnable re-checks every 100 ms while no change has been applied, and stops
                    // re-posting once one has.
                    if (SystemClock.uptimeMillis() - ChannelsNewActivity3.this.lastCategoryTouch <= 500) {
                        if (!ChannelsNewActivity3.this.categoryPending) {
                            new Handler().postDelayed(ChannelsNewActivity3.this.categoryChangeRunnable, 100);
                            return;
                        }
                        return;
                    }
                    // Marked before applying, so a copy of this runnable still queued inside the
                    // 500 ms window ends at the check above.
                    ChannelsNewActivity3.this.categoryPending = true;
                    // Hiding sampleImage tells the category listener that the next movement must
                    // start a fresh debounce.
                    ChannelsNewActivity3.this.sampleImage.setVisibility(8);
                    try {
                        ChannelCategory category;
                        // Row 0 is the first cached category. For rows of 2 or more, row 3 selects
                        // ContentCache.getChannels().get(2), because row 1 is taken by the
                        // favourites.
                        if (ChannelsNewActivity3.this.selectedCategoryIndex == 0) {
                            ChannelsNewActivity3.this.showingFavorites = false;
                            category = ContentCache.getChannels().get(0);
                            // A censored category is shown only after the PIN dialog accepts;
                            // showPinDialog's OK handler then does the same setup as here.
                            if (category.censored == 0) {
                                if (ChannelsNewActivity3.this.channelAdapter == null)
                                    ChannelsNewActivity3.this.channelAdapter = ChannelsNewActivity3.this.new ChannelGridAdapter(ChannelsNewActivity3.this);
                                ChannelsNewActivity3.this.channelAdapter.setGroup(category);
                                // A first page is queued when the category has no count yet
                                // (position 0) or holds fewer loaded channels than one page limit.
                                if (category.position == 0 || category.channels.size() < category.limit)
                                    ChannelsNewActivity3.this.addDownload(category, 0, 1);
                                ChannelsNewActivity3.this.channelAdapter.notifyDataSetChanged();
                                ChannelsNewActivity3.this.channelGrid.setAdapter(ChannelsNewActivity3.this.channelAdapter);
                                if (ChannelsNewActivity3.this.channelsCount != null) {
                                    // The count text starts at "1 / total" until a grid selection
                                    // updates it.
                                    ChannelsNewActivity3.this.channelCount = category.position;
                                    ChannelsNewActivity3.this.channelsCount.setText("1 / " + ChannelsNewActivity3.this.channelCount);
                                }
                                return;
                            }
                            ChannelsNewActivity3.this.showPinDialog(category);
                            return;
                        } else if (ChannelsNewActivity3.this.selectedCategoryIndex == 1) {
                            try {
                                ChannelsNewActivity3.this.showingFavorites = true;
                                // Detaching the adapter first keeps the grid from drawing rows
                                // while the favourites list is rebuilt.
                                ChannelsNewActivity3.this.channelGrid.setAdapter(null);
                                ChannelsNewActivity3.this.favoriteChannels.clear();
                                // ContentCache.recentItems and Channel's static data are emptied
                                // before the favourites are read.
                                ContentCache.recentItems.clear();
                                Channel.clearAll();
                                if (ChannelsNewActivity3.this.favoritesDb != null) {
                                    // Favourites are read with AppConfig.signature as the key, the
                                    // same key used when adding and removing them.
                                    ChannelsNewActivity3.this.favoriteChannels.addAll(ChannelsNewActivity3.this.favoritesDb.getChannels(AppConfig.signature));
                                    ChannelsNewActivity3.this.favoritesAdapter = new EpgChannelAdapter(ChannelsNewActivity3.this, ChannelsNewActivity3.this.favoriteChannels);
                                    ChannelsNewActivity3.this.favoritesAdapter.notifyDataSetChanged();
                                    ChannelsNewActivity3.this.channelGrid.setAdapter(ChannelsNewActivity3.this.favoritesAdapter);
                                    if (ChannelsNewActivity3.this.channelsCount != null && ChannelsNewActivity3.this.favoriteChannels != null) {
                                        ChannelsNewActivity3.this.channelCount = ChannelsNewActivity3.this.favoriteChannels.size();
                                        // Favourites use the "(1/n)" form, where categories use "1
                                        // / n".
                                        ChannelsNewActivity3.this.channelsCount.setText("(1/" + ChannelsNewActivity3.this.channelCount + ")");
                                    }
                                    return;
                                }
                                return;
                            } catch (Exception localException10) {
                                localException10.printStackTrace();
                                return;
                            }
                        }
                        ChannelsNewActivity3.this.showingFavorites = false;
                        // Offset by one because row 1 of the category list is the favourites
                        // entry.
                        category = ContentCache.getChannels().get(ChannelsNewActivity3.this.selectedCategoryIndex - 1);
                        if (category.censored == 0) {
                            if (ChannelsNewActivity3.this.channelAdapter == null) {
                                ChannelsNewActivity3.this.channelAdapter = ChannelsNewActivity3.this.new ChannelGridAdapter(ChannelsNewActivity3.this);
                            }
                            ChannelsNewActivity3.this.channelAdapter.setGroup(category);
                            if (category.position == 0 || category.channels.size() < category.limit) {
                                ChannelsNewActivity3.this.addDownload(category, 0, 1);
                            }
                            ChannelsNewActivity3.this.channelAdapter.notifyDataSetChanged();
                            ChannelsNewActivity3.this.channelGrid.setAdapter(ChannelsNewActivity3.this.channelAdapter);
                            if (ChannelsNewActivity3.this.channelsCount != null) {
                                ChannelsNewActivity3.this.channelCount = category.position;
                                ChannelsNewActivity3.this.channelsCount.setText("1 / " + ChannelsNewActivity3.this.channelCount);
                            }
                            return;
                        } else {
                            ChannelsNewActivity3.this.showPinDialog(category);
                            return;
                        }
                    } catch (Exception localException11) {
                        localException11.printStackTrace();
                    }
                } catch (Exception localException12) {
                    localException12.printStackTrace();
                }
            }
        };
        controlsHidden = false;
        // Hides the channel info overlay after five seconds without input
        autoHideRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    // Hides only after more than 5 s without input, otherwise polls again each
                    // second while not hidden. Example: posted at t=1 s with the touch at t=0, the
                    // checks at 1 to 5 s see at most 5000 ms and the check near 6 s hides.
                    if (SystemClock.uptimeMillis() - ChannelsNewActivity3.this.lastControlTouch > 5000) {
                        ChannelsNewActivity3.this.controlsHidden = true;
                        if (ChannelsNewActivity3.this.channelInfoLayout != null)
                            ChannelsNewActivity3.this.channelInfoLayout.setVisibility(8);
                        // The EPG panel goes with the info overlay so both disappear together.
                        ChannelsNewActivity3.this.hideEpgLayout();
                    } else if (!ChannelsNewActivity3.this.controlsHidden) {
                        new Handler().postDelayed(ChannelsNewActivity3.this.autoHideRunnable, 1000);
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        };
        new ChannelCategory();
        timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        // Refreshes the progress of the current programme every five seconds
        epgRefreshRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    if (ChannelsNewActivity3.this.currentChannel != null) {
                        EpgSchedule epgSchedule = ChannelsNewActivity3.this.currentChannel.extra;
                        // Nothing is drawn until the playing channel has at least one programme;
                        // the runnable still re-posts itself below.
                        if (epgSchedule != null && !epgSchedule.programs.isEmpty()) {
                            Calendar localCalendar = Calendar.getInstance();
                            // When the current programme's end label equals the current minute, a
                            // fresh schedule is fetched on a worker thread; this happens on every
                            // five-second pass within that minute.
                            if (ChannelsNewActivity3.this.currentChannel.extra.programs.get(0).endTimeLabel.equalsIgnoreCase(ChannelsNewActivity3.this.timeFormat.format(localCalendar.getTime()))) {
                                new Thread(ChannelsNewActivity3.this.new EpgLoadTask(ChannelsNewActivity3.this, "" + ChannelsNewActivity3.this.currentChannel.channelId, ChannelsNewActivity3.this.currentChannel)).start();
                            }
                            ChannelsNewActivity3.this.programStartText = String.valueOf(ChannelsNewActivity3.this.currentChannel.extra.programs.get(0).startTimeLabel);
                            ChannelsNewActivity3.this.nowTimeText = ChannelsNewActivity3.this.timeFormat.format(localCalendar.getTime());
                            // Both strings are parsed with the same pattern, which places them on
                            // one fixed day, so their difference is the time since the programme
                            // started while both fall on that day.
                            Date dateStart = ChannelsNewActivity3.this.timeFormat.parse(ChannelsNewActivity3.this.programStartText);
                            Date now = ChannelsNewActivity3.this.timeFormat.parse(ChannelsNewActivity3.this.nowTimeText);
                            int progress;
                            // A programme that started PM while the clock now reads AM crossed
                            // midnight. Example: start "11:30 PM", now "12:15 AM" gives diff
                            // -83700000 ms; position is -83700000, and adding 86400000 gives
                            // 2700000 ms, 45 minutes in.
                            if ((ChannelsNewActivity3.this.programStartText.contains("PM") || ChannelsNewActivity3.this.programStartText.contains("pm")) && (ChannelsNewActivity3.this.nowTimeText.contains("AM") || ChannelsNewActivity3.this.nowTimeText.contains("am"))) {
                                long diff = now.getTime() - dateStart.getTime();
                                int hours = (int) (diff / (1000 * 60 * 60));
                                int minutes = (int) (diff / (1000 * 60)) % 60;
                                int seconds = (int) (diff / 1000) % 60;
                                // Rebuilding the value from hours, minutes and seconds gives diff
                                // truncated to whole seconds.
                                long position = (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds) * 1000;
                                // EPG durations are in seconds; times 1000 matches the millisecond
                                // position.
                                ChannelsNewActivity3.this.programDuration = ChannelsNewActivity3.this.currentChannel.extra.programs.get(0).duration * 1000;
                                position = position + 86400000;
                                progress = ChannelsNewActivity3.this.timeFormatter.getProgressPercentage(position, ChannelsNewActivity3.this.programDuration);
                                ChannelsNewActivity3.this.progressBar.setProgress(progress);
                            } else {
                                long diff = now.getTime() - dateStart.getTime();
                                int hours = (int) (diff / (1000 * 60 * 60));
                                int minutes = (int) (diff / (1000 * 60)) % 60;
                                int seconds = (int) (diff / 1000) % 60;
                                long position = (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds) * 1000;
                                ChannelsNewActivity3.this.programDuration = ChannelsNewActivity3.this.currentChannel.extra.programs.get(0).duration * 1000;
                                progress = ChannelsNewActivity3.this.timeFormatter.getProgressPercentage(position, ChannelsNewActivity3.this.programDuration);
                                ChannelsNewActivity3.this.progressBar.setProgress(progress);
                            }
                            // Both seek bars always show the same value.
                            ChannelsNewActivity3.this.progressBar2.setProgress(progress);
                            if (ChannelsNewActivity3.this.programDurationText != null) {
                                ChannelsNewActivity3.this.programDurationText.setVisibility(0);
                                // Example: a 5400 s programme gives 5400000 ms and the text "90
                                // Min".
                                ChannelsNewActivity3.this.programDurationText.setText(TimeUnit.MILLISECONDS.toMinutes(ChannelsNewActivity3.this.programDuration) + " Min");
                            }
                        }
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                // The loop goes on every 5 s, errors included, until onDestroy sets destroyed.
                if (!ChannelsNewActivity3.this.destroyed) {
                    new Handler().postDelayed(ChannelsNewActivity3.this.epgRefreshRunnable, 5000);
                }
            }
        };
        downloadQueue = new ArrayList<>();
        firstLoad = true;
        alertDialog = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (videoView != null) {
                videoView.f();
            }

            // Closes the server session in PendingStreamHolder.pendingUrl off the UI thread; the
            // load tasks open a new one when pendingUrl is null or a request returned 403.
            new ServerCloseTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the EPG panel when the layout has one; called wherever the info overlay is hidden.
     */
    public final void hideEpgLayout() {
        if (epgLayout != null) {
            epgLayout.setVisibility(8);
        }
    }

    @Override
    public final void onDestroy() {
        // Set first, so the EPG refresh loop and any finishing page task stop touching the views.
        destroyed = true;
        // Only replays queued on handler can be removed here; the other runnables are posted on
        // separate Handler instances.
        handler.removeCallbacks(replayRunnable);
        if (downloadTask != null) {
            // With cancel(true), AsyncTask skips onPostExecute for this task, so the queue head is
            // left in place.
            downloadTask.cancel(true);
        }
        downloadTask = null;

        if (videoView.isPlaying()) {
            videoView.f();
        }

        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int j, int k, Intent paramIntent) {
        Log.d("StalkerProtocol", "onActivityResult req=" + j + ", res=" + k);
        // Request 7 is the weekly EPG screen started from onKeyDown after f() was called on the
        // video view, so the playing channel is started again on return; request 100 re-queues the
        // category load while the cache is still empty.
        switch (j) {
            case 100:
                if (ContentCache.getChannels().isEmpty())
                    addDownload(null, 0, 1);
                break;
            case 7:
                playChannel(currentChannel);
                break;
            default:
                break;

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE.
        requestWindowFeature(1);
        setContentView(R.layout.activity_channels_new3);
        try {
            relativeLayout = (RelativeLayout) ChannelsNewActivity3.this.findViewById(R.id.top_relative_layout);
            // The background image loads asynchronously; the settings colour is shown while it
            // loads and if it fails.
            DrawableLoader.get(ChannelsNewActivity3.this).with(ChannelsNewActivity3.this).load(R.drawable.back15).into(new DrawableTarget<Drawable>() {
                @Override
                public final void onLoadFailed(Drawable errorDrawable) {
                    relativeLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity3.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(Drawable placeholder) {
                    relativeLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity3.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public final void onResourceReady(Object resource) {
                    Drawable drawable = (Drawable) resource;
                    relativeLayout.setBackground(drawable);
                }
            });
        } catch (Exception e) {
            relativeLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity3.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        // Flags 128 (FLAG_KEEP_SCREEN_ON) and 1024 (FLAG_FULLSCREEN) keep the screen on and hide
        // the status bar while watching.
        ChannelsNewActivity3.this.getWindow().addFlags(128);
        ChannelsNewActivity3.this.getWindow().addFlags(1024);
        HomeActivity.hideSystemUi(ChannelsNewActivity3.this);

        ChannelsNewActivity3.this.categorySelected = false;
        // favoritesDb has to exist before any favourites row is chosen; the handlers still check
        // it for null.
        ChannelsNewActivity3.this.favoritesDb = new FavTvChannelsDatabase(ChannelsNewActivity3.this);
        ChannelsNewActivity3.this.showingFavorites = false;

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("StalkerProtocol", "metrics density: " + metrics.density);
        WindowManager windowManager = (WindowManager) ChannelsNewActivity3.this.getSystemService(Context.WINDOW_SERVICE);
        ChannelsNewActivity3.screenHeight = windowManager.getDefaultDisplay().getHeight();
        Log.d("StalkerProtocol", "Height: " + ChannelsNewActivity3.screenHeight);
        // Heights from 1001 to 1399 snap to 1080 and from 651 to 799 to 720, so 1128 reads as
        // 1080; other values stay as measured.
        int a = ChannelsNewActivity3.screenHeight;
        if (a > 1000 && a < 1400) {
            ChannelsNewActivity3.screenHeight = 1080;
        } else if (a > 650 && a < 800) {
            ChannelsNewActivity3.screenHeight = 720;
        }
        ChannelsNewActivity3.screenWidth = windowManager.getDefaultDisplay().getWidth();
        Log.d("StalkerProtocol", "Width: " + ChannelsNewActivity3.screenWidth);
        a = ChannelsNewActivity3.screenWidth;
        // Widths from 1851 to 1999 snap to 1920 and from 1201 to 1349 to 1280.
        if (a > 1850 && a < 2000) {
            ChannelsNewActivity3.screenWidth = 1920;
        } else if (a > 1200 && a < 1350) {
            ChannelsNewActivity3.screenWidth = 1280;
        }

        // Starts the five-second EPG progress loop one second after creation; it runs before any
        // channel plays and draws nothing until currentChannel is set.
        new Handler().postDelayed(ChannelsNewActivity3.this.epgRefreshRunnable, 1000);

        ChannelsNewActivity3.this.progressBar = (SeekBar) ChannelsNewActivity3.this.findViewById(R.id.progressBar);
        ChannelsNewActivity3.this.progressBar.setProgress(0);
        // Progress is shown on a 0 to 100 scale on both bars.
        ChannelsNewActivity3.this.progressBar.setMax(100);
        ChannelsNewActivity3.this.progressBar2 = (SeekBar) ChannelsNewActivity3.this.findViewById(R.id.progressBar2);
        ChannelsNewActivity3.this.progressBar2.setProgress(0);
        ChannelsNewActivity3.this.progressBar2.setMax(100);
        ChannelsNewActivity3.this.timeFormatter = new TimeFormatter();
        new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
        ChannelsNewActivity3.this.videoView = (IjkVideoView) ChannelsNewActivity3.this.findViewById(R.id.video_window);
        ChannelsNewActivity3.this.epgCurrentProgram = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_full_epg_cur_program);
        ChannelsNewActivity3.this.epgCurrentProgramDesc = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_full_epg_cur_program_desc);
        ChannelsNewActivity3.this.epgLayout = (LinearLayout) ChannelsNewActivity3.this.findViewById(R.id.channel_full_epg_layout);
        ChannelsNewActivity3.this.epgLayout.setVisibility(8);
        ChannelsNewActivity3.this.sampleImage = (ImageView) ChannelsNewActivity3.this.findViewById(R.id.sample_img);
        ChannelsNewActivity3.this.categoryList = (ListView) ChannelsNewActivity3.this.findViewById(R.id.cat_list);
        ChannelsNewActivity3.this.channelGrid = (GridView) ChannelsNewActivity3.this.findViewById(R.id.chan_list);
        ChannelsNewActivity3.this.shortEpgList = (ListView) ChannelsNewActivity3.this.findViewById(R.id.short_epg);
        ChannelsNewActivity3.this.categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // D-pad right in the category list moves focus to the first grid cell; returning
                // false still lets the default handling run.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        try {
                            ChannelsNewActivity3.this.channelGrid.setSelection(0);
                            ChannelsNewActivity3.this.channelGrid.requestFocus();
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                }
                return false;
            }
        });
        // The short EPG list shows "start - title" rows filled by updateEpgInfo and
        // ShortEpgLoadTask; it is not focusable, so D-pad movement skips it.
        ChannelsNewActivity3.this.shortEpgAdapter = new ArrayAdapter<>(ChannelsNewActivity3.this, R.layout.text_item11);
        ChannelsNewActivity3.this.shortEpgList.setAdapter(ChannelsNewActivity3.this.shortEpgAdapter);
        ChannelsNewActivity3.this.shortEpgList.setFocusable(false);
        ChannelsNewActivity3.this.viewingChannelText = (TextView) ChannelsNewActivity3.this.findViewById(R.id.viewing_channel_text);
        ChannelsNewActivity3.this.viewingChannelProgram = (TextView) ChannelsNewActivity3.this.findViewById(R.id.viewing_channel_program);
        ChannelsNewActivity3.this.viewingChannelDesc = (TextView) ChannelsNewActivity3.this.findViewById(R.id.viewing_channel_desc);
        ChannelsNewActivity3.this.channelInfoLayout = (LinearLayout) ChannelsNewActivity3.this.findViewById(R.id.channel_info_layout);
        ChannelsNewActivity3.this.channelLogo = (ImageView) ChannelsNewActivity3.this.findViewById(R.id.channel_full_logo);
        ChannelsNewActivity3.this.channelFullName = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_full_name);
        ChannelsNewActivity3.this.channelFullProgram = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_full_program);
        ChannelsNewActivity3.this.timeshiftLogo = (ImageView) ChannelsNewActivity3.this.findViewById(R.id.timeshift_logo);
        ChannelsNewActivity3.this.resolutionText = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_resolution);
        ChannelsNewActivity3.this.currentProgramTime = (TextView) ChannelsNewActivity3.this.findViewById(R.id.current_program_date_time);
        ChannelsNewActivity3.this.nextProgram = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channel_next_full_program);
        ChannelsNewActivity3.this.nextProgramTime = (TextView) ChannelsNewActivity3.this.findViewById(R.id.next_program_date_time);
        ChannelsNewActivity3.this.categoryName = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channels_full_category);
        ChannelsNewActivity3.this.programDurationText = (TextView) ChannelsNewActivity3.this.findViewById(R.id.cur_prog_duration);
        ChannelsNewActivity3.this.channelsCount = (TextView) ChannelsNewActivity3.this.findViewById(R.id.channels_count);
        ChannelsNewActivity3.this.videoView.clearFocus();
        // The preview window stays out of the focus order until enterFullscreen makes it
        // focusable.
        ChannelsNewActivity3.this.videoView.setFocusable(false);
        ChannelsNewActivity3.this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(IMediaPlayer player) {
                try {
                    if (ChannelsNewActivity3.this.resolutionText != null) {
                        // Example: a 1920 by 1080 stream shows "1920 * 1080".
                        ChannelsNewActivity3.this.resolution = player.getVideoWidth() + " * " + player.getVideoHeight();
                        ChannelsNewActivity3.this.resolutionText.setText(ChannelsNewActivity3.this.resolution);
                    }
                } catch (Exception localException1) {
                    localException1.printStackTrace();
                }
                player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public final boolean onInfo(IMediaPlayer player, int what, int extra) {
                        switch (what) {
                            // Buffering started: retry playback if it does not resume
                            case 701: {
                                Activity activity = ChannelsNewActivity3.this;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Queued on handler rather than a new Handler, so a later
                                        // rendering or buffering-end code and playChannel can
                                        // remove it.
                                        ChannelsNewActivity3.this.handler.postDelayed(ChannelsNewActivity3.this.replayRunnable, 20000);
                                    }
                                };
                                activity.runOnUiThread(runnable);
                                Log.d("CHANNEL", "\n\n========= onInfo what=" + what + " extra=" + extra);
                            }
                            break;
                            // Codes 3 and 702 are the standard rendering-start and buffering-end
                            // codes; together with 10002 they remove the pending replay. Returning
                            // false leaves default handling in place.
                            case 10002:
                            case 3:
                            case 702: {
                                ChannelsNewActivity3.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ChannelsNewActivity3.this.handler.removeCallbacks(ChannelsNewActivity3.this.replayRunnable);
                                    }
                                });
                                Log.d("CHANNEL", "\n\n========= onInfo what=" + what + " extra=" + extra);
                            }
                            break;
                            default:
                                Log.d("CHANNEL", "\n\n========= onInfo what=" + what + " extra=" + extra);
                                break;

                        }
                        return false;

                    }
                });
            }
        });
        ChannelsNewActivity3.this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(IMediaPlayer player, int what, int extra) {
                // errorOccurred keeps onCompletion from queuing a second, 200 ms replay for the
                // same failure; the error itself retries after 4 s.
                ChannelsNewActivity3.this.errorOccurred = true;
                ChannelsNewActivity3.this.handler.postDelayed(ChannelsNewActivity3.this.replayRunnable, 4000);
                // A hidden overlay is shown for 2 s, then hidden again together with the EPG
                // panel.
                if (ChannelsNewActivity3.this.channelInfoLayout.getVisibility() == 8) {
                    ChannelsNewActivity3.this.channelInfoLayout.setVisibility(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ChannelsNewActivity3.this.channelInfoLayout.setVisibility(8);
                            ChannelsNewActivity3.this.hideEpgLayout();
                        }
                    }, 2000);
                }

                Log.d("CHANNEL", "\n\n========= onError what=" + what + " extra=" + extra);
                // The system bars are hidden again 3 s after the error.
                ChannelsNewActivity3.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                HomeActivity.hideSystemUi(ChannelsNewActivity3.this);
                            }
                        }, 3000);
                    }
                });
                return false;
            }
        });
        ChannelsNewActivity3.this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(IMediaPlayer player) {
                Log.d("CHANNEL", "\n\n========= onCompletion " + ChannelsNewActivity3.this.errorOccurred);
                // A normal end of stream replays the channel after 200 ms; after an error the 4 s
                // retry already covers it.
                if (!ChannelsNewActivity3.this.errorOccurred)
                    ChannelsNewActivity3.this.handler.postDelayed(ChannelsNewActivity3.this.replayRunnable, 200);
            }
        });
        // The shared category and channel caches are emptied, so this screen builds its lists from
        // the load queued at the end of onCreate.
        ContentCache.channels.clear();
        ChannelCategory.clearAll();
        Channel.clearAll();
        ContentCache.channelIds.clear();
        ChannelsNewActivity3.this.categoryList.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            TextView textView = (TextView) view.findViewById(R.id.cat_name);

                            if (textView != null) {
                                if (ChannelsNewActivity3.this.categoryName != null) {
                                    // The header reads "Group  |  name", using the row's cat_name
                                    // text.
                                    ChannelsNewActivity3.this.categoryName.setText("Group  |  " + textView.getText().toString());
                                }
                            }
                            // The first selection only arms the flag. On later movements, a
                            // visible sampleImage means a debounce is already running, so only the
                            // touch time is refreshed; otherwise the runnable is posted and
                            // sampleImage shown.
                            if (ChannelsNewActivity3.this.categorySelected) {
                                ChannelsNewActivity3.this.selectedCategoryIndex = position;
                                if (ChannelsNewActivity3.this.sampleImage.getVisibility() == 0) {
                                    ChannelsNewActivity3.this.lastCategoryTouch = SystemClock.uptimeMillis();
                                } else {
                                    ChannelsNewActivity3.this.categoryPending = false;
                                    new Handler().postDelayed(ChannelsNewActivity3.this.categoryChangeRunnable, 100);
                                    ChannelsNewActivity3.this.lastCategoryTouch = SystemClock.uptimeMillis();
                                    ChannelsNewActivity3.this.sampleImage.setVisibility(0);
                                }
                            }
                            ChannelsNewActivity3.this.categorySelected = true;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );

        ChannelsNewActivity3.this.channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            if (ChannelsNewActivity3.this.channelGrid != null) {
                                // The grid has five columns; leaving the first column moves focus to the categories
                                int i = ChannelsNewActivity3.this.channelGrid.getSelectedItemPosition() % 5;
                                Log.d("StalkerProtocol", "onKey: " + i);
                                // Example: position 10 gives 10 % 5 = 0 and moves focus to the
                                // categories; position 7 gives 2 and stays in the grid.
                                if (i == 0)
                                    ChannelsNewActivity3.this.categoryList.requestFocus();
                            }
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                    }
                }

                return false;
            }
        });

        ChannelsNewActivity3.this.channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // In fullscreen a click shrinks the video back to the preview instead of
                    // changing channel.
                    if (ChannelsNewActivity3.this.controlsVisible) {
                        ChannelsNewActivity3.this.exitFullscreen();
                        return;
                    }
                    if (ChannelsNewActivity3.this.longPressing)
                        return;
                    Channel channel, channel1;
                    if (ChannelsNewActivity3.this.showingFavorites) {
                        // The position is looked up in whichever list backs the grid: favourites
                        // or the category's loaded channels.
                        channel = ChannelsNewActivity3.this.favoriteChannels.get(position);
                    } else {
                        channel = ChannelsNewActivity3.this.channelAdapter.category.channels.get(position);
                    }
                    // Stored before playing so next and previous continue from this position.
                    ChannelsNewActivity3.this.selectedIndex = position;
                    if (channel != null && ChannelsNewActivity3.this.currentChannel != null) {
                        channel1 = ChannelsNewActivity3.this.currentChannel;
                        // Selecting the channel that is already playing toggles fullscreen or resumes it
                        if ((channel1.number != null && channel1.number.equalsIgnoreCase(channel.number) && ChannelsNewActivity3.this.currentChannel.name.toLowerCase().contains(channel.name.toLowerCase())) || ChannelsNewActivity3.this.currentChannel.name.equalsIgnoreCase(channel.name)) {
                            // When the same channel is playing, the click goes fullscreen;
                            // otherwise start() resumes it without reloading the stream.
                            if (ChannelsNewActivity3.this.videoView.isPlaying()) {
                                ChannelsNewActivity3.this.enterFullscreen();
                                return;
                            }
                            ChannelsNewActivity3.this.videoView.start();
                            return;
                        }
                    }
                    // Any other channel, or any click while nothing has played yet, goes through
                    // playChannel.
                    ChannelsNewActivity3.this.playChannel(channel);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        ChannelsNewActivity3.this.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the video toggles between preview and fullscreen.
                if (!ChannelsNewActivity3.this.controlsVisible) {
                    ChannelsNewActivity3.this.enterFullscreen();
                    return;
                }
                ChannelsNewActivity3.this.exitFullscreen();
            }
        });

        ChannelsNewActivity3.this.channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
                // In a category, an index beyond the loaded channels is a placeholder cell and
                // opens no dialog.
                if (!ChannelsNewActivity3.this.showingFavorites && index >= ChannelsNewActivity3.this.channelAdapter.category.channels.size()) {
                    return false;
                }
                ChannelsNewActivity3.this.longPressing = true;
                Channel channel = ChannelsNewActivity3.this.showingFavorites ? ChannelsNewActivity3.this.favoriteChannels.get(index) : ChannelsNewActivity3.this.channelAdapter.category.channels.get(index);
                if (channel != null) {
                    // Locked channels are refused, and longPressing is reset here because no
                    // dialog will reset it.
                    if (channel.locked) {
                        ChannelsNewActivity3.this.longPressing = false;
                        Toast.makeText(ChannelsNewActivity3.this, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    ChannelsNewActivity3.this.favoriteName = channel.name;
                    String.valueOf(channel.channelId);
                    Log.d("StalkerProtocol", "onItemLongClick: " + channel.channelId);
                    // The dialog is not cancelable, so only its two buttons close it, and both
                    // clear longPressing.
                    final Dialog ddd = new Dialog(ChannelsNewActivity3.this);
                    LayoutInflater layoutInflater = ChannelsNewActivity3.this.getLayoutInflater();
                    int n = R.layout.app_fav_dialog;
                    View view1 = layoutInflater.inflate(n, null);
                    ddd.requestWindowFeature(1);
                    ddd.setContentView(view1);
                    try {
                        ddd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                    n = R.id.fav_text;
                    final TextView textView = (TextView) view1.findViewById(n);
                    n = R.id.dialog_okay;
                    Button button = (Button) view1.findViewById(n);
                    n = R.id.dialog_cancel;
                    Button button2 = (Button) view1.findViewById(n);
                    // In the favourites view the OK button removes the channel; otherwise it adds
                    // it.
                    if (ChannelsNewActivity3.this.showingFavorites) {
                        button.setText("Remove");
                        textView.setText("Do you want to remove channel " + ChannelsNewActivity3.this.favoriteName + " from Favorite?");
                        ddd.setCancelable(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View param2View) {
                                try {
                                    if (ChannelsNewActivity3.this.favoritesDb != null) {
                                        ChannelsNewActivity3.this.favoritesDb.removeChannel(channel, AppConfig.signature);
                                        Toast.makeText(ChannelsNewActivity3.this, "Removed From Favorites.", 1).show();
                                        ChannelsNewActivity3.this.favoriteChannels.clear();
                                        // Reloading from the database after removal keeps the list
                                        // in stored order; the count returns to "(1/n)".
                                        ChannelsNewActivity3.this.favoriteChannels.addAll(ChannelsNewActivity3.this.favoritesDb.getChannels(AppConfig.signature));
                                        ChannelsNewActivity3.this.favoritesAdapter.notifyDataSetChanged();
                                        ChannelsNewActivity3.this.channelGrid.invalidate();
                                        if (ChannelsNewActivity3.this.channelsCount != null && ChannelsNewActivity3.this.favoriteChannels != null) {
                                            ChannelsNewActivity3.this.channelCount = ChannelsNewActivity3.this.favoriteChannels.size();
                                            ChannelsNewActivity3.this.channelsCount.setText("(1/" + ChannelsNewActivity3.this.channelCount + ")");
                                        }
                                    }
                                    ChannelsNewActivity3.this.longPressing = false;
                                    if (ddd.isShowing())
                                        ddd.dismiss();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View param2View) {
                                try {
                                    ChannelsNewActivity3.this.longPressing = false;
                                    if (ddd.isShowing())
                                        ddd.dismiss();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                    } else {
                        button.setText("Add");
                        textView.setText("Do you want to add channel " + ChannelsNewActivity3.this.favoriteName + " to Favourite?");
                        ddd.setCancelable(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View param2View) {
                                try {
                                    if (ChannelsNewActivity3.this.favoritesDb != null) {
                                        // containsChannel by channelId keeps a channel from being
                                        // stored twice.
                                        if (ChannelsNewActivity3.this.favoritesDb.containsChannel(channel.channelId, AppConfig.signature)) {
                                            Toast.makeText(ChannelsNewActivity3.this, "Already In Favorites.", 1).show();
                                        } else {
                                            ChannelsNewActivity3.this.favoritesDb.addChannel(channel, AppConfig.signature);
                                            Toast.makeText(ChannelsNewActivity3.this, "Added To Favorites.", 1).show();
                                        }
                                    }
                                    ChannelsNewActivity3.this.longPressing = false;
                                    if (ddd.isShowing()) {
                                        ddd.dismiss();
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                        button2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View param2View) {
                                try {
                                    ChannelsNewActivity3.this.longPressing = false;
                                    if (ddd.isShowing()) {
                                        ddd.dismiss();
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                    }
                    ddd.show();
                }
                // Returning false leaves the event unconsumed; longPressing keeps the item-click
                // handler from acting on it while the dialog is open.
                return false;
            }

        });
        ChannelsNewActivity3.this.channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Runs for every D-pad move across the grid, and each move starts a short-EPG
                    // fetch thread for the newly selected channel.
                    ChannelsNewActivity3.this.selectedChannel = ChannelsNewActivity3.this.showingFavorites ? ChannelsNewActivity3.this.favoriteChannels.get(position) : ChannelsNewActivity3.this.channelAdapter.category.channels.get(position);
                    // One-based for display: position 4 in a 120-channel category shows "5 / 120".
                    ChannelsNewActivity3.this.selectedPosition = position + 1;
                    new Thread(ChannelsNewActivity3.this.new ShortEpgLoadTask(ChannelsNewActivity3.this, "" + ChannelsNewActivity3.this.selectedChannel.channelId, ChannelsNewActivity3.this.selectedChannel)).start();
                    try {
                        if (ChannelsNewActivity3.this.channelsCount != null) {
                            ChannelsNewActivity3.this.channelsCount.setText(ChannelsNewActivity3.this.selectedPosition + " / " + ChannelsNewActivity3.this.channelCount);
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The first request has a null group, which makes the task load the category list and then
        // the first category's first page.
        ChannelsNewActivity3.this.addDownload(null, 0, 1);
        ChannelsNewActivity3.this.destroyed = false;
        ChannelsNewActivity3.this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            // 0x4 is SYSTEM_UI_FLAG_FULLSCREEN and 0x2 SYSTEM_UI_FLAG_HIDE_NAVIGATION; if either
            // is cleared, the bars are hidden again after 2 s.
            @Override
            public final void onSystemUiVisibilityChange(int visibility) {
                // Re-hide the system bars when they become visible
                if ((visibility & 0x4) == 0 || (visibility & 0x2) == 0)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            HomeActivity.hideSystemUi(ChannelsNewActivity3.this);
                        }
                    }, 2000);
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, D-pad up plays the next channel and down the previous one; outside
        // fullscreen they fall through to normal focus movement.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && controlsVisible) {
            playNextChannel();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && controlsVisible) {
            playPreviousChannel();
        } else if (keyCode != 21 && keyCode != 22) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                // Back in fullscreen only leaves fullscreen and consumes the key; otherwise Back
                // or Home closes the screen.
                if (controlsVisible && keyCode == KeyEvent.KEYCODE_BACK) {
                    exitFullscreen();
                    return true;
                }
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Menu in fullscreen calls g() on the video view; in grid mode it opens an action
                // dialog for the selected channel.
                if (controlsVisible) {
                    videoView.g();
                } else if (channelGrid != null && channelAdapter != null) {
                    int selected = channelGrid.getSelectedItemPosition();
                    Vector<Channel> shown = showingFavorites ? favoriteChannels : channelAdapter.category.channels;
                    // The selection is bounds-checked against the list backing the grid; with no
                    // valid selection no dialog opens.
                    Channel channel = selected >= 0 && selected < shown.size() ? shown.get(selected) : null;
                    if (channel != null) {
                        try {
                            Dialog dialog = new Dialog(this);
                            View view = getLayoutInflater().inflate(R.layout.custom_tv_dialog, null);
                            Button favoriteButton = (Button) view.findViewById(R.id.movies_button);
                            Button seriesButton = (Button) view.findViewById(R.id.series_button);
                            Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
                            // The first button's label follows the view: remove in favourites, add
                            // otherwise.
                            favoriteButton.setText(showingFavorites ? "Remove From Favourites" : "Add To Favourites");
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(view);
                            dialog.setCancelable(false);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cancelButton.setOnClickListener(new CloseDialogOnClickListener(this, dialog));
                            favoriteButton.setOnClickListener(new MoviesClickListener(this, channel, dialog));
                            seriesButton.setOnClickListener(new SeriesClickListener(this, channel, dialog));
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (keyCode == AppConfig.keyEpg) {
                try {
                    // The EPG key opens the weekly EPG for the highlighted channel after calling
                    // f() on the video view; request code 7 makes onActivityResult play
                    // currentChannel again on return.
                    if (selectedChannel != null) {
                        videoView.f();
                        Intent intent = new Intent(this, EPGOfWeekActivity.class);
                        intent.putExtra("currentChannelObj", selectedChannel);
                        startActivityForResult(intent, 7);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == AppConfig.keyInfo) {
                if (controlsVisible) {
                    // The info key cycles in fullscreen. A hidden overlay is shown with the EPG
                    // panel; an overlay shown with the EPG panel visible hides both; an overlay
                    // shown without it adds the panel. Setting controlsHidden stops the auto-hide
                    // loop from re-posting itself.
                    if (channelInfoLayout.getVisibility() == 8) {
                        channelInfoLayout.setVisibility(0);
                        if (epgLayout != null) {
                            epgLayout.setVisibility(0);
                        }
                        controlsHidden = true;
                    } else if (epgLayout == null || epgLayout.getVisibility() != 8) {
                        channelInfoLayout.setVisibility(8);
                        hideEpgLayout();
                    } else {
                        if (epgLayout != null) {
                            epgLayout.setVisibility(0);
                        }
                        controlsHidden = true;
                    }
                }
            } else if (keyCode == AppConfig.keyFavorite) {
                try {
                    if (channelGrid != null && channelAdapter != null) {
                        Channel channel = showingFavorites ? favoriteChannels.get(channelGrid.getSelectedItemPosition())
                                : channelAdapter.category.channels.get(channelGrid.getSelectedItemPosition());
                        if (channel != null) {
                            // In fullscreen the favourite key acts on the playing channel;
                            // otherwise it acts on the grid selection.
                            if (controlsVisible) {
                                Channel playing = currentChannel;
                                if (playing != null) {
                                    if (showingFavorites) {
                                        try {
                                            if (favoritesDb != null) {
                                                // Removal mirrors the long-press dialog: delete,
                                                // reload favourites from the database, refresh the
                                                // grid and reset the count.
                                                favoritesDb.removeChannel(playing, AppConfig.signature);
                                                Toast.makeText(getBaseContext(), "Removed From Favorites.", 1).show();
                                                favoriteChannels.clear();
                                                favoriteChannels.addAll(favoritesDb.getChannels(AppConfig.signature));
                                                favoritesAdapter.notifyDataSetChanged();
                                                channelGrid.invalidate();
                                                if (channelsCount != null && favoriteChannels != null) {
                                                    channelCount = favoriteChannels.size();
                                                    channelsCount.setText("(1/" + channelCount + ")");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (favoritesDb != null) {
                                        Toast toast;
                                        // Adding checks containsChannel first, so a channel is
                                        // stored at most once.
                                        if (favoritesDb.containsChannel(playing.channelId, AppConfig.signature)) {
                                            toast = Toast.makeText(getBaseContext(), "Already In Favorites.", 1);
                                        } else {
                                            favoritesDb.addChannel(currentChannel, AppConfig.signature);
                                            toast = Toast.makeText(getBaseContext(), "Added To Favorites.", 1);
                                        }
                                        toast.show();
                                    }
                                }
                            } else if (showingFavorites) {
                                try {
                                    if (favoritesDb != null) {
                                        favoritesDb.removeChannel(channel, AppConfig.signature);
                                        Toast.makeText(this, "Removed From Favorites.", 1).show();
                                        favoriteChannels.clear();
                                        favoriteChannels.addAll(favoritesDb.getChannels(AppConfig.signature));
                                        favoritesAdapter.notifyDataSetChanged();
                                        channelGrid.invalidate();
                                        if (channelsCount != null && favoriteChannels != null) {
                                            channelCount = favoriteChannels.size();
                                            channelsCount.setText("(1/" + channelCount + ")");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (favoritesDb != null) {
                                Toast toast;
                                if (favoritesDb.containsChannel(channel.channelId, AppConfig.signature)) {
                                    toast = Toast.makeText(this, "Already In Favorites.", 1);
                                } else {
                                    favoritesDb.addChannel(channel, AppConfig.signature);
                                    toast = Toast.makeText(this, "Added To Favorites.", 1);
                                }
                                toast.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == AppConfig.keyChannelUp && controlsVisible) {
                playNextChannel();
            } else if (keyCode == AppConfig.keyChannelDown && controlsVisible) {
                playPreviousChannel();
            }
        }
        // Every path except Back in fullscreen also passes the key to the default handler.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the short EPG for one channel on a worker thread and hands it to updateEpgInfo on
     * the UI thread.
     */
    public final class EpgLoadTask implements Runnable {
        public EpgSchedule epgResult;
        public ChannelsNewActivity3 activity;
        public String channelId;
        public Channel channel;

        public EpgLoadTask(ChannelsNewActivity3 activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            this.epgResult = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, this.channelId);
            // A null result leaves the channel's cached EPG and the screen unchanged.
            if (this.epgResult == null)
                return;
            // Cached on the channel, so playChannel can reuse it while loadedAt is less than five
            // minutes old and the refresh loop can read it.
            this.channel.extra = this.epgResult;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ChannelsNewActivity3.this.updateEpgInfo(ChannelsNewActivity3.EpgLoadTask.this.epgResult);
                }
            });
        }
    }

    /**
     * One queued page load. A null group means the category list; otherwise it covers pages start
     * to end of that category.
     */
    public final class DownloadRequest {
        public ChannelCategory group;
        public int start;
        public int end;

        public DownloadRequest(final ChannelCategory group, final int start, final int end) {
            this.group = group;
            this.start = start;
            this.end = end;
        }

        @Override
        public final boolean equals(Object paramObject) {
            if ((paramObject instanceof DownloadRequest)) {
                DownloadRequest localDownloadRequest = (DownloadRequest) paramObject;
                // Two null-group requests are equal whatever their range, so only one
                // category-list load can be queued. Non-null groups match on id ignoring case plus
                // start and end: (news,2,3) equals (NEWS,2,3) but not (news,3,4).
                if (((localDownloadRequest.group == null) && (this.group == null)) || ((localDownloadRequest.group != null) && (this.group != null) && (localDownloadRequest.group.id.equalsIgnoreCase(this.group.id)) && (localDownloadRequest.start == this.start) && (localDownloadRequest.end == this.end)))
                    return true;
            }
            return false;
        }
    }

    public final class ChannelPageLoadTask extends AsyncTask<String, String, String> {
        /**
         * Set by startNextDownload when a newer task replaces this one; checked only at the bottom
         * of the retry loop.
         */
        public boolean cancelled;
        public ChannelsNewActivity3 activity;
        public int startIndex;
        public int endIndex;
        public ChannelCategory group;

        public ChannelPageLoadTask(ChannelsNewActivity3 activity, ChannelCategory group, int startIndex, int endIndex) {
            this.activity = activity;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.group = group;
        }

        @Override
        protected final String doInBackground(String... params) {
            activity.loading = true;
            boolean retry = false;
            int attempts = 0;
            do {
                // Opens a new session when none exists or the server rejected the previous one
                if (retry || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    // Status 0 continues; a non-zero status other than 2 ends the task here
                    // without data, leaving onPostExecute to report the error.
                    int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (status == 2) {
                        throw null;
                    }
                    if (status != 0) {
                        return null;
                    }
                }
                if (group != null) {
                    // The returned vector is only tested for emptiness; the grid reads
                    // group.channels. At most five requests are made: the first call plus four
                    // more while results stay empty, the counter going 1 to 4 before the break.
                    Vector localVector = ApiClient.getChannels(PendingStreamHolder.pendingUrl, group, startIndex, endIndex);
                    ChannelsNewActivity3.this.categoryRetries = 1;
                    while (localVector.isEmpty()) {
                        localVector = ApiClient.getChannels(PendingStreamHolder.pendingUrl, group, startIndex, endIndex);
                        if (ChannelsNewActivity3.this.categoryRetries > 3)
                            break;
                        ChannelsNewActivity3.this.categoryRetries++;
                    }
                    try {
                        // The count text takes its total from the category's position field.
                        ChannelsNewActivity3.this.channelCount = group.position;
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                    }
                    group.name.equalsIgnoreCase("ALL");
                } else {
                    Vector categories = ApiClient.getCategories(PendingStreamHolder.pendingUrl);
                    // A 403 on the category request opens a new session for another pass, and
                    // attempts caps this at three category requests: after three 403s, attempts
                    // reaches 3 and the loop ends.
                    retry = ApiClient.lastStatusCode == 403 && ++attempts < 3;
                    if (!categories.isEmpty()) {
                        ContentCache.addChannels(categories, ChannelsNewActivity3.this);
                        // Categories are cached before publishProgress so onProgressUpdate can
                        // build the category list from ContentCache.
                        publishProgress(params);
                        // The first category's first page is then fetched with the same retry
                        // pattern of up to five calls.
                        Vector localVector = ApiClient.getChannels(PendingStreamHolder.pendingUrl, ContentCache.getChannels().get(0), startIndex, endIndex);
                        ChannelsNewActivity3.this.firstCategoryRetries = 1;
                        while (localVector.isEmpty()) {
                            localVector = ApiClient.getChannels(PendingStreamHolder.pendingUrl, ContentCache.getChannels().get(0), startIndex, endIndex);
                            if (ChannelsNewActivity3.this.firstCategoryRetries > 3)
                                break;
                            ChannelsNewActivity3.this.firstCategoryRetries++;
                        }
                        try {
                            ChannelsNewActivity3.this.channelCount = ContentCache.getChannels().get(0).position;
                            return null;
                        } catch (Exception localException3) {
                            localException3.printStackTrace();
                            return null;
                        }
                    }
                }
            } while (retry && !cancelled);
            return null;
        }

        @Override
        protected final void onPostExecute(String paramString) {
            ChannelsNewActivity3 activity = this.activity;
            ChannelCategory category = this.group;
            // On a destroyed screen nothing is touched and the queue does not advance.
            if (activity.destroyed) {
                return;
            }
            try {
                if (activity.channelsCount != null)
                    activity.channelsCount.setText(activity.selectedPosition + " / " + activity.channelCount);

                // Without an adapter, one is created for this group, or for the first cached
                // category after a category-list load; otherwise the existing one is refreshed.
                if (activity.channelAdapter == null) {
                    if (category == null)
                        category = ContentCache.getChannels().get(0);
                    if (category != null) {
                        activity.channelAdapter = activity.new ChannelGridAdapter(activity);
                        activity.channelAdapter.setGroup(category);
                        activity.channelGrid.setAdapter(activity.channelAdapter);
                    }
                } else {
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelGrid.invalidate();
                }

                // The head is this task's request, since startNextDownload runs only the head and
                // loading blocks any other task; removing it lets the next request start.
                activity.downloadQueue.remove(0);
                activity.loading = false;
                activity.startNextDownload();
                // lastStatusCode 0 means success; any other value shows one error dialog unless
                // one is already showing.
                if (ApiClient.lastStatusCode == 0)
                    return;

                if (activity.alertDialog != null && activity.alertDialog.isShowing())
                    return;
                // AppConfig.selectedIndex 1 picks the account-expired wording; any other value
                // picks the connection-error wording.
                if (AppConfig.selectedIndex == 1) {
                    activity.alertDialog = new AlertDialog.Builder(activity).create();
                    activity.alertDialog.setTitle("Account Expired");
                    activity.alertDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
                    activity.alertDialog.setButton(-1, "OK", new DialogCancelClickListener());
                    activity.alertDialog.setOnDismissListener(new ChannelsNewDismissListener(activity));
                } else {
                    activity.alertDialog = new AlertDialog.Builder(activity).create();
                    activity.alertDialog.setTitle("Error ");
                    activity.alertDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
                    activity.alertDialog.setButton(-1, "OK", new CancelDialogListener3());
                    activity.alertDialog.setOnDismissListener(new ChannelsNewDismissListener(activity));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                activity.alertDialog.show();
            } catch (Exception localException) {
            }
        }

        @Override
        protected final void onProgressUpdate(String... paramArrayOfString) {
            ChannelsNewActivity3 activity = ChannelsNewActivity3.this;
            ChannelCategory category = this.group;
            // The first update installs the category list, focuses it and selects row 0;
            // categorySelected is still false then, so this selection changes no category.
            if (activity.firstLoad) {
                activity.categoryList.setAdapter(new LockedCategoryAdapter(activity, ContentCache.getChannelNames(), 0));
                activity.categoryList.invalidate();
                activity.firstLoad = false;
                activity.categoryList.requestFocus();
                activity.categoryList.setSelection(0);
            } else {
                if (category == null)
                    category = ContentCache.getChannels().get(0);
                if ((activity.channelAdapter == null) && (category != null)) {
                    activity.channelAdapter = activity.new ChannelGridAdapter(activity);
                    activity.channelAdapter.setGroup(category);
                    activity.channelGrid.setAdapter(activity.channelAdapter);
                } else {
                    // Later updates only refresh an existing adapter, and only while a load is
                    // running.
                    if ((activity.channelAdapter == null) || (!activity.loading)) {
                        return;
                    }
                    activity.channelAdapter.notifyDataSetChanged();
                }
                activity.channelGrid.invalidate();
            }
        }
    }

    /**
     * Gets a playable link for a channel whose link must come from the server, then starts
     * playback on the UI thread.
     */
    public final class StreamLoadTask implements Runnable {
        public String streamUrl;
        public ChannelsNewActivity3 activity;
        /**
         * Holds the command text that playChannel passes in, which is what createLink is asked
         * about.
         */
        public String channelId;
        public Channel channel;

        public StreamLoadTask(ChannelsNewActivity3 activity, String channelId, Channel channel) {
            this.activity = activity;
            this.channelId = channelId;
            this.channel = channel;
        }

        @Override
        public final void run() {
            streamUrl = "";
            boolean retry = false;
            int attempts = 0;
            do {
                if (retry || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                    if (status == 2) {
                        throw null;
                    }
                    if (status != 0) {
                        break;
                    }
                }
                // At most three createLink calls while the link stays empty: the first plus two
                // more as streamRetries goes from 1 to 2.
                streamUrl = ApiClient.createLink(PendingStreamHolder.pendingUrl, channelId);
                ChannelsNewActivity3.this.streamRetries = 1;
                while (streamUrl.isEmpty()) {
                    streamUrl = ApiClient.createLink(PendingStreamHolder.pendingUrl, channelId);
                    if (ChannelsNewActivity3.this.streamRetries > 1)
                        break;
                    ChannelsNewActivity3.this.streamRetries++;
                }
                // A 403 allows one more pass with a new session, since attempts must stay below 2.
                retry = ApiClient.lastStatusCode == 403 && ++attempts < 2;
            } while (retry);
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ChannelsNewActivity3 activity = StreamLoadTask.this.activity;
                    Channel channel = StreamLoadTask.this.channel;
                    String url = StreamLoadTask.this.streamUrl;
                    // The UI step runs even when no link was obtained; it plays only when
                    // lastStatusCode is 0.
                    if (activity.videoView.isPlaying()) {
                        activity.videoView.f();
                    }
                    if (ApiClient.lastStatusCode == 0) {
                        HashMap<String, String> map = new HashMap<>();
                        // The same two fixed User-Agent and X-User-Agent headers as in playChannel
                        // go with the stream request.
                        map.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
                        map.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
                        activity.videoView.e(Uri.parse(url), map);
                        activity.videoView.start();
                        // currentChannel changes only after the link is set, so a failed lookup
                        // leaves the previous channel current.
                        activity.currentChannel = channel;
                        // This path always fetches the EPG fresh instead of using playChannel's
                        // five-minute reuse.
                        new Thread(activity.new EpgLoadTask(activity, "" + channel.channelId, channel)).start();
                        try {
                            new ChannelMarkTask().execute(new Integer[]{Integer.valueOf(channel.channelId), Integer.valueOf(channel.commandId)});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the given dialog if it is still showing; the PIN dialog's cancel button uses it.
     */
    public final class DismissDialogListener implements View.OnClickListener {
        private Dialog dialog;

        public DismissDialogListener(Dialog paramDialog) {
            dialog = paramDialog;
        }

        @Override
        public final void onClick(View paramView) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Asks for a PIN before a censored category is shown; the grid changes only when the PIN is
     * accepted.
     */
    public final void showPinDialog(ChannelCategory channelCategory) {
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            int n = R.layout.lock_dialog;
            View view = layoutInflater.inflate(n, null);
            n = R.id.lock_et;
            final EditText editText = (EditText) view.findViewById(n);
            n = R.id.lock_ok_button;
            Button button = (Button) view.findViewById(n);
            n = R.id.lock_cancel_button;
            Button button2 = (Button) view.findViewById(n);
            dialog.requestWindowFeature(1);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View param2View) {
                    // Empty input is rejected before any comparison. The PIN is matched against
                    // AppConfig.serverPort ignoring case. On a match, the category is set up the same
                    // way as an unlocked one.
                    if ((editText.getText().toString().equals("")) || (editText.getText().toString().equals(null))) {
                        Toast.makeText(ChannelsNewActivity3.this, "Field cannot be empty", 0).show();
                        return;
                    }
                    if (!editText.getText().toString().equalsIgnoreCase(AppConfig.serverPort)) {
                        Toast.makeText(ChannelsNewActivity3.this, "Incorrect Pin", 0).show();
                        return;
                    }
                    if (ChannelsNewActivity3.this.channelAdapter == null)
                        ChannelsNewActivity3.this.channelAdapter = ChannelsNewActivity3.this.new ChannelGridAdapter(ChannelsNewActivity3.this);

                    ChannelsNewActivity3.this.channelAdapter.setGroup(channelCategory);
                    if (channelCategory.position == 0 || channelCategory.channels.size() < channelCategory.limit)
                        ChannelsNewActivity3.this.addDownload(channelCategory, 0, 1);

                    ChannelsNewActivity3.this.channelAdapter.notifyDataSetChanged();
                    ChannelsNewActivity3.this.channelGrid.setAdapter(ChannelsNewActivity3.this.channelAdapter);
                    if ((ChannelsNewActivity3.this.channelsCount != null) && (channelCategory != null)) {
                        ChannelsNewActivity3.this.channelCount = channelCategory.position;
                        ChannelsNewActivity3.this.channelsCount.setText("1 / " + ChannelsNewActivity3.this.channelCount);
                    }
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });
            // Cancel only closes the dialog and leaves the previous category in the grid.
            button2.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
    }

    /**
     * Closes the current server session in the background; errors are only logged.
     */
    public final class ServerCloseTask extends AsyncTask<Integer, String, String> {
        @Override
        public final String doInBackground(Integer... paramVarArgs) {
            try {
                ApiClient.closeSession(PendingStreamHolder.pendingUrl);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Appends a request unless an equal one is already queued, then tries to start the queue.
     * Example: cells 40 to 59 of a 20-per-page category all ask for page 2, and only the first
     * call adds (cat,2,3).
     */
    public final void addDownload(ChannelCategory category, int start, int end) {
        DownloadRequest downloadRequest = new DownloadRequest(category, start, end);
        Iterator<DownloadRequest> it = this.downloadQueue.iterator();
        boolean added = false;
        while (it.hasNext()) {
            if (it.next().equals(downloadRequest)) {
                added = true;
                Log.d("downloads", "found same download item " + start + " " + end);
                break;
            }
        }

        if (!added) {
            this.downloadQueue.add(downloadRequest);
        }
        // Called even for duplicates; it does nothing while a task is running.
        startNextDownload();
    }

    public final void playChannel(Channel channel) {
        // A null channel changes nothing.
        if (channel != null) {
            if (this.programDurationText != null) {
                // The duration text stays hidden until EPG progress for the new channel is drawn.
                this.programDurationText.setVisibility(4);
            }

            // The timeshift icon shows when archive is anything other than "0".
            if (!(this.timeshiftLogo == null || channel.archive.equals("0"))) {
                this.timeshiftLogo.setVisibility(0);
            } else if (this.timeshiftLogo != null) {
                this.timeshiftLogo.setVisibility(8);
            }
            // Pending replays for the previous channel are removed and the error flag cleared, so
            // a later completion can again queue a replay.
            handler.removeCallbacks(this.replayRunnable);
            this.errorOccurred = false;
            String videoId = channel.cmd;
            // The command may be prefixed by a player name followed by a space
            int formatEndIndex = videoId.indexOf(" ");
            if (formatEndIndex > 0) {
                videoId = videoId.substring(formatEndIndex + 1);
            }

            final String url = videoId;
            // Channels with useHttpTmpLink get their link from the server: labels and logo are set
            // now, and StreamLoadTask handles playback, currentChannel and the EPG.
            if (channel.useHttpTmpLink) {
                this.viewingChannelText.setText(channel.name);
                this.channelFullName.setText(channel.number + ". " + channel.name);
                try {
                    ImageRequest localImageRequest;
                    if (channel.logoUrl.isEmpty()) {
                        localImageRequest = ImageLoader.with(this).load(R.drawable.placefinal2);
                    } else {
                        localImageRequest = ImageLoader.with(this).load(channel.logoUrl);
                        localImageRequest.placeholder(R.drawable.placefinal2);
                        localImageRequest.error(R.drawable.placefinal2);
                    }
                    localImageRequest.into(this.channelLogo, null);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }

                // The stream link has to be requested from the server first
                new Thread(new StreamLoadTask(this, url, channel)).start();
                return;
            }
            if (videoView.isPlaying()) {
                videoView.f();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
            map.put("X-User-Agent", "Model: MAG250; Link: Ethernet");

            // On the direct path the stripped command is the stream URL, sent with fixed
            // User-Agent and X-User-Agent headers.
            videoView.e(Uri.parse(videoId), map);
            videoView.start();
            // currentChannel is set right after start(), before any playback event arrives.
            currentChannel = channel;
            this.viewingChannelText.setText(channel.name);
            this.channelFullName.setText(channel.number + ". " + channel.name);
            try {
                ImageRequest localImageRequest1;
                if (channel.logoUrl.isEmpty()) {
                    localImageRequest1 = ImageLoader.with(this).load(R.drawable.placefinal2);
                } else {
                    localImageRequest1 = ImageLoader.with(this).load(channel.logoUrl);
                    localImageRequest1.placeholder(R.drawable.placefinal2);
                    localImageRequest1.error(R.drawable.placefinal2);
                }
                localImageRequest1.into(this.channelLogo, null);
            } catch (Exception localException) {
                localException.printStackTrace();
            }

            // EPG data older than five minutes is reloaded
            if (channel.extra == null || System.currentTimeMillis() - channel.extra.loadedAt.getTime() > 300000) {
                new Thread(new EpgLoadTask(this, "" + channel.channelId, channel)).start();
            } else {
                // A fresh cached EPG is drawn at once, without a network call.
                updateEpgInfo(channel.extra);
            }
            try {
                // Reports the channel id and commandId to the server in the background.
                new ChannelMarkTask().execute(new Integer[]{Integer.valueOf(channel.channelId), Integer.valueOf(channel.commandId)});
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }

    /**
     * Only the first two programmes are used: index 0 is the current programme and index 1 the
     * next. The method returns "start - end     name" for the current programme, or null when the
     * schedule is empty. Progress is read from currentChannel.extra, not from the argument. The EPG
     * tasks store their result there before calling this.
     */
    public final String updateEpgInfo(EpgSchedule schedule) {
        Vector<EpgSchedule.EpgProgram> programs = schedule.programs;
        // The short list is rebuilt from scratch and ends with at most two rows, the current and
        // the next programme.
        shortEpgAdapter.clear();
        String currentName = null;
        String currentTime = null;
        String nextName = null;
        String nextTime = null;
        String currentInfo = null;
        String currentDesc = null;
        int index = 0;
        for (EpgSchedule.EpgProgram program : programs) {
            if (index > 1) {
                break;
            }
            shortEpgAdapter.add(program.startTime + " - " + program.title);
            if (index == 0) {
                currentInfo = program.startTime + " - " + program.endTime + "     " + program.title;
                currentDesc = program.description;
                currentName = program.title;
                currentTime = program.startTime + " - " + program.endTime;
            }
            if (index == 1) {
                nextName = program.title;
                nextTime = program.startTime + " - " + program.endTime;
            }
            index++;
        }
        shortEpgAdapter.notifyDataSetChanged();
        shortEpgList.invalidate();
        // Without a current programme the labels are cleared and both bars reset to 0.
        if (epgCurrentProgram != null && channelFullProgram != null && currentProgramTime != null && currentName != null && currentTime != null) {
            channelFullProgram.setText(currentName);
            currentProgramTime.setText(currentTime);
            epgCurrentProgram.setText(currentName);
        } else {
            channelFullProgram.setText("");
            currentProgramTime.setText("");
            epgCurrentProgram.setText("");
            if (progressBar != null) {
                progressBar.setProgress(0);
            }
            if (progressBar2 != null) {
                progressBar2.setProgress(0);
            }
        }
        if (nextProgram != null && nextProgramTime != null && nextName != null && nextTime != null) {
            nextProgram.setText(nextName);
            nextProgramTime.setText(nextTime);
        } else {
            nextProgram.setText("");
            nextProgramTime.setText("");
        }
        if (viewingChannelProgram != null && currentInfo != null) {
            viewingChannelProgram.setText(currentInfo);
        } else {
            viewingChannelProgram.setText("");
        }
        if (epgCurrentProgramDesc != null && viewingChannelDesc != null && currentDesc != null) {
            viewingChannelDesc.setText(currentDesc);
            epgCurrentProgramDesc.setText(currentDesc);
        } else {
            viewingChannelDesc.setText("");
            epgCurrentProgramDesc.setText("");
        }
        try {
            // Progress needs a playing channel with a non-empty schedule; otherwise only the
            // labels above change.
            if (currentChannel == null) {
                return currentInfo;
            }
            EpgSchedule epgSchedule = currentChannel.extra;
            if (epgSchedule == null || epgSchedule.programs.isEmpty()) {
                return currentInfo;
            }
            Calendar localCalendar = Calendar.getInstance();
            programStartText = String.valueOf(currentChannel.extra.programs.get(0).startTimeLabel);
            nowTimeText = timeFormat.format(localCalendar.getTime());
            Date dateStart = timeFormat.parse(programStartText);
            Date now = timeFormat.parse(nowTimeText);
            int progress;
            // Midnight is handled as in the refresh loop: a PM start with an AM clock adds
            // 86400000 ms, one day, to the negative difference.
            if ((programStartText.contains("PM") || programStartText.contains("pm")) && (nowTimeText.contains("AM") || nowTimeText.contains("am"))) {
                long diff = now.getTime() - dateStart.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));
                int minutes = (int) (diff / (1000 * 60)) % 60;
                int seconds = (int) (diff / 1000) % 60;
                long position = (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds) * 1000;
                programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                position = position + 86400000;
                progress = timeFormatter.getProgressPercentage(position, programDuration);
            } else {
                long diff = now.getTime() - dateStart.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));
                int minutes = (int) (diff / (1000 * 60)) % 60;
                int seconds = (int) (diff / 1000) % 60;
                long position = (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds) * 1000;
                programDuration = currentChannel.extra.programs.get(0).duration * 1000;
                // Example: start 10:00 PM, now 10:30 PM, duration 3600 s gives position 1800000 ms
                // and programDuration 3600000 ms for getProgressPercentage, and the text "60 Min".
                progress = timeFormatter.getProgressPercentage(position, programDuration);
            }
            progressBar.setProgress(progress);
            progressBar2.setProgress(progress);
            if (programDurationText != null) {
                programDurationText.setVisibility(0);
                programDurationText.setText(TimeUnit.MILLISECONDS.toMinutes(programDuration) + " Min");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return currentInfo;
    }

    /**
     * Returns the video to the preview box and the grid to focus.
     */
    public final void exitFullscreen() {
        if (showingFavorites) {
            // Restores the grid selection to the last played position when it still lies inside
            // the backing list.
            if (selectedIndex < favoriteChannels.size()) {
                channelGrid.setSelection(selectedIndex);
            }
        } else if (selectedIndex < channelAdapter.category.channels.size()) {
            channelGrid.setSelection(selectedIndex);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) this.videoView.getLayoutParams();
        float density = dm.density;
        // The preview box size and offset are in dp scaled by density: at density 1.5 it is 420 by
        // 237 px, placed 1425 px from the left and 150 px from the top.
        Params.width = (int) (280.0f * density);
        Params.height = (int) (158.0f * density);
        Params.leftMargin = (int) (950.0f * density);
        Params.topMargin = (int) (density * 100.0f);
        channelInfoLayout.setVisibility(8);
        hideEpgLayout();
        videoView.setLayoutParams(Params);
        videoView.clearFocus();
        videoView.setFocusable(false);
        // Clearing controlsVisible returns keys and clicks to grid mode, and focus goes back to
        // the grid.
        controlsVisible = false;
        channelGrid.requestFocus();
        HomeActivity.hideSystemUi(this);
    }

    public final void enterFullscreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // -1 is MATCH_PARENT, so with zero margins the video fills its parent layout.
        Params.width = -1;
        Params.height = -1;
        Params.alignWithParent = true;
        Params.leftMargin = 0;
        Params.topMargin = 0;
        Params.rightMargin = 0;
        videoView.setLayoutParams(Params);
        // The video becomes focusable and takes focus from the grid.
        videoView.setFocusable(true);
        videoView.requestFocus();
        controlsVisible = true;

        // An overlay that is already visible only has its timer restarted; otherwise the auto-hide
        // loop starts, with its first check after one second, and the overlay is shown.
        if (this.channelInfoLayout.getVisibility() == 0) {
            lastControlTouch = SystemClock.uptimeMillis();
        } else {
            controlsHidden = false;
            new Handler().postDelayed(autoHideRunnable, 1000);
            lastControlTouch = SystemClock.uptimeMillis();
            this.channelInfoLayout.setVisibility(0);
        }
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Moves one channel down the list backing the grid and plays it; at the end of the list it
     * replays the current channel.
     */
    public final void playNextChannel() {
        try {
            Channel channel;
            if (showingFavorites) {
                if (selectedIndex + 1 < favoriteChannels.size()) {
                    int i = selectedIndex + 1;
                    selectedIndex = i;
                    videoView.f();
                    channel = favoriteChannels.get(selectedIndex);
                } else {
                    channel = currentChannel;
                }
            } else {
                ChannelCategory shown = channelAdapter.category;
                int size = shown.channels.size();
                int idx = selectedIndex + 1;
                if (idx < size) {
                    selectedIndex = idx;
                    ChannelCategory category = currentCategory;
                    // Request the next page when the last loaded channel is reached
                    if (size < category.position && ++idx == size) {
                        // Example: limit 20, 40 of 120 loaded, moving from 38 to 39: idx becomes
                        // 40, which equals size, so page 2 is queued as (cat,2,3). Nothing is
                        // queued once every channel is loaded.
                        int page = idx / category.limit;
                        addDownload(category, page, page + 1);
                    }
                    videoView.f();
                    channel = shown.channels.get(selectedIndex);
                } else {
                    channel = currentChannel;
                }
            }
            // At the end of the list channel is currentChannel, so the same channel starts again.
            playChannel(channel);
            // In fullscreen each change shows the overlay, or restarts its five-second timer when
            // it is already shown.
            if (controlsVisible) {
                if (this.channelInfoLayout.getVisibility() == 0) {
                    lastControlTouch = SystemClock.uptimeMillis();
                    return;
                }
                controlsHidden = false;
                new Handler().postDelayed(autoHideRunnable, 1000);
                lastControlTouch = SystemClock.uptimeMillis();
                this.channelInfoLayout.setVisibility(0);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Moves one channel up and plays it; at index 0 it replays the current channel, and no pages
     * are queued going upward.
     */
    public final void playPreviousChannel() {
        try {
            Channel channel;
            if (showingFavorites) {
                int idx = selectedIndex - 1;
                if (idx >= 0) {
                    selectedIndex = idx;
                    videoView.f();
                    channel = favoriteChannels.get(selectedIndex);
                } else {
                    channel = currentChannel;
                }
            } else {
                ChannelCategory category = channelAdapter.category;
                int idx = selectedIndex - 1;
                if (idx >= 0) {
                    selectedIndex = idx;
                    videoView.f();
                    channel = category.channels.get(selectedIndex);
                } else {
                    channel = currentChannel;
                }
            }
            playChannel(channel);
            if (controlsVisible) {
                if (this.channelInfoLayout.getVisibility() == 0) {
                    lastControlTouch = SystemClock.uptimeMillis();
                    return;
                }
                controlsHidden = false;
                new Handler().postDelayed(autoHideRunnable, 1000);
                lastControlTouch = SystemClock.uptimeMillis();
                this.channelInfoLayout.setVisibility(0);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Starts the head of the queue when nothing is loading, so at most one page task runs at a
     * time.
     */
    public final void startNextDownload() {
        if (!this.downloadQueue.isEmpty() && !this.loading) {
            DownloadRequest req = this.downloadQueue.get(0);
            this.loading = true;
            if (this.downloadTask != null) {
                // The previous task is only flagged, not cancelled; its retry loop stops at its
                // next check.
                this.downloadTask.cancelled = true;
            }
            this.downloadTask = new ChannelPageLoadTask(this, req.group, req.start, req.end);
            String[] strArr = new String[0];
            // The request stays at the head of the queue until this task's onPostExecute removes
            // it.
            this.downloadTask.execute(strArr);
        }
    }

    /**
     * Fetches the EPG for the highlighted grid channel and fills the short list with every
     * returned programme, leaving labels and progress bars unchanged.
     */
    public final class ShortEpgLoadTask implements Runnable {
        public EpgSchedule epgResult;
        public ChannelsNewActivity3 activity;
        public String channelId;
        public Channel channel;

        public ShortEpgLoadTask(ChannelsNewActivity3 activity, String str, Channel channel) {
            this.activity = activity;
            this.channelId = str;
            this.channel = channel;
        }

        @Override
        public final void run() {
            this.epgResult = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, this.channelId);
            if (this.epgResult == null) {
                return;
            }
            // The result is also cached on the channel, so playing it within five minutes reuses
            // it.
            this.channel.extra = this.epgResult;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ChannelsNewActivity3 activity = ChannelsNewActivity3.this;
                    Vector<EpgSchedule.EpgProgram> programs = ShortEpgLoadTask.this.epgResult.programs;
                    activity.shortEpgAdapter.clear();
                    for (EpgSchedule.EpgProgram program : programs) {
                        program.displayTime.split(" ");
                        activity.shortEpgAdapter.add(program.startTime + " - " + program.title);
                    }
                    activity.shortEpgAdapter.notifyDataSetChanged();
                    activity.shortEpgList.invalidate();
                }
            });
        }
    }

    /**
     * Grid adapter for a server category: it shows category.position cells, and cells beyond the
     * loaded channels queue their page.
     */
    public final class ChannelGridAdapter extends BaseAdapter {
        public ChannelCategory category;
        public int lastItemId = -1;
        public LayoutInflater inflater;

        public ChannelGridAdapter(Context context) {
            this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        }

        @Override
        public final int getCount() {
            // category.position serves as the total channel count, so cells not yet loaded are
            // counted too.
            return this.category.position;
        }

        @Override
        public final Object getItem(int position) {
            if (position < 0) {
                return null;
            }
            if (this.category.id.equalsIgnoreCase("*")) {
                if (position < this.category.channels.size() || position >= this.category.position) {
                    return this.category.channels.size();
                }
            } else {
                if (position < this.category.channels.size() || position >= this.category.position) {
                    return this.category.channels.get(position);
                }
            }
            // The channel is not loaded yet: request its page
            ChannelCategory group = this.category;
            // Example: position 45 with limit 20 queues page 2 (45 / 20) as (group,2,3) and
            // returns null.
            int page = position / group.limit;
            ChannelsNewActivity3.this.addDownload(group, page, page + 1);
            return null;
        }

        @Override
        public final long getItemId(int position) {
            this.lastItemId = position;
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell view is reused when one is given.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.text_item8, parent, false);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.chan_name);
            ImageView logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
            ImageView timeshiftView = (ImageView) convertView.findViewById(R.id.timeshift_clock);
            ImageRequest request;
            if (this.category.id.equalsIgnoreCase("*")) {
                // An unloaded cell gets an empty name and queues its page; further draws of cells
                // on the same page are dropped as duplicates by addDownload.
                if ((position >= this.category.channels.size()) && (position < this.category.position)) {
                    ChannelCategory group = this.category;
                    int page = position / group.limit;
                    ChannelsNewActivity3.this.addDownload(group, page, page + 1);
                    nameView.setText("");
                    return convertView;
                }
                Channel channel = this.category.channels.get(position);
                nameView.setText(channel.number + "  " + channel.name);
                // The clock icon shows for channels whose archive is not "0".
                if (!channel.archive.equals("0")) {
                    timeshiftView.setVisibility(0);
                } else {
                    timeshiftView.setVisibility(8);
                }
                try {
                    if (channel.logoUrl.isEmpty()) {
                        request = ImageLoader.with(ChannelsNewActivity3.this).load(R.drawable.placefinal2);
                    } else {
                        request = ImageLoader.with(ChannelsNewActivity3.this).load(channel.logoUrl);
                        request.placeholder(R.drawable.placefinal2);
                    }
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                    return convertView;
                }
            } else {
                if ((position >= this.category.channels.size()) && (position < this.category.position)) {
                    ChannelCategory group = this.category;
                    int page = position / group.limit;
                    ChannelsNewActivity3.this.addDownload(group, page, page + 1);
                    nameView.setText("");
                    return convertView;
                }
                Channel channel = this.category.channels.get(position);
                nameView.setText(channel.number + "  " + channel.name);
                if (!channel.archive.equals("0")) {
                    timeshiftView.setVisibility(0);
                } else {
                    timeshiftView.setVisibility(8);
                }
                try {
                    if (channel.logoUrl.isEmpty()) {
                        request = ImageLoader.with(ChannelsNewActivity3.this).load(R.drawable.placefinal2);
                    } else {
                        request = ImageLoader.with(ChannelsNewActivity3.this).load(channel.logoUrl);
                        request.placeholder(R.drawable.placefinal2);
                    }
                } catch (Exception localException1) {
                    localException1.printStackTrace();
                    return convertView;
                }
            }
            try {
                // The logo loads asynchronously into the cell, with placefinal2 shown in the
                // meantime.
                request.into(logoView, null);
            } catch (Exception localException3) {
                localException3.printStackTrace();
            }
            return convertView;
        }

        public final void setGroup(ChannelCategory group) {
            // Also records the group as currentCategory, which playNextChannel uses to decide on
            // prefetching.
            this.category = group;
            ChannelsNewActivity3.this.currentCategory = group;
        }
    }

    /**
     * Background task that reports a channel as watched; both playback paths start it.
     */
    public final class ChannelMarkTask extends AsyncTask<Integer, String, String> {

        @Override
        public final String doInBackground(Integer... paramVarArgs) {
            try {
                // Argument 0 is the channel id and argument 1 its commandId. Failures are only
                // logged.
                ApiClient.markWatched(PendingStreamHolder.pendingUrl, paramVarArgs[0], paramVarArgs[1]);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            return "";
        }
    }
}
