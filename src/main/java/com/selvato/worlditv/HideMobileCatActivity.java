/*
 * Shows the live, VOD and series category names of the player account in three side-by-side lists,
 * whose item clicks go to block or lock listeners that share one CategoryDatabase2. onCreate sets
 * up the window, the top background and the focus order between the lists, then puts the
 * live-category params into requestParams and calls loadLiveCategories. That request's response
 * fills liveCategories and then calls loadVodCategories, which replaces requestParams with the VOD
 * action before sending. loadSeriesCategories does the same for series on the series path, and
 * bindCategoryLists attaches adapters and click listeners to the three lists. requestParams is
 * shared state that the live request reads and that onCreate and each loader replace.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import app.adapter.CategoryAdapter2;
import app.db.CategoryDatabase2;
import app.ui.AppConfig;
import app.ui.CategoryLockClickListener;
import app.ui.HideMobileCatCallback;
import app.ui.HideMobileCatRequest;
import app.ui.HideMobileCatResponseListener;
import app.ui.LiveCategoryBlockListener;
import app.ui.MovieCategoryBlockListener;

public class HideMobileCatActivity extends e.h_2 {
    public boolean isTablet;
    public ListView moviesList;
    /**
     * Form params for the next request; replaced wholesale by onCreate and each loader, and read
     * by the live request's y() override whenever it runs.
     */
    public HashMap<String, String> requestParams;
    public ListView seriesList;
    public RelativeLayout topLayout;
    public ListView tvList;
    /**
     * Category names in server order, filled from response JSON; bindCategoryLists hands these
     * same Vectors to the adapters.
     */
    public Vector<String> liveCategories = new Vector<>();
    public Vector<String> vodCategories = new Vector<>();
    public Vector<String> seriesCategories = new Vector<>();

    // Fetches the live categories, then continues with the VOD categories.
    public final void loadLiveCategories() {
        d1.p_2 queueLive = e1.m.a(this);
        // The URL joins loginPassword2 and playerApiPath; the action sent is whatever
        // requestParams holds, which onCreate sets to get_live_categories before calling this.
        d1.o_2 stringRequest = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPath, new d1.q_2.b_2() {
            @Override
            public final void a(Object response) {
                String responseLive = (String) response;
                try {
                    // Clearing first makes a repeated response replace the list rather than append
                    // duplicates; a 3-element array leaves exactly 3 names.
                    HideMobileCatActivity.this.liveCategories.clear();
                    JSONArray categories = new JSONArray(responseLive);
                    for (int i = 0; i < categories.length(); i++) {
                        // Each element must be an object with a category_name string; if any is
                        // not, the exception skips the rest of the loop and the VOD load below,
                        // leaving liveCategories partly filled.
                        HideMobileCatActivity.this.liveCategories.add(categories.getJSONObject(i).getString("category_name"));
                    }
                    // Chaining here, after a fully parsed live response, is what makes the VOD
                    // request follow the live one.
                    HideMobileCatActivity.loadVodCategories(HideMobileCatActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener()) {
            @Override
            public final Map<String, String> y() {
                // Reads the field when called rather than when the request was built, so it sends
                // whatever the activity holds at that moment; a null field yields null.
                if (HideMobileCatActivity.this.requestParams == null) {
                    return null;
                }
                // Copies the entries into a new map, so the returned map is separate from the
                // activity field.
                Map<String, String> params = new HashMap<>();
                for (String key : HideMobileCatActivity.this.requestParams.keySet()) {
                    params.put(key, HideMobileCatActivity.this.requestParams.get(key));
                }
                return params;
            }

            @Override
            public final Map<String, String> u() {
                // Declares the body as URL-encoded form data, matching the key/value pairs
                // returned by y().
                return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
            }
        };
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queueLive.a(stringRequest);
    }

    public static void loadVodCategories(HideMobileCatActivity activity) {
        // Replaces the live params with the VOD action while sending the same AppConfig
        // credentials; the response goes to HideMobileCatResponseListener.
        activity.requestParams = new HashMap<>();
        activity.requestParams.clear();
        activity.requestParams.put("username", AppConfig.username);
        activity.requestParams.put("password", AppConfig.password);
        activity.requestParams.put("action", "get_vod_categories");
        d1.p_2 queueVod = e1.m.a(activity);
        HideMobileCatRequest stringRequest2 = new HideMobileCatRequest(activity, AppConfig.loginPassword2 + AppConfig.playerApiPath, new HideMobileCatResponseListener(activity), new VolleyErrorListener());
        stringRequest2.o = new d1.f_2(10000, 1);
        stringRequest2.m = false;
        queueVod.a(stringRequest2);
    }

    public static void loadSeriesCategories(HideMobileCatActivity categoriesActivity) {
        // Same steps as loadVodCategories, except it posts to seriesApiPath instead of
        // playerApiPath and hands the response to HideMobileCatCallback.
        categoriesActivity.requestParams = new HashMap<>();
        categoriesActivity.requestParams.clear();
        categoriesActivity.requestParams.put("username", AppConfig.username);
        categoriesActivity.requestParams.put("password", AppConfig.password);
        categoriesActivity.requestParams.put("action", "get_series_categories");
        d1.p_2 queueSeries = e1.m.a(categoriesActivity);
        HideMobileCatRequest stringRequest3 = new HideMobileCatRequest(categoriesActivity, AppConfig.loginPassword2 + AppConfig.seriesApiPath, new HideMobileCatCallback(categoriesActivity), new VolleyErrorListener());
        stringRequest3.o = new d1.f_2(10000, 1);
        stringRequest3.m = false;
        queueSeries.a(stringRequest3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from a resource bool, so its value can differ by device configuration; it selects
        // the window setup below.
        this.isTablet = getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_hide_mobile_cat);
        // The tablet branch also hides the action bar when there is one and calls
        // HomeActivity.hideSystemUi; both branches set flags 128 (keep screen on) and 1024
        // (fullscreen).
        if (this.isTablet) {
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
            this.topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Loads back113 for the top layout; i sets the received drawable as its background, f
            // and d both fall back to colorSettingBackground, and h does nothing.
            f1.c_2.c(this).c(this).m(R.drawable.back113).w(new c2.c_2<Drawable>() {
                @Override
                public final void i(Object obj) {
                    Drawable drawable = (Drawable) obj;
                    HideMobileCatActivity.this.topLayout.setBackground(drawable);
                }

                @Override
                public final void f(Drawable drawable) {
                    HideMobileCatActivity.this.topLayout.setBackgroundColor(z.a_2.b(HideMobileCatActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void d(Drawable drawable) {
                    HideMobileCatActivity.this.topLayout.setBackgroundColor(z.a_2.b(HideMobileCatActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public final void h(Drawable drawable) {
                }
            });
        } catch (Exception e) {
            // The same fallback colour is used if starting the load throws.
            this.topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        this.tvList = (ListView) findViewById(R.id.tv_list_is);
        this.moviesList = (ListView) findViewById(R.id.movies_list_is);
        this.seriesList = (ListView) findViewById(R.id.tvseries_list_is);
        // These links let D-pad left and right move between the columns in the order live, movies,
        // series and back again.
        this.tvList.setNextFocusRightId(R.id.movies_list_is);
        this.moviesList.setNextFocusRightId(R.id.tvseries_list_is);
        this.seriesList.setNextFocusLeftId(R.id.movies_list_is);
        this.moviesList.setNextFocusLeftId(R.id.tv_list_is);
        // Emptied before the requests start, so the lists begin with no entries.
        this.liveCategories.clear();
        this.vodCategories.clear();
        this.seriesCategories.clear();
        Log.d("HideMobileCatActivity", "onCreate: load player categories");
        try {
            this.requestParams = new HashMap<>();
            this.requestParams.clear();
            this.requestParams.put("username", AppConfig.username);
            this.requestParams.put("password", AppConfig.password);
            this.requestParams.put("action", "get_live_categories");
            // The params must be in place before this call because the live request's y() reads
            // the field.
            loadLiveCategories();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener());
    }

    /**
     * Needs the ListViews found in onCreate; if they are null, the exception is printed and
     * nothing is bound. It shows whatever the three Vectors hold when it runs.
     */
    public static void bindCategoryLists(HideMobileCatActivity context) {
        try {
            // One database instance is shared by all three click listeners.
            CategoryDatabase2 db = new CategoryDatabase2(context);
            // Each adapter gets its category Vector plus a type string: live, vod or series.
            CategoryAdapter2 liveAdapter = new CategoryAdapter2(context, context.liveCategories, "live");
            context.tvList.setAdapter(liveAdapter);
            context.tvList.setOnItemClickListener(new LiveCategoryBlockListener(context, db));
            CategoryAdapter2 vodAdapter = new CategoryAdapter2(context, context.vodCategories, "vod");
            context.moviesList.setAdapter(vodAdapter);
            context.moviesList.setOnItemClickListener(new MovieCategoryBlockListener(context, db));
            CategoryAdapter2 seriesAdapter = new CategoryAdapter2(context, context.seriesCategories, "series");
            context.seriesList.setAdapter(seriesAdapter);
            context.seriesList.setOnItemClickListener(new CategoryLockClickListener(context, db));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
