package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.ChannelCategory;
import app.ui.ContentCache;
import app.ui.EmptyCompletionListener;
import app.ui.MediaPreparedListener;
import app.ui.RadioErrorListener;
import app.ui.RadioPlayerRequest;
import app.ui.RadioResponseListener;
import app.ui.VolleyErrorLogListener2;

/**
 * Full-screen radio player. It loads the live stream list into a grid, plays the tapped entry with
 * IjkMediaPlayer and shows the elapsed time.
 */
public class RadioPlayerActivity extends Activity {

    public RelativeLayout topLayout;
    public GridView channelGrid;
    public IjkMediaPlayer mediaPlayer;
    public Vector<Channel> categories = new Vector<Channel>();
    public Vector<app.model.ChannelItem> channels = new Vector<app.model.ChannelItem>();
    public TextView durationText;
    public Handler handler = new Handler();
    public Runnable progressUpdater;
    public TextView channelNameText;
    public w1.TimeFormatter timeFormatter;
    public HashMap<String, String> requestParams;
    public RadioPlayerActivity.LoadChannelsTask loadTask;
    public static int screenWidth, screenHeight;
    public androidx.appcompat.app.b_2 dialog = null;
    public ArrayList pendingItems = new ArrayList();
    public static boolean isStopped = false;
    public DisplayMetrics displayMetrics;

    /**
     * Replaces any current player. The old one is stopped and released first, so only one stream
     * plays at a time. Any failure is only printed, and mediaPlayer may be left null.
     */
    public static void playChannel(RadioPlayerActivity activity, app.model.ChannelItem channel) {
        try {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            // The stream address joins loginUsername, username, password and the stream id with
            // "/", for example base/user/pass/1234.
            String url = AppConfig.loginUsername + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId;
            Uri vidUri = Uri.parse(url);
            activity.mediaPlayer = new IjkMediaPlayer();
            activity.mediaPlayer.setDataSource(activity, vidUri);
            activity.mediaPlayer.prepareAsync();
            activity.mediaPlayer.start();
            activity.channelNameText.setText(channel.name);
            activity.mediaPlayer.setOnPreparedListener(new MediaPreparedListener());
            activity.mediaPlayer.setOnCompletionListener(new EmptyCompletionListener());
            activity.mediaPlayer.setOnErrorListener(new RadioErrorListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("RadioPlayerActivity", "metrics density: " + displayMetrics.density);

        // round the reported display size to the nearest standard resolution
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("RadioPlayerActivity", "Height: " + screenHeight);
        // Both bounds are exclusive. 1001–1399 becomes 1080 and 651–799 becomes 720. Anything
        // else, such as 800 or 1400, keeps the reported value.
        if (screenHeight > 1000 && screenHeight < 1400) {
            screenHeight = 1080;
        } else if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }

        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("RadioPlayerActivity", "Width: " + screenWidth);
        // Widths 1851–1999 become 1920 and 1201–1349 become 1280, and other widths are kept. These
        // fields are static, so the values from the most recently created instance are the ones
        // every reader sees.
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }
        Log.d("RadioPlayerActivity", "onCreate: " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        setContentView(R.layout.activity_radio_player);

        try {
            this.topLayout = this.findViewById(R.id.top_relative_layout);
            // The callbacks below set the loaded drawable as the background, or fall back to the
            // settings background colour.
            f1.c_2.c(this).a(this).m(R.drawable.app_settings)
                    .w(new c2.c_2<Drawable>() {
                        @Override
                        public void d(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(RadioPlayerActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void f(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(RadioPlayerActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void h(Drawable drawable) {

                        }

                        @Override
                        public void i(Object drawable1) {
                            topLayout.setBackground((Drawable) drawable1);
                        }
                    });
        } catch (Exception e) {
            // If starting the load throws, the plain settings colour is used instead.
            topLayout.setBackgroundColor(z.a_2.b(RadioPlayerActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView()
                .setSystemUiVisibility(
                        8);

        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();

        channelGrid = this.findViewById(R.id.chan_list);
        durationText = (TextView) this.findViewById(R.id.duration);
        channelNameText = (TextView) this.findViewById(R.id.current_radio_channel);
        timeFormatter = new w1.TimeFormatter();
        // The shared caches are emptied before the list request, so entries left by another screen
        // do not mix with the radio list.
        ContentCache.pendingItems.clear();
        ContentCache.channels.clear();
        ChannelCategory.clearAll();
        Channel.clearAll();
        // Refreshes the elapsed-time text every 1000 ms, starting 500 ms after creation. The loop
        // ends once the static isStopped flag is true.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        final long position = mediaPlayer.getCurrentPosition();
                        durationText.setText(timeFormatter.formatTime(position));
                    }
                    if (!isStopped) {
                        handler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(progressUpdater, 500);

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    final String sig = AppConfig.signature;
                    // The position indexes channels directly, so the grid order must match the
                    // vector order. Clicks before the list arrives do nothing.
                    if (channels != null && !channels.isEmpty()) {
                        app.model.ChannelItem channel = channels.get(i);
                        if (channel != null) {
                            RadioPlayerActivity.playChannel(RadioPlayerActivity.this, channel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        channelGrid.setOnItemSelectedListener(new ChannelSelectionListener());

        final String sig = AppConfig.signature;
        channels.clear();
        // Parameters for the get_live_streams action, using the credentials held in AppConfig.
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_live_streams");
        d1.p_2 stringRequest = e1.m.a(this);
        RadioPlayerRequest playerRequest = new RadioPlayerRequest(this, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, new RadioResponseListener(this), new VolleyErrorLogListener2());
        playerRequest.o = new d1.f_2(10000, 1);
        playerRequest.m = false;
        stringRequest.a(playerRequest);

        // isStopped is static and stays true after an earlier instance is destroyed. Without this
        // reset, the time updater would stop after its first run.
        isStopped = false;
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Runs only when the navigation bar or the status bar has become visible
                        // again.
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 || ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 2000);
                        }
                    }
                });
    }

    public final class LoadChannelsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }


    @Override
    public final void onDestroy() {
        // Setting the flag ends the progress loop at its next run. The background task is then
        // cancelled and dropped.
        isStopped = true;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player is stopped and released as soon as the activity leaves the foreground. onStop
     * repeats the same release, and the null check makes the second pass do nothing.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {

        }
    }
}
