/*
 * Builds the main menu. onCreate hides the system bars, records the screen height and sets the
 * saved wallpaper. It then binds each menu button to open(), which starts a screen chosen from
 * three things: the portal kind, TV or tablet versus phone, and the style and player preferences.
 * It also registers a connectivity receiver, which onDestroy unregisters, and fires two requests:
 * the info line through fetchJson and the public IP lookup. The weather comes later through
 * LocationUpdateRunnable, which gives a WeatherTask this activity as its listener.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import com.selvato.worlditv.LiveTv.ATvBoxExoTvPlayerActivity;

import app.ui.AppConfig;
import app.ui.HomeInfoResponseListener;
import app.ui.PublicIpErrorListener;
import app.ui.PublicIpListener;
import app.ui.SilentErrorListener;
import app.ui.VolleyErrorLogListener3;

/**
 * Main menu: opens each top-level screen of the portal kind logged in (Xtream when a username is
 * set, else the Stalker portal), and shows the info line and the weather of the public IP.
 */
public class HomeActivity extends Activity implements WeatherTask.WeatherListener {

    /**
     * Static, so it keeps the height from the latest onCreate across instances.
     */
    public static int screenHeight;

    public Thread workerThread;
    public ImageView weatherIcon;
    public TextView weatherLocation;
    public TextView weatherTemp;
    public final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    /** TV when the system runs in television mode or at the TV density. */
    public static boolean isTvMode(UiModeManager uiModeManager, int densityDpi) {
        // Either test is enough, so a device at the TV density counts as TV even outside
        // television mode.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || densityDpi == DisplayMetrics.DENSITY_TV;
    }

