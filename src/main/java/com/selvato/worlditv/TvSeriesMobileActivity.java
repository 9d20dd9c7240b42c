/*
 * Shows a two-pane browser for TV series: a category list beside a grid of series. The data comes
 * from player API requests, a local favourites store and a local history store. onCreate wires the
 * views and calls loadCategories, whose response fills ChannelCache.historyItems, selects the
 * first server category and starts fetchFirstCategorySeries; later category taps call
 * fetchCategorySeries after rebuilding the shared requestParams field. Category rows 0 and 1 are
 * filled locally from favourites and history. Tapping a series opens TvSeriesMobileDetailActivity,
 * long-pressing opens an add, remove or delete dialog, and the search button or menu key filters
 * cached series by name.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.q0_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

import app.adapter.LockedCategoryAdapter;
import app.adapter.MovieAdapter;
import app.db.CategoryDatabase2;
import app.db.FavSeriesDatabase;
import app.db.HistorySeriesDb;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.DismissDialogListener;
import app.ui.SearchDialogOkListener;
import app.ui.SeriesFormRequest;
import app.ui.SeriesListResponseHandler;
import app.ui.TvSeriesListListener;
import app.ui.TvSeriesRequest;
import app.ui.VolleyErrorListener2;
import app.ui.VolleyErrorListener3;

import app.model.CategoryItem;
import app.model.Channel2;

public class TvSeriesMobileActivity extends e.h_2 {

    public EditText searchEditText;
    public ImageButton searchButton;

    public ListView categoryList;
    public GridView seriesGrid;
    /**
     * Form parameters for the next player API call; each path replaces the map before queueing a
     * request, and the y override in loadCategories reads whatever the field holds when it runs.
     */
    public HashMap<String, String> requestParams;
    public MovieAdapter seriesAdapter;

    public RelativeLayout backgroundLayout;

    /**
     * showingHistory and showingFavorites record which local list fills the grid and choose the
     * long-press dialog; both are false for a server category. itemBusy is raised by a long press
     * and makes grid taps do nothing until a dialog button clears it.
     */
    public boolean showingHistory = false, itemBusy = false, isTablet, showingFavorites = false;
    public HistorySeriesDb historyStore;
    public FavSeriesDatabase favoritesStore;

    /**
     * The exact list the grid shows and the one grid positions index into; every view change
     * clears and refills it in place rather than replacing it.
     */
    public Vector<Channel2> displayedSeries = new Vector<Channel2>();

    /**
     * The grid starts the detail screen for a result with request code 7274, so this runs when it
     * returns; on tablets HomeActivity.hideSystemUi is called again, since the returning screen
     * does not repeat the window setup done in onCreate.
     */
    @Override
    public final void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        q0_2.h("onActivityResult req=", reqCode, ", res=", resCode , "TvSeriesMobileActivity");

        if (isTablet) {
            HomeActivity.hideSystemUi(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_mobile);

        // Loads the back111 drawable through the f1.c_2 chain and applies it asynchronously via
        // the c2.c_2 callbacks.
        try {
            backgroundLayout = findViewById(R.id.top_relative_layout);
            f1.c_2.c(this)
                    .c(this)
                    .m(R.drawable.back111)
                    .w(new c2.c_2<Drawable>() {

                        // Callback i receives the loaded drawable and uses it as the background.
                        @Override
                        public void i(Drawable resource) {
                            backgroundLayout.setBackground(resource);
                        }

                        // Callback h leaves the current background as it is.
                        @Override
                        public void h(Drawable placeholder) {
                        }

                        // Callbacks f and d both fall back to the solid colorSettingBackground
                        // colour, so the layout never stays without a background.
                        @Override
                        public void f(Drawable errorDrawable) {
                            backgroundLayout.setBackgroundColor(z.a_2.b(TvSeriesMobileActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void d(Drawable placeholder) {
                            backgroundLayout.setBackgroundColor(z.a_2.b(TvSeriesMobileActivity.this, R.color.colorSettingBackground));
                        }
                    });
        } catch (Exception e1) {
            // If setting up the load throws, the same fallback colour is applied directly.
            backgroundLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e1.printStackTrace();
        }
        // Stores are created before refreshFavorites so it can read favourites; the "no" argument
        // rebuilds only the favourite id set and leaves the grid and adapter alone.
        displayedSeries.clear();
        favoritesStore = new FavSeriesDatabase(TvSeriesMobileActivity.this);
        historyStore = new HistorySeriesDb(TvSeriesMobileActivity.this);
        refreshFavorites("no");

        // The R.bool.isTablet resource picks the window setup: tablets also hide the action bar
        // and call HomeActivity.hideSystemUi, while phones just go fullscreen and keep the screen
        // on.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // hide statusbar of Android
            // could also do this through the theme/style
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            // this hides your ActionBar
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            HomeActivity.hideSystemUi(this);
        } else {
            // hide statusbar of Android
            // could also do this through the theme/style
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // keep the soft keyboard hidden on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // loadCategories appends to ChannelCache.historyItems, so the list is emptied first to
        // keep categories from an earlier visit from being added twice and shifting the
        // position-to-index mapping.
        ChannelCache.historyItems.clear();
        categoryList = findViewById(R.id.cat_list);

        seriesGrid = findViewById(R.id.vod_chan_list);

        // Links focus between the two panes so D-pad left and right move between categories and
        // series.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        seriesGrid.setNextFocusLeftId(R.id.cat_list);

        try {
            // The first request asks for get_series_categories with the saved username and
            // password; loadCategories sends these through its y override.
            requestParams = new HashMap<String, String>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_series_categories");

            loadCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        androidx.fragment.app.w_2.c(new StringBuilder().append("onCreate: "), metrics.densityDpi,
                "TvSeriesMobileActivity");

        // Only phones change the grid width: at DENSITY_XXHIGH the grid uses 4 columns, and every
        // other density keeps the column count from the layout.
        if(!isTablet) {
            if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) seriesGrid.setNumColumns(4);
        }

        searchEditText = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.movie_drama_search_button);

        LinearLayout linearLayout = findViewById(R.id.search_dialog);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty search field only shows a toast; otherwise the typed text goes to
                // searchSeries.
                if (searchEditText != null && (androidx.fragment.app.w_2.e(searchEditText))) {
                    Toast.makeText(TvSeriesMobileActivity.this, "no text found to search",
                            Toast.LENGTH_SHORT).show();
                } else {
                    searchSeries(TvSeriesMobileActivity.this, searchEditText.getText().toString());
                }

            }
        });



        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The grid list is emptied before any branch, so the grid always loses its
                    // previous view on a category tap.
                    displayedSeries.clear();

                    // positions 0 and 1 are favourites and history, real categories start at 2
                    if (position == 0) {
                        showingHistory = false;
                        showingFavorites = true;
                        ChannelCache.otherNames.clear();
                        for(Channel2 s : favoritesStore.getSeries(AppConfig.loginPassword2)) {
                            displayedSeries.add(s);
                            ChannelCache.otherNames.add(s.id);
                        }
                        // The shown list is handed to ChannelCache.replacePendingItems before the
                        // adapter redraws and the grid scrolls back to its first item.
                        ChannelCache.replacePendingItems(displayedSeries);
                        refreshFavorites("no");
                        seriesAdapter.notifyDataSetChanged();
                        seriesGrid.invalidate();
                        seriesGrid.setSelection(0);
                    } else if (position == 1) {

                        showingHistory = true;
                        showingFavorites = false;
                        if(historyStore == null) return;
                        // History is added newest-first by walking the stored list backwards:
                        // stored [A, B, C] shows as C, B, A.
                        Vector<Channel2> vec = historyStore.getChannels(AppConfig.loginPassword2);
                        if(!vec.isEmpty())
                            for(int i = vec.size() - 1; i >= 0; i--) {
                                Channel2 s = vec.get(i);
                                displayedSeries.add(s);
                            }
                        ChannelCache.replacePendingItems(displayedSeries);
                        seriesAdapter.notifyDataSetChanged();
                        seriesGrid.invalidate();
                        seriesGrid.setSelection(0);
                    } else {
                        showingHistory = false;
                        showingFavorites = false;
                        // add request parameter
                        requestParams = new HashMap<String, String>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_series");
                        requestParams.put("category_id", ChannelCache.historyItems.get(position - 2).categoryId);

                        // The grid refill happens in the response handler, not here.
                        fetchCategorySeries(TvSeriesMobileActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A long press raises itemBusy, and this guard drops the tap that can follow
                    // it while the dialog is open.
                    if (itemBusy)
                        return;
                    Channel2 current_series = displayedSeries.get(position);
                    Intent media2 = new Intent(TvSeriesMobileActivity.this,
                            TvSeriesMobileDetailActivity.class);

                    // The tapped series is kept in ChannelCache.currentItem and its fields are
                    // sent as extras, so the detail screen gets the data both ways.
                    ChannelCache.currentItem = current_series;

                    media2.putExtra("seriesName", current_series.name);
                    media2.putExtra("seriesImage", current_series.logoUrl);
                    media2.putExtra("releaseDate", current_series.releaseDate);
                    media2.putExtra("seriesRating", current_series.rating);
                    media2.putExtra("youtube", current_series.trailer);
                    media2.putExtra("series_stream_id", current_series.id);

                    // Request code 7274 is the call that brings control back to onActivityResult.
                    startActivityForResult(media2,7274);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        seriesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1, final int position,
                                           long arg3) {
                // Set before any dialog is built; only the dialog's Yes and No buttons set it back
                // to false.
                itemBusy = true;
                Dialog dialog;
                Channel2 s = displayedSeries.get(position);
                final Dialog d;

                // The dialog depends on the current view: history offers delete, the favourites
                // view offers remove, and a server category offers add or remove depending on
                // whether the series is already a favourite.
                if (showingHistory) {
                    if (s == null)
                        return false;
                    dialog = new Dialog(TvSeriesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogLayout = inflater.inflate(
                            R.layout.app_history_dialog, null);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);

                    try {
                        dialog.getWindow()
                                .setBackgroundDrawableResource(
                                        android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView text = (TextView) dialogLayout.findViewById(R.id.history_text);
                    Button yes = (Button) dialogLayout.findViewById(R.id.dialog_yes);
                    Button no = (Button) dialogLayout.findViewById(R.id.dialog_no);

                    d = dialog;

                    // Non-cancelable, so the dialog can only close through a button and itemBusy
                    // is always cleared on close.
                    dialog.setCancelable(false);

                    text.setText("Do you want to delete " + s.name
                            + " from history?");
                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                if (historyStore != null) {
                                    // After deleting, history is reloaded from the store in the
                                    // same newest-first order as the category tap, so grid
                                    // positions stay consistent with displayedSeries.
                                    historyStore.deleteChannel(s, AppConfig.loginPassword2);
                                    displayedSeries.clear();
                                    Vector<Channel2> vec = historyStore.getChannels(AppConfig.loginPassword2);
                                    if(!vec.isEmpty())
                                        for(int i = vec.size() - 1; i >= 0; i--) {
                                            Channel2 s = vec.get(i);
                                            displayedSeries.add(s);
                                        }
                                    ChannelCache.replacePendingItems(displayedSeries);
                                    seriesAdapter.notifyDataSetChanged();
                                    seriesGrid.invalidate();
                                    // Focus is taken off the category list so it does not stay on
                                    // the category pane.
                                    categoryList.clearFocus();
                                }
                                itemBusy = false;
                                if (d != null && d.isShowing()) {
                                    d.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                itemBusy = false;
                                if (d != null && d.isShowing()) {
                                    d.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    if (s == null)
                        return false;
                    dialog = new Dialog(TvSeriesMobileActivity.this);

                    LayoutInflater inflater = getLayoutInflater();
                    final View dialogLayout = inflater.inflate(
                            R.layout.app_fav_dialog, null);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogLayout);

                    try {
                        dialog.getWindow()
                                .setBackgroundDrawableResource(
                                        android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView text = (TextView) dialogLayout.findViewById(R.id.fav_text);
                    Button yes = (Button) dialogLayout.findViewById(R.id.dialog_okay);
                    Button no = (Button) dialogLayout.findViewById(R.id.dialog_cancel);

                    d = dialog;

                    dialog.setCancelable(false);

                    if(showingFavorites) {
                        text.setText("Do you want to remove " + s.name
                                + " from Favorite?");
                        yes.setText("Remove");

                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    if (favoritesStore != null) {
                                        // Removal reloads favourites from the store and rebuilds
                                        // ChannelCache.otherNames in the same pass, keeping the id
                                        // set and the grid in step.
                                        favoritesStore.removeSeries(s, AppConfig.loginPassword2);
                                        displayedSeries.clear();
                                        ChannelCache.otherNames.clear();
                                        for(Channel2 channel2 : favoritesStore.getSeries(AppConfig.loginPassword2)) {
                                            displayedSeries.add(channel2);
                                            ChannelCache.otherNames.add(channel2.id);
                                        }
                                        ChannelCache.replacePendingItems(displayedSeries);
                                        seriesAdapter.notifyDataSetChanged();
                                        seriesGrid.invalidate();
                                        categoryList.clearFocus();

                                        Toast.makeText(getBaseContext(),
                                                "Removed From Favorites.",
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                itemBusy = false;
                                if (d.isShowing()) {
                                    d.dismiss();
                                }
                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    itemBusy = false;
                                    if (d.isShowing()) {
                                        d.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {

                        if (favoritesStore != null) {

                            // Dialog text is chosen from favourites membership when it opens; if
                            // favoritesStore were null the layout's default text and button labels
                            // would be shown.
                            if (favoritesStore.containsSeries(s.id, AppConfig.loginPassword2)) {
                                text.setText("Do you want to remove " + s.name
                                        + " from Favourite?");
                                yes.setText("Remove");
                            } else {
                                text.setText("Do you want to add " + s.name
                                        + " to Favourite?");
                                yes.setText("Add");
                            }
                        }

                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (favoritesStore != null) {
                                    // Membership is checked again on click, so the action matches
                                    // the store's state at that moment rather than the text shown
                                    // earlier.
                                    if (favoritesStore.containsSeries(s.id, AppConfig.loginPassword2)) {
                                        favoritesStore.removeSeries(s, AppConfig.loginPassword2);

                                        Toast.makeText(getBaseContext(),
                                                "Removed From Favorites.",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        favoritesStore.addSeries(s, AppConfig.loginPassword2);

                                        Toast.makeText(getBaseContext(),
                                                "Added To Favorites.",
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }
                                    // The grid keeps showing the server category, so only the
                                    // favourite id set is rebuilt and "yes" makes the adapter
                                    // redraw.
                                    refreshFavorites("yes");
                                }

                                itemBusy = false;
                                if (d.isShowing()) {
                                    d.dismiss();
                                }
                            }
                        });

                        no.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    itemBusy = false;
                                    if (d.isShowing()) {
                                        d.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // d is the same dialog built in whichever branch ran above.
                d.show();

                return false;
            }
        });


    }

    /**
     * Filters ChannelCache.pendingItems into the activity's grid, not just the current category.
     */
    public static void searchSeries(TvSeriesMobileActivity activity, String searchQuery) {
        // The match is a case-insensitive substring test: query "lost" keeps a series named "The
        // Lost Room" and drops "Lust". An empty query returns before the grid is cleared, so the
        // current list stays. The filtered result is not passed to replacePendingItems, so a later
        // search filters the same ChannelCache.pendingItems source rather than the narrowed grid.
        try {

            if (searchQuery.length() == 0)
                return;
            activity.displayedSeries.clear();
            for (Channel2 channel2 : ChannelCache.pendingItems) {
                if (channel2.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                    activity.displayedSeries.add(channel2);
                }
            }

            activity.seriesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the superclass; the static ChannelCache lists are not cleared here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity and the key is still passed on to the superclass afterwards,
        // as are all other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Dialog dialog;
            try {
                dialog = new Dialog(TvSeriesMobileActivity.this);

                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(
                        R.layout.series_search_dialog, null);

                final EditText edittext = (EditText) dialogLayout.findViewById(R.id.search_et);
                Button ok = (Button) dialogLayout.findViewById(R.id.search_ok_button);
                Button cancel = (Button) dialogLayout.findViewById(R.id.search_cancel_button);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogLayout);

                try {
                    dialog.getWindow()
                            .setBackgroundDrawableResource(
                                    android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ok.setOnClickListener(new SearchDialogOkListener(this, edittext, dialog));
                cancel.setOnClickListener(new DismissDialogListener(dialog));

                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else{
            int num = AppConfig.requestCode;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used for later category taps; it uses TvSeriesRequest with SeriesListResponseHandler and
     * VolleyErrorListener3. The caller must set requestParams to the get_series action first.
     */
    public static void fetchCategorySeries(TvSeriesMobileActivity activity) {
        d1.p_2 queue = e1.m.a(activity);
        // Every request in this class builds its URL the same way, from AppConfig.loginPassword2
        // followed by AppConfig.playerApiPathMobile.
        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathMobile;

        d1.o_2 req = new TvSeriesRequest(activity, url,
                new SeriesListResponseHandler(activity), new VolleyErrorListener3());

        // Same 10000 and 1 values and req.m setting as the other two requests, so all three calls
        // behave the same at the queue.
        req.o = new d1.f_2(
                10000,
                1);
        req.m = false;
        queue.a(req);
    }

    /**
     * Used once, after the category list loads; it differs from fetchCategorySeries only in the
     * request class and listeners, SeriesFormRequest with TvSeriesListListener and
     * VolleyErrorListener2.
     */
    public static void fetchFirstCategorySeries(TvSeriesMobileActivity activity) {
        d1.p_2 queue = e1.m.a(activity);
        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathMobile;

        d1.o_2 req = new SeriesFormRequest(activity, url,
                new TvSeriesListListener(activity), new VolleyErrorListener2());

        req.o = new d1.f_2(
                10000,
                1);
        req.m = false;
        queue.a(req);
    }

    /**
     * Posts the category request, then chains into the first category's series fetch from inside
     * the success callback, so the two requests always run in that order.
     */
    public final void loadCategories() {

        d1.p_2 queue = e1.m.a(this);
        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathMobile;

        d1.o_2 req = new e1.k_2(1, url,
                new d1.q_2.b_2() {

                    @Override
                    public void a(Object response) {
                        try {
                            // Locked categories are stored in the seriesptable table as the server
                            // key followed by the category name; a category is skipped when that
                            // combined string is present.
                            Vector categories = new CategoryDatabase2(TvSeriesMobileActivity.this).getCategories("seriesptable");
                            JSONArray json = new JSONArray((String) response);

                            for (int i = 0; i < json.length(); i++) {
                                CategoryItem cat = CategoryItem.fromJson(json.getJSONObject(i));
                                // skip categories that are locked for this server
                                if(!categories.contains(AppConfig.loginPassword2 + cat.categoryName))
                                    ChannelCache.historyItems.add(cat);
                            }

                            // The adapter gets the category names from
                            // ChannelCache.getHistoryItemNames; selection 2 is the first server
                            // category, which matches historyItems.get(0) requested below. An
                            // empty reply makes get(0) throw, which is caught and logged, so no
                            // series request follows.
                            categoryList.setAdapter(new LockedCategoryAdapter(TvSeriesMobileActivity.this, ChannelCache.getHistoryItemNames(), 1));
                            categoryList.requestFocus();
                            categoryList.setSelection(2);

                            // The map is replaced rather than edited, so the get_series_categories
                            // entries do not stay behind for the next request.
                            requestParams = new HashMap<String, String>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_series");
                            requestParams.put("category_id", ChannelCache.historyItems.get(0).categoryId);

                            fetchFirstCategorySeries(TvSeriesMobileActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new VolleyErrorListener()) {
            // Supplies the request headers, built from the Content-Type key with the
            // form-urlencoded value.
            @Override
            public final Map<String, String> u() {
                return android.support.v4.media.a_2.g("Content-Type",
                        "application/x-www-form-urlencoded");
            }

            // form parameters of the POST body
            @Override
            public final Map<String, String> y() {
                // Returns a new map copied from requestParams at call time, or null when the field
                // is null, so later changes to the field do not alter a body that was already
                // built.
                if (requestParams == null) {
                    return null;
                } else {
                    Map<String, String> params = new HashMap<>();
                    for (String s : requestParams.keySet())
                        params.put(s, requestParams.get(s));
                    return params;
                }
            }
        };
        req.o = new d1.f_2(
                10000,
                1);
        req.m = false;
        queue.a(req);
    }

    /**
     * Rebuilds ChannelCache.otherNames from the favourites stored for the current loginPassword2,
     * leaving it unchanged when favoritesStore is null. Only "yes", ignoring case, also redraws
     * the grid; any other string skips the adapter, which is why onCreate passes "no". Errors,
     * including a null argument, are caught and logged.
     */
    public final void refreshFavorites(String refresh) { // check if refresh needed
        try {
            if (favoritesStore != null) {
                ChannelCache.otherNames.clear();
                for(Channel2 s : favoritesStore.getSeries(AppConfig.loginPassword2)) {
                    ChannelCache.otherNames.add(s.id);
                }
            }

            if (refresh.equalsIgnoreCase("yes")) {
                seriesAdapter.notifyDataSetChanged();
                seriesGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
