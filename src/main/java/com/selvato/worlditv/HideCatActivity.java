/*
 * Shows the server's live, movie and series category names in three lists. Each list has a header
 * checkbox tied to its own database table: catptable, movieptable or seriesptable. onCreate picks
 * a TV, tablet or mobile layout, reads the three tables to set the checkboxes, and starts
 * loadLiveCategories, whose response fills tvCategories and then calls loadVodCategories.
 * loadVodCategories and loadSeriesCategories send their requests with separate listener classes.
 * bindAdapters wraps the three vectors in adapters and reveals the sections, after which a header
 * click either empties its table at once or refills it with every name in the background.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.CategoryAdapter2;
import app.db.CategoryDatabase2;
import app.ui.AppConfig;
import app.ui.HideCatCategoriesListener;
import app.ui.HideCatItemClickListener;
import app.ui.HideCatRequest2;
import app.ui.HideCatResponseListener;
import app.ui.MovieCategoryClickListener;
import app.ui.SeriesCategoryClickListener;
import app.ui.VolleyErrorLogListener2;
import app.ui.VolleyErrorLogListenerTwo;

public class HideCatActivity extends e.h_2 {

    public RelativeLayout topLayout;
    public LinearLayout tvCatLayout, vodCatLayout, seriesCatLayout;

    public ListView tvList, moviesList, seriesList;
    public CheckBox tvCheckBox, vodCheckBox, seriesCheckBox;

    public CategoryAdapter2 tvAdapter, vodAdapter, seriesAdapter;
    /**
     * Each adapter made in bindAdapters is built over one of these same Vector objects, so filling
     * a vector and then calling notifyDataSetChanged refreshes its list; the cleanup tasks also
     * read them to refill the tables.
     */
    public Vector<String> tvCategories = new Vector<String>();
    public Vector<String> vodCategories = new Vector<String>();
    public Vector<String> seriesCategories = new Vector<String>();
    public DisplayMetrics displayMetrics;
    public boolean isTablet;
    /**
     * Null until a section is first unchecked; the click handler reads the status of the latest
     * task for its section.
     */
    private CategoryCleanupTask tvCleanupTask;
    private MovieCleanupTask vodCleanupTask;
    private SeriesCleanupTask seriesCleanupTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("HideCatActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // TV mode is tested first, so a tablet in TV mode gets the TV layout; bindAdapters repeats
        // the same three-way test to pick matching row layouts.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)){
            setContentView(R.layout.activity_hide_cat_tv);
        } else if (isTablet) {
            setContentView(R.layout.activity_hide_cat);
        }else {
                setContentView(R.layout.activity_hide_cat_mobile);
            }


        // Both branches add the full-screen and keep-screen-on flags; only tablets also hide the
        // action bar and call HomeActivity.hideSystemUi.
        if (isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) actionBar.hide();
            HomeActivity.hideSystemUi(HideCatActivity.this);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // Loads the back113 drawable; callback i sets the delivered drawable as the top
            // layout's background, h leaves it unchanged, and f and d put the setting background
            // color there instead.
            f1.c_2.c(this).c(this).m(R.drawable.back113).w(new c2.c_2<Drawable>() {
                @Override
                public final void i(Object resource) {
                    topLayout.setBackground((Drawable) resource);
                }

                @Override
                public final void h(Drawable placeholder) {

                }

                @Override
                public final void f(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(z.a_2.b(HideCatActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void d(Drawable placeholder) {
                    topLayout.setBackgroundColor(z.a_2.b(HideCatActivity.this, R.color.colorSettingBackground));
                }
            });

        } catch (Exception e) {
            // An exception while starting the load falls back to the same plain background color.
            topLayout.setBackgroundColor(z.a_2.b(HideCatActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        tvCatLayout = findViewById(R.id.man_tv_cat_layout);
        vodCatLayout = findViewById(R.id.man_vod_cat_layout);
        seriesCatLayout = findViewById(R.id.man_series_cat_layout);

        // The sections stay invisible until bindAdapters shows them as its final step, once their
        // adapters exist.
        tvCatLayout.setVisibility(View.INVISIBLE);
        vodCatLayout.setVisibility(View.INVISIBLE);
        seriesCatLayout.setVisibility(View.INVISIBLE);

        tvCheckBox = findViewById(R.id.cat_tv_checkbox);
        vodCheckBox = findViewById(R.id.cat_vod_checkbox);
        seriesCheckBox = findViewById(R.id.cat_series_checkbox);

        // Toggles the live section. A checked box goes with an empty catptable, as set at the end
        // of onCreate. Unchecking starts CategoryCleanupTask, which refills catptable with every
        // loaded live name, while checking empties catptable right away on the UI thread. For
        // example, with two names loaded, unchecking leaves two rows and checking again leaves
        // none.
        tvCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String signature = AppConfig.signature;
                // Clicks are ignored while the live table is still being rewritten.
                if (tvCleanupTask != null && tvCleanupTask.getStatus() != AsyncTask.Status.FINISHED) return;
                if (tvCheckBox.isChecked()) {
                    tvCheckBox.setChecked(false);
                    tvCleanupTask = new CategoryCleanupTask();
                    tvCleanupTask.execute();
                } else {
                    tvCheckBox.setChecked(true);
                    // The box has already flipped by this point, so before bindAdapters has run
                    // only the checkbox changes and catptable keeps its rows.
                    if (tvList == null || tvAdapter == null) return;
                    CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                    db.clearCategoryTable("catptable");
                    tvAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same toggle for the movie section, using movieptable, vodCategories and
        // MovieCleanupTask.
        vodCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String signature = AppConfig.signature;
                if (vodCleanupTask != null && vodCleanupTask.getStatus() != AsyncTask.Status.FINISHED) return;
                if (vodCheckBox.isChecked()) {
                    vodCheckBox.setChecked(false);
                    vodCleanupTask = new MovieCleanupTask();
                    vodCleanupTask.execute();
                } else {
                    vodCheckBox.setChecked(true);
                    if (moviesList == null || vodAdapter == null) return;
                    CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                    db.clearCategoryTable("movieptable");
                    vodAdapter.notifyDataSetChanged();


                }
            }
        });
        // Same toggle for the series section, using seriesptable, seriesCategories and
        // SeriesCleanupTask.
        seriesCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String signature = AppConfig.signature;
                if (seriesCleanupTask != null && seriesCleanupTask.getStatus() != AsyncTask.Status.FINISHED) return;
                if (seriesCheckBox.isChecked()) {
                    seriesCheckBox.setChecked(false);
                    seriesCleanupTask = new SeriesCleanupTask();
                    seriesCleanupTask.execute();
                } else {
                    seriesCheckBox.setChecked(true);
                    if (seriesList == null || seriesAdapter == null) return;
                    CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                    db.clearCategoryTable("seriesptable");
                    seriesAdapter.notifyDataSetChanged();
                }
            }
        });

        tvList = findViewById(R.id.tv_list_is);
        moviesList = findViewById(R.id.movies_list_is);
        seriesList = findViewById(R.id.tvseries_list_is);

        // Chains focus so the D-pad right key moves from the live list to movies to series, and
        // left moves back the same way.
        tvList.setNextFocusRightId(R.id.movies_list_is);
        moviesList.setNextFocusRightId(R.id.tvseries_list_is);

        seriesList.setNextFocusLeftId(R.id.movies_list_is);
        moviesList.setNextFocusLeftId(R.id.tv_list_is);

        // Emptied before the first request so the lists start without names; the live response
        // also clears tvCategories itself before parsing.
        tvCategories.clear();
        vodCategories.clear();
        seriesCategories.clear();
        String signature = AppConfig.signature;
        Log.d("HideCatActivity", "onCreate: load player categories");
        try {
            // load live categories
            requestParams = new HashMap<>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_live_categories");
            loadLiveCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentSignature = AppConfig.signature;

        CategoryDatabase2 db = new CategoryDatabase2(this);
        Vector<String> categories_activated_cat_channel;
        Vector<String> categories_activated_cat_movie;
        Vector<String> categories_activated_cat_series;

        // getCategories gives the stored rows of a table, and an empty result checks the matching
        // box. For example, if movieptable has three rows and the other two tables none, only the
        // movie box is left unchecked here.
        categories_activated_cat_channel = db.getCategories("catptable");
        categories_activated_cat_movie = db.getCategories("movieptable");
        categories_activated_cat_series = db.getCategories("seriesptable");

        if (categories_activated_cat_channel.isEmpty()) tvCheckBox.setChecked(true);
        if (categories_activated_cat_movie.isEmpty()) vodCheckBox.setChecked(true);
        if (categories_activated_cat_series.isEmpty()) seriesCheckBox.setChecked(true);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener());
    }

    /**
     * Each load method replaces this with a new map holding username, password and its own action;
     * the live request's y reads whichever map is held at the moment y is called.
     */
    public HashMap<String, String> requestParams;

    /**
     * Refills catptable: onPreExecute shows the connecting indicator, doInBackground clears the
     * table and inserts each live name off the UI thread, and onPostExecute refreshes the live
     * list and hides the indicator back on the UI thread.
     */
    public final class CategoryCleanupTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... urls) {
            try {
                // Returns before touching the table when bindAdapters has not yet set the live
                // list and adapter.
                if (tvList == null || tvAdapter == null) return "";
                CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                db.clearCategoryTable("catptable");
                if (tvCategories != null && !tvCategories.isEmpty()) {
                    for (String category : tvCategories) {
                        // Stored keys are loginPassword2 plus the name. For example, "S" + "News"
                        // gives "SNews", so entries are kept per server.
                        db.insertCategory(AppConfig.loginPassword2 + category, "catptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(String result) {
            // The try keeps an exception here, such as a null tvAdapter after the early return,
            // from leaving onPostExecute; in that case the indicator stays visible.
            try {
                tvAdapter.notifyDataSetChanged();
                findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same for movieptable from vodCategories, refreshing the movie list when done.
     */
    public final class MovieCleanupTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... urls) {
            try {
                // Leaves movieptable untouched when bindAdapters has not yet set the movie list
                // and adapter.
                if (moviesList == null || vodAdapter == null) return "";
                CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                db.clearCategoryTable("movieptable");
                if (vodCategories != null && !vodCategories.isEmpty()) {
                    for (String category : vodCategories) {
                        // Keys carry the same loginPassword2 prefix as the live entries.
                        db.insertCategory(AppConfig.loginPassword2 + category, "movieptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                vodAdapter.notifyDataSetChanged();
                findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same for seriesptable from seriesCategories, refreshing the series list when done.
     */
    public final class SeriesCleanupTask extends AsyncTask<String, Void, String> {
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... urls) {
            try {
                if (seriesList == null || seriesAdapter == null) return "";
                CategoryDatabase2 db = new CategoryDatabase2(HideCatActivity.this);
                db.clearCategoryTable("seriesptable");
                if (seriesCategories != null && !seriesCategories.isEmpty()) {
                    for (String category : seriesCategories) {
                        // Same prefixed key form, for example loginPassword2 + "Drama" for a
                        // series category named Drama.
                        db.insertCategory(AppConfig.loginPassword2 + category, "seriesptable");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                seriesAdapter.notifyDataSetChanged();
                findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the live-category request to loginPassword2 + playerApiPathAlt with requestParams as
     * form fields. On success it replaces tvCategories with the parsed names and then calls
     * loadVodCategories, so here the movie request follows only a live response that parses.
     */
    public final void loadLiveCategories() {
        d1.p_2 requestQueue;
        requestQueue = e1.m.a(this);
        d1.o_2 jsonRequest;
        jsonRequest = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new d1.q_2.b_2() {
                    @Override
                    public final void a(Object o) {
                        // The response is read as a JSON array of objects, each holding its name
                        // under "category_name". For example,
                        // [{"category_name":"News"},{"category_name":"Sports"}] leaves
                        // tvCategories as [News, Sports]. A parse error or a missing key is
                        // caught, tvCategories keeps the names added so far, and loadVodCategories
                        // is not called.
                        String response = (String) o;
                        try {
                            tvCategories.clear();
                            JSONArray categories = new JSONArray(response);
                            for (int indx = 0; indx < categories.length(); indx++) {
                                JSONObject category = categories.getJSONObject(indx);
                                tvCategories.add(category.getString("category_name"));
                            }
                            loadVodCategories(HideCatActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new VolleyErrorListener()) {
            // form parameters of the request
            @Override
            public final Map<String, String> y() {
                // Returns null when no parameters are set; otherwise it returns a new map, so
                // changes to the returned map do not reach requestParams.
                if (requestParams == null) return null;
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }

            // headers of the request
            @Override
            public final Map<String, String> u() {
                HashMap<String, String> headers = new HashMap<>();
                // Marks the body as URL-encoded form data, matching the fields returned by y.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        jsonRequest.o = new d1.f_2(10000, 1);
        jsonRequest.m = false;
        requestQueue.a(jsonRequest);
    }

    /**
     * Replaces requestParams with the movie action and sends a HideCatRequest2 to the same URL as
     * the live request; HideCatResponseListener gets the response and VolleyErrorLogListenerTwo
     * gets any error.
     */
    public static void loadVodCategories(HideCatActivity hideCatActivity) {
        hideCatActivity.requestParams = new HashMap<>();
        hideCatActivity.requestParams.clear();
        hideCatActivity.requestParams.put("username", AppConfig.username);
        hideCatActivity.requestParams.put("password", AppConfig.password);
        hideCatActivity.requestParams.put("action", "get_vod_categories");
        d1.p_2 requestQueue = e1.m.a(hideCatActivity);
        d1.o_2 jsonRequest = new HideCatRequest2(
                hideCatActivity,
                AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new HideCatResponseListener(hideCatActivity),
                new VolleyErrorLogListenerTwo());
        jsonRequest.o = new d1.f_2(10000, 1);
        jsonRequest.m = false;
        requestQueue.a(jsonRequest);
    }

    /**
     * Works like loadVodCategories but with the series action, playerApiPathMobile in place of
     * playerApiPathAlt, and HideCatCategoriesListener and VolleyErrorLogListener2 as its
     * callbacks.
     */
    public static void loadSeriesCategories(HideCatActivity hideCatActivity) {
        hideCatActivity.requestParams = new HashMap<>();
        hideCatActivity.requestParams.clear();
        hideCatActivity.requestParams.put("username", AppConfig.username);
        hideCatActivity.requestParams.put("password", AppConfig.password);
        hideCatActivity.requestParams.put("action", "get_series_categories");
        d1.p_2 requestQueue = e1.m.a(hideCatActivity);
        d1.o_2 jsonRequest = new HideCatRequest2(
                hideCatActivity,
                AppConfig.loginPassword2 + AppConfig.playerApiPathMobile,
                new HideCatCategoriesListener(hideCatActivity),
                new VolleyErrorLogListener2());
        jsonRequest.o = new d1.f_2(10000, 1);
        jsonRequest.m = false;
        requestQueue.a(jsonRequest);
    }

    /**
     * Builds an adapter over each category vector with a row layout for the screen type, testing
     * in the same TV, tablet, mobile order as onCreate, and gives each list its own click
     * listener. All three listeners share one CategoryDatabase2 instance.
     */
    public static void bindAdapters(HideCatActivity hideCatActivity) {
        try {
            CategoryDatabase2 db = new CategoryDatabase2(hideCatActivity);
            UiModeManager uiModeManager = (UiModeManager) hideCatActivity.getSystemService(UI_MODE_SERVICE);
            if (HomeActivity.isTvMode(uiModeManager, hideCatActivity.displayMetrics.densityDpi)){
                hideCatActivity.tvAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_tv, hideCatActivity.tvCategories, "live");
            } else if (hideCatActivity.isTablet) {
                hideCatActivity.tvAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24, hideCatActivity.tvCategories, "live");
            } else {
                hideCatActivity.tvAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_mobile, hideCatActivity.tvCategories, "live");
            }
            hideCatActivity.tvList.setAdapter(hideCatActivity.tvAdapter);
            hideCatActivity.tvList.setOnItemClickListener(new HideCatItemClickListener(hideCatActivity, db));

            if (HomeActivity.isTvMode(uiModeManager, hideCatActivity.displayMetrics.densityDpi)){
                hideCatActivity.vodAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_tv, hideCatActivity.vodCategories, "vod");
            } else if (hideCatActivity.isTablet) {
                hideCatActivity.vodAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24, hideCatActivity.vodCategories, "vod");
            } else {
                hideCatActivity.vodAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_mobile, hideCatActivity.vodCategories, "vod");
            }
            hideCatActivity.moviesList.setAdapter(hideCatActivity.vodAdapter);
            hideCatActivity.moviesList.setOnItemClickListener(new MovieCategoryClickListener(hideCatActivity, db));

            if (HomeActivity.isTvMode(uiModeManager, hideCatActivity.displayMetrics.densityDpi)){
                hideCatActivity.seriesAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_tv, hideCatActivity.seriesCategories, "series");
            } else if (hideCatActivity.isTablet) {
                hideCatActivity.seriesAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24, hideCatActivity.seriesCategories, "series");
            } else {
                hideCatActivity.seriesAdapter = new CategoryAdapter2(hideCatActivity, R.layout.text_item24_mobile, hideCatActivity.seriesCategories, "series");
            }
            hideCatActivity.seriesList.setAdapter(hideCatActivity.seriesAdapter);
            hideCatActivity.seriesList.setOnItemClickListener(new SeriesCategoryClickListener(hideCatActivity, db));

            // Reached only after all three lists are bound; an exception earlier in the try skips
            // these lines, so the sections stay invisible.
            hideCatActivity.tvCatLayout.setVisibility(View.VISIBLE);
            hideCatActivity.vodCatLayout.setVisibility(View.VISIBLE);
            hideCatActivity.seriesCatLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