    public static void hideSystemUi(Activity activity) {
        // The layout flags lay content out as if the bars were hidden. IMMERSIVE_STICKY lets a
        // swipe show the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Fetches a JSON object for LocationResultListener. */
    public static void requestUrl(HomeActivity activity, String url) {
        // Because it goes through fetchJson, LocationResultListener receives an already parsed
        // JSONObject.
        fetchJson(activity, url, new LocationResultListener(activity), new VolleyErrorLogListener3());
    }

    /**
     * Queues a request whose string reply is parsed into a JSONObject before the listener sees it.
     * A reply that is not a JSON object is printed and dropped, and the listener is not called for
     * it.
     */
    private static void fetchJson(Activity activity, String url, final d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
        e1.m.a(activity).a(new e1.k_2(0, url, new d1.q_2.b_2() {
            @Override
            public void a(Object response) {
                try {
                    listener.a(new JSONObject((String) response));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi(this);
        setContentView(R.layout.activity_home);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        // The wallpaper is stored by drawable name. getIdentifier returns 0 for a name with no
        // drawable, and the next line then falls back to back111.
        int wallpaper = getResources().getIdentifier(getSharedPreferences("backgroundPref", MODE_PRIVATE)
                .getString("backgroundis", "back111"), "drawable", getPackageName());
        findViewById(R.id.home_root).setBackgroundResource(wallpaper != 0 ? wallpaper : R.drawable.back111);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherLocation = (TextView) findViewById(R.id.weather_location);
        weatherTemp = (TextView) findViewById(R.id.weather_temp);

        // An empty username marks a Stalker login, since SplashActivity.autoLogin clears it for
        // portal URLs. The value is captured once, when the screen is created.
        final boolean xtream = !AppConfig.username.isEmpty();
        final boolean tv = isTvMode((UiModeManager) getSystemService(UI_MODE_SERVICE), metrics.densityDpi);
        final boolean tablet = getResources().getBoolean(R.bool.isTablet);
        // Radio is offered only for Xtream logins.
        findViewById(R.id.home_radio).setVisibility(xtream ? View.VISIBLE : View.GONE);
        findViewById(R.id.home_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String style = getSharedPreferences("livetvPreferences", MODE_PRIVATE).getString("tvlivestyle", "");
                // A live player chosen in the settings opens that player's screen of the style.
                String player = getSharedPreferences("liveplayerPreferences", MODE_PRIVATE).getString("liveappplayer", "");
                // Only the exact value liveandroidplayer counts as the Ijk choice. An empty or
                // unknown player takes the non-Ijk screens below.
                boolean ijk = player.equals("liveandroidplayer");
                if (xtream) {
                    // Xtream: phones always get the mobile channel list. TV or tablet gets the
                    // classic box player for tvclassicstyle and the M3U player otherwise.
                    open(!tv && !tablet ? ExoMobileChannelsActivity.class
                            : style.equals("tvclassicstyle") ? ATvBoxExoTvPlayerActivity.class : XExoPlayerM3UActivity.class);
                } else {
                    // Stalker: for example, style tvgridstyle with player liveexoplayer is not
                    // Ijk, so ExoGridTvPlayerActivity opens. An empty or unknown style falls
                    // through to TvCatActivity.
                    open(style.equals("tvsmartstyle") ? (ijk ? XIjkPlayerActivity.class : player.equals("liveexoplayer") ? XExoPlayerActivity.class : ExoSmartTvPlayerActivity.class)
                            : style.equals("tvclassicstyle") ? (!ijk ? ExoClassicTvPlayerActivity.class : tv ? ChannelsNewActivity2.class : ChannelsNewActivity4.class)
                            : style.equals("tvgridstyle") ? (ijk ? ChannelsNewActivity3.class : ExoGridTvPlayerActivity.class) : TvCatActivity.class);
                }
            }
        });
        findViewById(R.id.home_movies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stalker has a single movies screen; Xtream splits it by device kind.
                open(!xtream ? MoviesActivity.class : tv || tablet ? MoviesOneActivity.class : MoviesMobileActivity.class);
            }
        });
        findViewById(R.id.home_series).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Stalker branch uses vodstyle. An empty or unknown value opens
                // TvSeriesGridActivity.
                String style = getSharedPreferences("vodPreferences", MODE_PRIVATE).getString("vodstyle", "");
                if (xtream) {
                    open(tv || tablet ? TvSeriesOneActivity.class : TvSeriesMobileActivity.class);
                } else {
                    open(style.equals("liststyle") ? TvSeriesActivity.class
                            : style.equals("gridstyle") ? TvSeriesNewGridActivity.class : TvSeriesGridActivity.class);
                }
            }
        });
        findViewById(R.id.home_radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(RadioPlayerActivity.class);
            }
        });
        findViewById(R.id.home_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(AppListActivity.class);
            }
        });
        findViewById(R.id.home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(SettingActivity.class);
            }
        });

        // Registered here and unregistered in onDestroy. Removing either half leaks the receiver
        // or makes unregisterReceiver throw.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        fetchJson(this, AppConfig.homeInfoUrl, new HomeInfoResponseListener(this), new SilentErrorListener());
        // This reply is not passed through fetchJson, so PublicIpListener gets the raw response.
        e1.m.a(this).a(new e1.k_2(0, AppConfig.publicIpUrl, new PublicIpListener(this), new PublicIpErrorListener(this)));
    }

    public final void open(Class<? extends Activity> screen) {
        Intent intent = new Intent(this, screen);
        // The Stalker live screens open the category they are given; the others ignore it.
        intent.putExtra("catPos", 0).putExtra("catName", "All");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remote's menu key opens the settings and consumes the event; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            open(SettingActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /** Runs the weather lookup for the position LocationResultListener stored. */
    public class LocationUpdateRunnable implements Runnable {
        @Override
        public void run() {
            // The lat and lon values are read from AppConfig.deviceToken and
            // AppConfig.sessionToken at the moment run() executes.
            final String url = AppConfig.weatherUrl + "?lat=" + AppConfig.deviceToken + "&lon=" + AppConfig.sessionToken;
            // The WeatherTask is created and executed on the UI thread even when this runnable
            // runs on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeatherTask task = new WeatherTask();
                    task.listener = HomeActivity.this;
                    task.execute(new String[]{url});
                }
            });
        }
    }
}
