/*
 * Browses video-on-demand movies in a category list and a movie grid placed side by side in a
 * horizontal scroll view. onCreate builds the screen, starts a clock that refreshes every 20
 * seconds, wires the listeners and sends the get_vod_categories request. Category position 0 lists
 * favourites from FavMoviesDatabase and 1 lists history from FavouriteHistoryDatabase. From 2 on,
 * each row maps to ChannelCache.historyChannels at position minus 2 and fetches that category's
 * streams. Requests sent from the listeners follow a rebuild of requestParams, and items is the
 * list that grid positions, the counter and the search all work on.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import app.adapter.MovieListAdapter;
import base.BaseActivity;
import app.db.FavMoviesDatabase;
import app.db.FavouriteHistoryDatabase;
import app.model.CategoryItem;
import app.model.Movie;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.FormPostRequest2;
import app.ui.MovieInfoResponseHandler;
import app.ui.MovieInfoResponseListener;
import app.ui.MoviesLoadListener;
import app.ui.MoviesOneErrorListener;
import app.ui.MoviesOneParamsRequest;
import app.ui.MoviesOneRequest2;
import app.ui.MoviesOneResponseListener;
import app.ui.MoviesLoadCallback;
import app.ui.VolleyErrorListener;
import app.ui.VolleyErrorLogListener;

public class MoviesOneActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Movies currently in the grid. The click, long-click and selection handlers all read
     * items.get(position), so the list replacements made here are followed by
     * adapter.notifyDataSetChanged to keep grid positions and list indexes aligned.
     */
    public Vector<Movie> items = new Vector<>();
    public GridView vodGrid;
    public ListView categoryList;
    /**
     * 1-based number of the selected movie, shown in countLabel as "position / total". It is reset
     * to 1 whenever this class replaces items.
     */
    public int position = 0;
    public MovieListAdapter adapter;
    /**
     * Form fields for the next request: username, password, action and, depending on the action,
     * category_id or vod_id. Listeners build a fresh map right before each load call.
     */
    public HashMap<String, String> requestParams;
    public TextView countLabel;
    public TextView channelsCategoryText;
    public LinearLayout groupInfoLayout;
    public UiModeManager uiModeManager;
    public RelativeLayout topLayout;
    public boolean isTablet;
    /**
     * True only while category 1 (history) is shown. A grid long-press uses it to choose the
     * delete-from-history dialog.
     */
    public boolean showingHistory = false;
    public FavouriteHistoryDatabase historyStore;
    /**
     * Set by a grid long-press so that a click delivered after it skips the info request. It is
     * cleared by the dialog buttons and by a category selection change.
     */
    public boolean itemPressed = false;
    /**
     * True only while category 0 (favourites) is shown. onActivityResult and the long-press dialog
     * use it to decide whether items must be reloaded from the favourite store.
     */
    public boolean showingFavorites = false;
    public FavMoviesDatabase favoriteStore;
    public String filterTextOne = "";
    public String filterTextTwo = "";
    public String filterTextThree = "";
    public String filterTextFour = "";
    public String filterTextFive = "";
    public String filterTextSix = "";
    public String filterTextSeven = "";
    public String filterTextEight = "";
    public String filterTextNine = "";
    public TextView dateTimeText;
    public HorizontalScrollView scrollView;
    public DisplayMetrics displayMetrics;
    /**
     * Set when Back is pressed while the grid has focus, so that onKeyDown swallows that same
     * press instead of finishing the activity.
     */
    public boolean scrollBackPending;
    public ImageView searchButton;
    public TextView movieNameText;
    public TextView genreText;
    public TextView ageText;
    public TextView yearText;
    public TextView lengthText;
    public RatingBar ratingBar;
    public TextView directorText;
    public TextView actorsText;
    public TextView descriptionText;
    public ImageView posterImage;
    /**
     * Last clicked category row, counting the fixed favourites (0) and history (1) rows.
     */
    public int selectedCategory;
    /**
     * Set first in onDestroy. clockUpdater checks it so that it stops rescheduling itself.
     */
    public boolean destroyed;

    /**
     * Rewrites the clock label and then reposts itself 20 000 ms later through a new Handler, so
     * it repeats every 20 seconds. A run that is already pending when onDestroy sets destroyed
     * still executes once but posts no further run.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                Calendar c = Calendar.getInstance();
                // The label reads "HH:mm | weekday, dd. month yyyy". Weekday and month names are
                // spelled out in the default locale.
                DateFormat dfTime = new SimpleDateFormat("HH:mm");
                DateFormat dfDate = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

                if (dateTimeText != null)
                    dateTimeText.setText(dfTime.format(c.getTime()) + " | " + dfDate.format(c.getTime()));

                if (!destroyed)
                    new Handler().postDelayed(clockUpdater, 1000 * 20);
            } catch (Exception e) {
                Log.d("Bala", "Exception in setTime");
            }
        }
    };

    /**
     * Queues a MoviesOneRequest2 for a category's movies. Success goes to
     * MoviesOneResponseListener and failure to MoviesOneErrorListener. Both callers here first put
     * action get_vod_streams and the category_id into requestParams.
     */
    public static void loadVodStreams(MoviesOneActivity self) {
        // Instantiate the RequestQueue.
        d1.p_2 queue = e1.m.a(self);

        // The URL is AppConfig.loginPassword2 + AppConfig.playerApiPathAlt. This is the same
        // endpoint the categories request uses; only the action in requestParams differs.
        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathAlt;

        // Request a string response from the provided URL.
        d1.o_2 stringRequest = new MoviesOneRequest2(self, url,
                new MoviesOneResponseListener(self),
                new MoviesOneErrorListener());

        // Add the request to the RequestQueue.
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queue.a(stringRequest);
    }

    /**
     * Uses the same endpoint and o/m settings as loadVodStreams. The request is a
     * MoviesOneParamsRequest with MoviesLoadListener on success and VolleyErrorLogListener on
     * failure.
     */
    public static void loadVodCategories(MoviesOneActivity self) {
        // Instantiate the RequestQueue.
        d1.p_2 queue = e1.m.a(self);

        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathAlt;

        // Request a string response from the provided URL.
        d1.o_2 stringRequest = new MoviesOneParamsRequest(self, url,
                new MoviesLoadListener(self),
                new VolleyErrorLogListener());

        // Add the request to the RequestQueue.
        stringRequest.o = new d1.f_2(10000, 1);
        stringRequest.m = false;
        queue.a(stringRequest);
    }

    /**
     * Fetches movie details after a grid click. The grid position is passed on to
     * MovieInfoResponseListener. The caller must first set requestParams to get_vod_info with the
     * movie's vod_id.
     */
    public static void loadVodInfo(MoviesOneActivity self, int position) {
        // Instantiate the RequestQueue.
        d1.p_2 queue = e1.m.a(self);

        // Info requests go to playerApiPathTv instead of playerApiPathAlt.
        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathTv;

        // Request a string response from the provided URL.
        d1.o_2 stringRequest = new MoviesOneParamsRequest(self, url,
                new MovieInfoResponseListener(self, position),
                new MoviesOneErrorListener());

        // Add the request to the RequestQueue.
        queue.a(stringRequest);
    }

    /**
     * Hits the same endpoint as loadVodInfo but is sent as a FormPostRequest2, with the movie's
     * name handed to MovieInfoResponseHandler. The grid selection listener uses it, not the click
     * listener.
     */
    public static void loadVodInfoByTitle(MoviesOneActivity self, String title) {
        // Instantiate the RequestQueue.
        d1.p_2 queue = e1.m.a(self);

        String url = AppConfig.loginPassword2 + AppConfig.playerApiPathTv;

        // Request a string response from the provided URL.
        d1.o_2 stringRequest = new FormPostRequest2(self, url,
                new MovieInfoResponseHandler(self, title),
                new MoviesOneErrorListener());

        // Add the request to the RequestQueue.
        queue.a(stringRequest);
    }

    /**
     * Rebuilds ChannelCache.searchNames from the ids of the favourites stored under
     * AppConfig.loginPassword2. It repaints the grid only when refresh equals "yes" in any letter
     * case. onCreate passes "no", so there only the id set is built. Any exception, including one
     * from a null refresh, is printed and swallowed.
     */
    public final void refreshFavorites(String refresh) {
        try {
            if (favoriteStore != null) {
                // The set is cleared first, so removed favourites drop out before the current ones
                // are added.
                ChannelCache.searchNames.clear();

                for (Movie ch : favoriteStore.getMovies(AppConfig.loginPassword2)) {
                    ChannelCache.searchNames.add(ch.id);
                }

            }


            if (refresh.equalsIgnoreCase("yes")) {

                adapter.notifyDataSetChanged();
                vodGrid.invalidate();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Only request code 7274 is handled. In favourites mode the grid list and search ids are
     * reloaded from the store. Otherwise only the favourite ids are refreshed and the grid
     * repainted. The system UI is hidden again whatever the request code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        Log.d("MoviesOneActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        switch (requestCode) {

            case 7274:
                try {
                    // showingFavorites is set only by clicking category 0. A result that arrives
                    // while history or a server category is shown therefore takes the else branch
                    // and leaves items as it is.
                    if (showingFavorites) {
                        items.clear();
                        ChannelCache.searchNames.clear();

                        for (Movie ch : favoriteStore.getMovies(AppConfig.loginPassword2)) {
                            items.add(ch);
                            ChannelCache.searchNames.add(ch.id);
                        }

                        // Passes the new list to ChannelCache.replacePendingGroups. The search
                        // dialog filters ChannelCache.pendingGroups.
                        ChannelCache.replacePendingGroups(items);
                        adapter.notifyDataSetChanged();
                        vodGrid.invalidate();
                        categoryList.clearFocus();
                        try {
                            // The counter restarts at 1 out of the new size; for example, 12
                            // favourites show "1 / 12".
                            position = 1;
                            total = items.size();
                            if (countLabel != null)
                                countLabel.setText(position + " / " + total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        refreshFavorites("yes");

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;

        }

        HomeActivity.hideSystemUi(this);

    }

    /**
     * The order of steps matters here. The views are looked up before the listeners that use them,
     * the stores exist before refreshFavorites runs, and requestParams is filled with
     * get_vod_categories before the categories request is created and queued.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTablet comes from the boolean resource R.bool.isTablet, so its value follows the
        // resource qualifiers matching the device.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("MoviesOneActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);

        // HomeActivity.isTvMode decides, from the UI mode manager and the screen density, whether
        // the TV layout is used. showSearchDialog repeats the same test for its own layout.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_movies_one_tv);
        } else {
            setContentView(R.layout.activity_movies_one);
        }

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // Passes R.drawable.back111 through the f1.c_2 call chain with the target below.
            // Callback i sets the received drawable as topLayout's background, d and f set
            // colorSettingBackground instead, and h does nothing.
            f1.c_2.c(this).c(this)
                    .m(R.drawable.back111)
                    .p()
                    .f(l1.l_2.a)
                    .w(new c2.c_2<Drawable>() {

                        @Override
                        public final void d(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesOneActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void f(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesOneActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void h(Drawable drawable) {

                        }

                        @Override
                        public final void i(Object resource) {
                            Drawable drawable = (Drawable) resource;
                            topLayout.setBackground(drawable);
                        }

                    });
        } catch (Exception e) {
            // If building that chain throws, topLayout gets the plain colorSettingBackground
            // colour.
            topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        movieNameText = findViewById(R.id.movie_name_is);
        genreText = findViewById(R.id.genre);
        ageText = findViewById(R.id.age);
        yearText = findViewById(R.id.year);
        lengthText = findViewById(R.id.length);
        ratingBar = findViewById(R.id.rating_bar);
        directorText = findViewById(R.id.director);
        actorsText = findViewById(R.id.actors);
        descriptionText = findViewById(R.id.description);
        posterImage = findViewById(R.id.poster);
        items.clear();

        channelsCategoryText = findViewById(R.id.channels_category);
        groupInfoLayout = findViewById(R.id.group_info_layout);

        // Both branches keep the screen on and go fullscreen. Tablets also apply system UI
        // visibility 8, hide the action bar and call HomeActivity.hideSystemUi.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The first clock text is drawn at once, and clockUpdater takes over 20 seconds later. If
        // the vod_date_time view is missing, setText throws before the post, so clockUpdater is
        // never started.
        try {
            dateTimeText = findViewById(R.id.vod_date_time);
            Calendar c = Calendar.getInstance();
            DateFormat dfTime = new SimpleDateFormat("HH:mm");
            DateFormat dfDate = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

            dateTimeText.setText(dfTime.format(c.getTime()) + " | " + dfDate.format(c.getTime()));

            new Handler().postDelayed(clockUpdater, 1000 * 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        scrollView = findViewById(R.id.hor_scroll_view);


        // The search button starts invisible. It appears 700 ms after D-pad right moves focus into
        // the grid, and it hides again when the category list gains focus or its selection
        // changes.
        searchButton = findViewById(R.id.search_btn);
        searchButton.setVisibility(View.INVISIBLE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        // The stores are opened before refreshFavorites("no"), so ChannelCache.searchNames holds
        // the stored favourite ids from the start.
        favoriteStore = new FavMoviesDatabase(this);
        historyStore = new FavouriteHistoryDatabase(this);
        refreshFavorites("no");

        categoryList = findViewById(R.id.cat_list);
        vodGrid = findViewById(R.id.vod_chan_list);
        countLabel = findViewById(R.id.channels_count);
        // Category rows from position 2 onward are read from ChannelCache.historyChannels at index
        // position - 2. Clearing the list here drops entries left over from an earlier screen.
        ChannelCache.historyChannels.clear(); //clear all pevious values
        // Back inside the grid returns to the categories instead of leaving the screen. The
        // listener returns false, so onKeyDown still receives the same press, sees
        // scrollBackPending, clears it and consumes it. Trace: grid focused, Back scrolls left,
        // hides groupInfoLayout, and the activity stays; Back again with the list focused finds
        // the flag false and calls finish().
        vodGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // the next back press only scrolls back to the categories
                        scrollBackPending = true;
                        scrollView.setSmoothScrollingEnabled(true);
                        scrollView.arrowScroll(View.FOCUS_LEFT);
                        if (groupInfoLayout != null)
                            groupInfoLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // D-pad right on the category list selects the first movie, focuses the grid, scrolls
        // right and shows groupInfoLayout. Returning false leaves the key to the normal handling,
        // where next-focus-right also points at the grid.
        categoryList.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {

                            Log.d("MoviesOneActivity", "onKey: calls");
                            vodGrid.setSelection(0);
                            vodGrid.requestFocus();
                            scrollView.setSmoothScrollingEnabled(true);
                            scrollView.arrowScroll(View.FOCUS_RIGHT);
                            // The search button is shown 700 ms after the key press rather than
                            // immediately.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (searchButton != null)
                                        searchButton.setVisibility(View.VISIBLE);
                                }
                            }, 700);

                            if (groupInfoLayout != null)
                                groupInfoLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                return false;
            }
        });

        // When focus comes back to the category list, groupInfoLayout and the search button are
        // hidden. This restores the state the screen had before D-pad right.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (groupInfoLayout != null)
                        groupInfoLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Explicit focus links so that D-pad left and right jump between the category list and the
        // grid.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        vodGrid.setNextFocusLeftId(R.id.cat_list);


        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_categories");
        d1.p_2 queue = e1.m.a(this);
        // Uses the same endpoint and o/m settings as loadVodCategories, but with
        // MoviesLoadCallback on success and VolleyErrorListener on failure.
        d1.o_2 categoriesRequest = new MoviesOneParamsRequest(this,
                AppConfig.loginPassword2 + AppConfig.playerApiPathAlt,
                new MoviesLoadCallback(this),
                new VolleyErrorListener());
        categoriesRequest.o = new d1.f_2(10000, 1);
        categoriesRequest.m = false;
        queue.a(categoriesRequest);

        // Moving the category selection drops any long-press state and hides the search button,
        // since the grid no longer has focus.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    itemPressed = false;

                    searchButton.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The clicked position picks the source: 0 is favourites, 1 is history, and 2 or more is a
        // server category at historyChannels[position - 2]. For example, position 5 reads index 3.
        // Any exception in a branch is printed and the grid is left as it was at that point.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The label is looked up inside the clicked row. If the row has no R.id.label
                    // view, the header text stays unchanged.
                    TextView category = view.findViewById(R.id.label);
                    if (category != null && channelsCategoryText != null)
                        channelsCategoryText.setText("" + (category.getText().toString()));
                    selectedCategory = position;
                    items.clear();

                    // Favourites: items and searchNames are rebuilt together from the store, the
                    // grid jumps to its first entry, and the counter restarts at 1.
                    if (position == 0) {
                        showingHistory = false;
                        showingFavorites = true;

                        items.clear();

                        ChannelCache.searchNames.clear();

                        for (Movie ch : favoriteStore.getMovies(AppConfig.loginPassword2)) {
                            items.add(ch);
                            ChannelCache.searchNames.add(ch.id);

                        }

                        ChannelCache.replacePendingGroups(items);
                        refreshFavorites("no");

                        adapter.notifyDataSetChanged();
                        vodGrid.invalidate();
                        // setSelection(0) puts the grid on its first movie, matching the counter
                        // reset to 1 below.
                        vodGrid.setSelection(0);


                        try {
                            MoviesOneActivity.this.position = 1;
                            total = items.size();
                            if (countLabel != null)
                                countLabel.setText(MoviesOneActivity.this.position + " / " + total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (position == 1) {
                        // History is shown in reverse of the store's order. The list is copied
                        // from the last index down, so [A, B, C] from getChannels appears as C, B,
                        // A.
                        showingHistory = true;
                        showingFavorites = false;
                        if (historyStore == null)
                            return;
                        items.clear();
                        Vector<Movie> histChannels = historyStore.getChannels(AppConfig.loginPassword2);
                        if (!histChannels.isEmpty())
                            for (int i = histChannels.size() - 1; i >= 0; i--) {
                                items.add(histChannels.get(i));
                            }
                        ChannelCache.replacePendingGroups(items);

                        adapter.notifyDataSetChanged();
                        vodGrid.invalidate();
                        vodGrid.setSelection(0);
                        try {
                            MoviesOneActivity.this.position = 1;
                            total = items.size();
                            if (countLabel != null)
                                countLabel.setText(MoviesOneActivity.this.position + " / " + total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showingHistory = false;
                        showingFavorites = false;

                        CategoryItem getChannel = ChannelCache.historyChannels.get(position - 2);

                        // adult categories are protected by a PIN
                        if (getChannel.categoryName.toLowerCase().contains("adults") || getChannel.categoryName.toLowerCase().contains("adult")) {
                            // The name is lowercased and checked for "adult", so names such as
                            // "ADULTS" or "Adult Movies" open the PIN dialog. That dialog loads
                            // the same streams only after a matching entry.
                            showLockDialog(position);

                        } else {
                            // Other categories load at once: get_vod_streams with the row's
                            // categoryId, sent through loadVodStreams.
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_streams");
                            requestParams.put("category_id", ChannelCache.historyChannels.get(position - 2).categoryId);
                            loadVodStreams(MoviesOneActivity.this);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A click asks for full details of the clicked movie. The movie is stored as
        // ChannelCache.currentChannel, and get_vod_info is sent with its id through loadVodInfo.
        // The click is skipped while itemPressed is set, which happens when it follows a
        // long-press that opened a dialog.
        vodGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                try {
                    if (!itemPressed) {

                        Movie getChannel = items.get(position);
                        ChannelCache.currentChannel = getChannel;
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_info");
                        requestParams.put("vod_id", getChannel.id);
                        loadVodInfo(MoviesOneActivity.this, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens one of three dialogs depending on the current list: delete from history, remove
        // from favourites, or an add/remove toggle for a server category. itemPressed stays true
        // until a dialog button clears it. The dialogs are not cancelable, so Back cannot close
        // one while the flag is still set.
        vodGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Movie ch;
                itemPressed = true;
                if (showingHistory) {
                    //this is history channels

                    ch = items.get(position);

                    if (ch == null)
                        return false;
                    // Each dialog is inflated with no title bar and a transparent window
                    // background. If setting the background fails, the error is printed and the
                    // dialog is still shown.
                    final Dialog dialog = new Dialog(MoviesOneActivity.this);

                    View content = getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(content);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView historyText = content.findViewById(R.id.history_text);
                    final Button delButton = content.findViewById(R.id.dialog_yes);
                    final Button cancelButton = content.findViewById(R.id.dialog_no);
                    dialog.setCancelable(false);
                    historyText.setText("Do you want to delete " + ch.name + " from history?");

                    delButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (historyStore != null) {

                                    // After the delete, history is reloaded in the same reversed
                                    // order used when the category was opened, and the counter
                                    // restarts at 1.
                                    historyStore.deleteChannel(ch, AppConfig.loginPassword2);

                                    items.clear();

                                    Vector<Movie> histChannels = historyStore.getChannels(AppConfig.loginPassword2);
                                    if (!histChannels.isEmpty())
                                        for (int i = histChannels.size() - 1; i >= 0; i--) {
                                            items.add(histChannels.get(i));
                                        }
                                    ChannelCache.replacePendingGroups(items);

                                    adapter.notifyDataSetChanged();
                                    vodGrid.invalidate();
                                    categoryList.clearFocus();

                                    try {
                                        MoviesOneActivity.this.position = 1;
                                        total = items.size();
                                        if (countLabel != null)
                                            countLabel.setText(MoviesOneActivity.this.position + " / " + total);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The flag and the dialog are reset even when historyStore is
                                // null, so grid clicks work again afterwards.
                                itemPressed = false;
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                itemPressed = false;
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    //this is list of channels
                    ch = items.get(position);
                    if (ch == null)
                        return false;
                    final Dialog dialog = new Dialog(MoviesOneActivity.this);

                    View content = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(content);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView favText = content.findViewById(R.id.fav_text);
                    Button ok = content.findViewById(R.id.dialog_okay);
                    Button cancelButton = content.findViewById(R.id.dialog_cancel);
                    // checkFav captures showingFavorites at the moment the dialog opens. In
                    // favourites mode, removal is the only action offered.
                    boolean checkFav = showingFavorites;
                    dialog.setCancelable(false);
                    if (checkFav) {

                        favText.setText("Do you want to remove " + ch.name + " from Favorite?");
                        ok.setText("Remove");

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (favoriteStore != null) {
                                    // Removal reloads items and searchNames from the store, so the
                                    // movie leaves the favourites grid at once.
                                    favoriteStore.removeMovie(ch, AppConfig.loginPassword2);

                                    items.clear();
                                    ChannelCache.searchNames.clear();

                                    for (Movie ch : favoriteStore.getMovies(AppConfig.loginPassword2)) {
                                        items.add(ch);
                                        ChannelCache.searchNames.add(ch.id);
                                    }

                                    ChannelCache.replacePendingGroups(items);
                                    adapter.notifyDataSetChanged();
                                    vodGrid.invalidate();
                                    categoryList.clearFocus();
                                    Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();


                                    try {
                                        MoviesOneActivity.this.position = 1;
                                        total = items.size();
                                        if (countLabel != null)
                                            countLabel.setText(MoviesOneActivity.this.position + " / " + total);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                itemPressed = false;
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    itemPressed = false;
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        //show dialog favourite status changer
                        if (favoriteStore != null) {
                            if (favoriteStore.containsMovie(ch.id, AppConfig.loginPassword2)) {
                                favText.setText("Do you want to remove " + ch.name + " from Favourite?");
                                ok.setText("Remove");
                            } else {
                                favText.setText("Do you want to add " + ch.name + " to Favourite?");
                                ok.setText("Add");
                            }
                        }

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (favoriteStore != null) {
                                    // Membership is checked again on click, so the action follows
                                    // the store at that moment rather than the label shown.
                                    // Afterwards refreshFavorites("yes") updates searchNames and
                                    // repaints the grid without replacing items.
                                    if (favoriteStore.containsMovie(ch.id, AppConfig.loginPassword2)) {

                                        favoriteStore.removeMovie(ch, AppConfig.loginPassword2);

                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                    } else {

                                        favoriteStore.addMovie(ch, AppConfig.loginPassword2);

                                        Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                    }

                                    //refresh the channel list

                                    refreshFavorites("yes");
                                }
                                itemPressed = false;
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    itemPressed = false;
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                // Returning false leaves the long-press unconsumed, so a click may still be
                // delivered. The itemPressed flag set above makes the click handler ignore it.
                return false;
            }
        });


        // Moving the grid selection, for example with the D-pad, requests the selected movie's
        // details by name through loadVodInfoByTitle and updates the counter.
        vodGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Movie m = items.get(position);
                    if (m != null) {
                        try {
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_info");
                            requestParams.put("vod_id", m.id);
                            loadVodInfoByTitle(MoviesOneActivity.this, m.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The adapter index is 0-based and stored 1-based for display; index 4 in
                        // a list of 20 shows "5 / 20".
                        MoviesOneActivity.this.position = position + 1;
                        if (countLabel != null)
                            countLabel.setText(MoviesOneActivity.this.position + " / " + total);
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
    }

    /**
     * Counter denominator, set to items.size() whenever this class replaces items. Grid selection
     * changes only position.
     */
    public int total;

    /**
     * destroyed is set before the superclass teardown, so the next clockUpdater run does not
     * reschedule.
     */
    @Override
    public final void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Back either consumes the pending back press from the grid or finishes the activity. Menu
     * opens the search dialog.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (scrollBackPending) {
                    scrollBackPending = false;
                    return true;
                } else
                    finish();
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                showSearchDialog();
                break;
            }
            default: {
                int keyMode = AppConfig.keyMode;
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog with a text field. OK filters ChannelCache.pendingGroups into items by a
     * case-insensitive substring match on the movie name, and Cancel closes it through
     * CloseDialogListener. Any exception while building the dialog is printed and no dialog
     * appears.
     */
    public final void showSearchDialog() {

        try {

            final Dialog dialog = new Dialog(this);

            View ve = null;
            // Uses the same TV test as onCreate, so the dialog layout matches the screen layout.
            if (HomeActivity.isTvMode((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi))
                ve = getLayoutInflater().inflate(R.layout.vod_search_dialog_tv, null);
            else
                ve = getLayoutInflater().inflate(R.layout.vod_search_dialog, null);
            final EditText et = ve.findViewById(R.id.search_et);
            Button searchOk = ve.findViewById(R.id.search_ok_button);
            Button searchCancel = ve.findViewById(R.id.search_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ve);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only text shows a toast and keeps the dialog open.
                    if (et != null && et.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(MoviesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (dialog.isShowing())
                        dialog.dismiss();

                    // Matching uses the untrimmed text. "star" matches "Starlight" and "Lone
                    // Star", but " star" with a leading space matches only names containing "
                    // star".
                    String search = et.getText().toString();
                    if (search.length() != 0) {
                        items.clear();

                        for (Movie ch : ChannelCache.pendingGroups) {
                            if (ch.name.toLowerCase().contains(search.toLowerCase())) {
                                items.add(ch);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        try {

                            position = 1;
                            total = items.size();
                            if (countLabel != null)
                                countLabel.setText(position + " / " + total);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            });
            searchCancel.setOnClickListener(new CloseDialogListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the clicked category row. After a matching entry it is mapped to
     * historyChannels[position - 2] again to request that category's streams.
     */
    public final void showLockDialog(int position) {

        try {

            final Dialog dialog = new Dialog(this);

            View ve = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText et = ve.findViewById(R.id.lock_et);
            Button lockOk = ve.findViewById(R.id.lock_ok_button);
            Button lockCancel = ve.findViewById(R.id.lock_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ve);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            lockOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or whitespace-only entry shows "Field cannot be empty" and keeps
                    // the dialog open.
                    if (et.getText().toString().equalsIgnoreCase("") || et.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(MoviesOneActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The entry is compared, ignoring case, with AppConfig.serverPort. A match
                    // sends get_vod_streams and closes the dialog; a mismatch shows "Incorrect
                    // Pin" and leaves the dialog open for another try.
                    if (et.getText().toString().equalsIgnoreCase(AppConfig.serverPort)) {
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_streams");
                        requestParams.put("category_id", ChannelCache.historyChannels.get(position - 2).categoryId);
                        loadVodStreams(MoviesOneActivity.this);

                        if (dialog.isShowing())
                            dialog.dismiss();
                    } else {
                        Toast.makeText(MoviesOneActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                        return;
                    }


                }
            });
            lockCancel.setOnClickListener(new DismissDialogListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
