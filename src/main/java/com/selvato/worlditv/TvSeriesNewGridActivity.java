/*
 * Drives a TV series browser: a category list on the left, a grid of series on the right and an
 * info panel for the highlighted item. Picking a category is debounced by sampleRunnable, which
 * switches the grid among server categories, favourites (row 1) and history (row 2). Grid pages
 * load lazily: adapters call enqueueDownload, dequeueDownload runs one MoviesLoadTask at a time,
 * and onMovieListDownloaded pops the finished request and starts the next. In favourites and
 * history modes visibleItems holds the shown items and ContentCache.movieList a parallel copy that
 * searchItems filters from. Clicking a series with files loads its episodes in SeasonsLoadTask and
 * lists them in a dialog.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import app.adapter.EpisodeAdapter;
import app.adapter.FavouritesAdapter;
import app.adapter.HistoryAdapter;
import app.adapter.TextItemAdapter;
import app.db.FavTvSeriesDb;
import app.db.FavTvSeriesHistoryDb;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.Channel;
import app.ui.ContentCache;
import app.ui.DateCalculator;
import app.ui.DismissDialogListener;
import app.ui.MovieItem;
import app.ui.PendingStreamHolder;
import app.ui.ProgramCategory;
import app.ui.SearchClickListener;
import app.ui.VodEntry;

import base.BaseActivity;
import compat.ColorResolver;
import images.ImageLoader;
import images.ImageRequest;
import imaging.ImageLoaderProvider;
import target.DrawableTarget;

/**
 * Screen state lives in public fields that the inner tasks, adapters and listeners read and write
 * directly, so most fields below are shared between the UI thread and the loaders.
 */
public class TvSeriesNewGridActivity extends BaseActivity {
    /**
     * Display height in pixels, set in onCreate and snapped to 1080 or 720 when it falls near
     * those values; static, so every instance shares the last value written.
     */
    public static int screenHeight;
    /**
     * Display width in pixels, set in onCreate and snapped to 1920 or 1280 when it is close to
     * them.
     */
    public static int screenWidth;

    /**
     * These info panel views are filled by the grid's selection listener from the highlighted
     * MovieItem.
     */
    public TextView titleView;
    public TextView genreView;
    public TextView ageView;

    public TextView yearView;
    public TextView lengthView;
    public RatingBar ratingBar;
    public TextView directorView;
    public TextView actorsView;
    public TextView descriptionView;
    public ImageView posterView;
    public RelativeLayout topLayout;
    public TextView pubDateView;
    /**
     * Turns a MovieItem's added value into the day string formatDate expects, and computes the day
     * difference formatDate labels.
     */
    public DateCalculator dateParser;

    /**
     * Scrolled left or right by the key listeners to bring either the category list or the grid
     * into view.
     */
    public HorizontalScrollView scrollView;
    /**
     * Set when back is pressed while the grid has focus; onKeyDown then consumes that same press
     * and clears the flag, so back from the grid only returns to the categories instead of
     * finishing the activity.
     */
    public boolean backToCategories;

    /**
     * Visible while a category change is pending and hidden by sampleRunnable once it applies the
     * change; the category selection listener reads its visibility to tell whether a debounce is
     * already running.
     */
    public ImageView sampleImage;
    /**
     * Shown when focus moves right into the grid and hidden whenever the category list gets focus
     * or back is pressed on the grid.
     */
    public LinearLayout infoLayout;

    public TextView groupTitleView;
    /**
     * Row of categoryList last selected; sampleRunnable maps 1 to favourites, 2 to history and any
     * other value to the server category with that index.
     */
    public int selectedCategoryIndex;
    /**
     * False until the category list reports its first selection, so that first callback only sets
     * this flag and does not start a grid reload.
     */
    public boolean categoryReady;
    /**
     * Uptime of the latest category selection; sampleRunnable waits until more than 500 ms have
     * passed since it.
     */
    public long lastSelectTime;
    /**
     * Becomes true once sampleRunnable has applied a selection; while it is false the runnable
     * keeps polling.
     */
    public boolean sampleShown;
    public ListView categoryList;
    public GridView channelGrid;
    /**
     * Shows "current / totalCount"; totalCount holds category.position for server categories, or
     * the size of visibleItems in favourites and history modes.
     */
    public TextView countView;
    public int totalCount;
    public TextView clockView;
    /**
     * Set by a long press while its dialog is open, so a click delivered for the same press is
     * ignored; every dialog button and each category selection clear it.
     */
    public boolean itemDialogOpen;

    /**
     * Set in onDestroy; stops clockRunnable from rescheduling and makes onMovieListDownloaded
     * return at once.
     */
    public boolean destroyed;

    /**
     * Grid adapter for server categories; created lazily and kept across mode switches, with its
     * category swapped in place rather than rebuilt.
     */
    public MovieGridAdapter movieAdapter;

    /**
     * When non-null and the loader's category is selected, MoviesLoadTask runs a server search
     * with this text instead of loading a page.
     */
    public String searchQuery = null;

    /**
     * Collects unlocked search results; MoviesLoadTask locks on it while adding from its
     * background thread.
     */
    public ProgramCategory cachedMovies = new ProgramCategory();

    /**
     * FIFO of DownloadRequest objects; index 0 is the request in flight and stays queued until
     * onMovieListDownloaded removes it.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    /**
     * True from the start of a MoviesLoadTask until onMovieListDownloaded; dequeueDownload starts
     * nothing while it is set.
     */
    public boolean downloadBusy;
    /**
     * The running loader; its cancelled flag is raised when a newer one starts or when back leaves
     * the screen.
     */
    public MoviesLoadTask downloadTask;
    /**
     * True until the category list adapter is first set, either in onCreate from cached data or in
     * onProgressUpdate after the category download.
     */
    public boolean firstLoad = true;
    /**
     * Written by SeasonsLoadTask on its background thread and read in its onPostExecute; null
     * after a failed fetch.
     */
    public Vector<VodEntry> seasonEpisodes;
    /**
     * Items shown in favourites and history modes; code edits this vector in place, then notifies
     * the adapter built from it, and grid positions index it in those modes.
     */
    public Vector<MovieItem> visibleItems = new Vector<MovieItem>();

    /**
     * Favourite series store; every call here passes AppConfig.signature as the key.
     */
    public FavTvSeriesDb favouritesStore;

    /**
     * handles favourite movies related operations
     */
    public boolean favouriteMode = false;

    public FavouritesAdapter favouritesAdapter;

    /**
     * One-based index of the highlighted grid item, e.g. grid position 4 becomes 5 in the "5 / n"
     * counter.
     */
    public int currentPosition = 0;

    /**
     * handles history tv series related operations
     */
    public boolean historyMode = false;

    /**
     * History store, queried and edited with AppConfig.signature like the favourites store.
     */
    public FavTvSeriesHistoryDb historyStore;

    public HistoryAdapter historyAdapter;

    /**
     * When non-null and the loader's category is selected, MoviesLoadTask returns without fetching
     * anything.
     */
    public String searchFilter = null;

    /**
     * Reused across downloads; a new dialog is built only when none is showing, and dismissing it
     * finishes the activity.
     */
    public AlertDialog errorDialog = null;

    /**
     * Debounces category changes: its first run is posted 100 ms after a selection, and while no
     * more than 500 ms have passed since lastSelectTime it reposts itself every 100 ms. E.g.
     * selections at 0 and 300 ms: the polls at 100 to 800 ms see gaps up to 500, so the switch
     * happens at the 900 ms poll. It then hides sampleImage and loads the mode for
     * selectedCategoryIndex.
     */
    public Runnable sampleRunnable = new Runnable() {

        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                if (now - lastSelectTime > 500) {
                    sampleShown = true;

                    sampleImage.setVisibility(View.GONE);
                    ProgramCategory category;
                    // Row 1 is favourites, row 2 is history, and default falls through into case
                    // 0, so every other row shows the server category with that index.
                    switch (selectedCategoryIndex) {

                        default:
                        case 0:
                            historyMode = false;
                            favouriteMode = false;
                            String pwd = AppConfig.signature;
                            // The list row index is also used as an index into the series
                            // categories, so the rows and getSeriesCategories() must stay in the
                            // same order.
                            category = ContentCache.getSeriesCategories().get(selectedCategoryIndex);
                            if (movieAdapter == null)
                                movieAdapter = new MovieGridAdapter(TvSeriesNewGridActivity.this);
                            movieAdapter.category = category;
                            // Decides whether the first page must be fetched: for the unselected
                            // '*' category when ContentCache.movies holds fewer than limit items,
                            // otherwise when the total is still unknown (position 0) or fewer than
                            // limit programs are loaded. E.g. limit 20 with 12 loaded items queues
                            // page 0.
                            if ((category.id.equalsIgnoreCase("*") && !category.selected) ? ContentCache.movies.size() < category.limit : (category.position == 0 || category.programs.size() < category.limit))
                                enqueueDownload(category, 0, 1);
                            movieAdapter.notifyDataSetChanged();
                            // Setting the adapter again is what brings the server grid back after
                            // favourites or history had installed their own adapter.
                            channelGrid.setAdapter(movieAdapter);
                            if (countView == null) {

                            } else {
                                // category.position serves as the total item count, the same value
                                // MovieGridAdapter.getCount returns.
                                totalCount = category.position;
                                countView.setText("1" + " / " + totalCount);
                            }
                            break;
                        case 1:
                            historyMode = false;
                            favouriteMode = true;
                            String pwd1 = AppConfig.signature;
                            // The grid is detached while visibleItems and the search copy are
                            // rebuilt from the favourites database.
                            channelGrid.setAdapter(null);
                            visibleItems.clear();
                            ContentCache.movieList.clear();
                            // Without a favourites store the runnable returns here, leaving the
                            // grid empty.
                            if (favouritesStore == null)
                                return;
                            visibleItems.addAll(favouritesStore.getVods(AppConfig.signature));
                            //for search purpose we make copy of movielist
                            ContentCache.movieList.addAll(favouritesStore.getVods(AppConfig.signature));
                            // With "no" and history mode off, this only reloads the favourite id
                            // list and notifies no adapter.
                            updateFavouriteIds("no");
                            // A fresh adapter is made on each switch over the just-filled
                            // visibleItems.
                            favouritesAdapter = new FavouritesAdapter(TvSeriesNewGridActivity.this, visibleItems);
                            favouritesAdapter.notifyDataSetChanged();
                            channelGrid.setAdapter(favouritesAdapter);
                            if (countView == null) {

                            } else {
                                if (visibleItems == null)
                                    return;
                                else {
                                    totalCount = visibleItems.size();
                                    countView.setText("1" + " / " + totalCount);
                                }
                            }
                            break;
                        case 2:
                            historyMode = true;
                            favouriteMode = false;
                            channelGrid.setAdapter(null);
                            visibleItems.clear();
                            ContentCache.movieList.clear();
                            // Without a history store the runnable returns here with an empty
                            // grid.
                            if (historyStore == null)
                                return;
                            // Stored history is copied in reverse of the order getVods returns it,
                            // into both visibleItems and the search copy, e.g. A, B, C is shown as
                            // C, B, A.
                            Vector<MovieItem> historyMovies = historyStore.getVods(AppConfig.signature);
                            if (!historyMovies.isEmpty()) {
                                for (int i = historyMovies.size() - 1; i >= 0; i--) {
                                    visibleItems.add(historyMovies.get(i));
                                    ContentCache.movieList.add(historyMovies.get(i));
                                }
                            }
                            historyAdapter = new HistoryAdapter(TvSeriesNewGridActivity.this, visibleItems);
                            historyAdapter.notifyDataSetChanged();
                            channelGrid.setAdapter(historyAdapter);
                            if (countView == null) {

                            } else {
                                if (visibleItems == null)
                                    return;
                                else {
                                    totalCount = visibleItems.size();
                                    countView.setText("1" + " / " + totalCount);
                                }
                            }
                            break;
                    }
                } else if (!sampleShown)
                    new Handler().postDelayed(sampleRunnable, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Refreshes the clock as HH:mm, a bar, then weekday, day, month name and year, and reposts
     * itself every 20 s until destroyed is set; an exception only logs and ends the repeats.
     */
    public Runnable clockRunnable = new Runnable() {
        public void run() {
            try {
                Calendar cal1 = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                TextView view = TvSeriesNewGridActivity.this.clockView;
                if (view != null) {
                    view.setText(sdf.format(cal1.getTime()) + " | " + dateFormat.format(cal1.getTime()));
                }
                if (!destroyed)
                    new Handler().postDelayed(clockRunnable, 20000);
            } catch (Exception ex) {
                Log.d("Robin", "Exception in setTime");
            }
        }
    };

    /**
     * Filters ContentCache.movieList into visibleItems by case-insensitive substring match on the
     * name, e.g. query "war" keeps a title containing "War". Nothing happens for an empty query or
     * when visibleItems is already empty, such as after a search that matched nothing. mode
     * "favouritecat" or "historycat" selects the adapter to notify; other modes change
     * visibleItems without notifying one. The counter is reset to "1 / matches".
     */
    public static void searchItems(TvSeriesNewGridActivity activity, String query, String mode) {
        try {
            Vector<MovieItem> items = activity.visibleItems;
            if (items != null && !items.isEmpty() && query.length() != 0) {
                activity.visibleItems.clear();
                Iterator<MovieItem> iterator = ContentCache.movieList.iterator();
                while (iterator.hasNext()) {
                    MovieItem item = iterator.next();
                    if (item.name.toLowerCase().contains(query.toLowerCase())) {
                        activity.visibleItems.add(item);
                    }
                }
                if (mode.equals("favouritecat")) {
                    activity.favouritesAdapter.notifyDataSetChanged();
                }
                if (mode.equals("historycat")) {
                    activity.historyAdapter.notifyDataSetChanged();
                }
                if (activity.countView != null) {
                    if (activity.visibleItems != null) {
                        activity.totalCount = activity.visibleItems.size();
                        activity.countView.setText("1" + " / " + activity.totalCount);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TvSeriesNewGridActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);

        if (requestCode == 100) {
            if (ContentCache.getSeriesCategories().isEmpty())
                enqueueDownload(null, 0, 1);
        }
        if (requestCode == 7274) {
            try {
                // In favourites mode the list itself is reread from the database and the counter
                // reset to "1 / size".
                if (favouriteMode) {
                    if (favouritesStore == null)
                        return;
                    visibleItems.clear();
                    visibleItems.addAll(favouritesStore.getVods(AppConfig.signature));
                    favouritesAdapter.notifyDataSetChanged();
                    channelGrid.invalidate();
                    if (countView == null) {
                    } else {
                        if (visibleItems == null)
                            return;
                        else {
                            totalCount = visibleItems.size();
                            countView.setText("1" + " / " + totalCount);
                        }
                    }
                } else {
                    // Outside favourites only the favourite id list is refreshed; history mode
                    // passes "no", but updateFavouriteIds still notifies the history adapter
                    // there, while the server grid passes "yes" so its favourite icons redraw.
                    String history;
                    if (historyMode) {
                        history = "no";
                    } else {
                        history = "yes";
                    }
                    try {
                        updateFavouriteIds(history);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_new_grid);

        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Loads the list background asynchronously; while it loads, if it fails, or if the
            // load call itself throws, the plain setting background colour is used instead.
            ImageLoaderProvider.get(this).with(this).load(R.drawable.chan_list_background).into(new DrawableTarget<Drawable>() {

                @Override
                public void onLoadStarted(Drawable drawable) {
                    TvSeriesNewGridActivity.this.topLayout.setBackgroundColor(ColorResolver.getColor(TvSeriesNewGridActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    TvSeriesNewGridActivity.this.topLayout.setBackgroundColor(ColorResolver.getColor(TvSeriesNewGridActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Object obj) {
                    TvSeriesNewGridActivity.this.topLayout.setBackground((Drawable) obj);
                }
            });
        } catch (Exception e) {
            topLayout.setBackgroundColor(ColorResolver.getColor(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        categoryReady = false;

        titleView = (TextView) this.findViewById(R.id.movie_name_is);
        genreView = (TextView) this.findViewById(R.id.genre);
        ageView = (TextView) this.findViewById(R.id.age);
        yearView = (TextView) this.findViewById(R.id.year);
        lengthView = (TextView) this.findViewById(R.id.length);
        ratingBar = (RatingBar) this.findViewById(R.id.rating_bar);
        directorView = (TextView) this.findViewById(R.id.director);
        actorsView = (TextView) this.findViewById(R.id.actors);
        descriptionView = (TextView) this.findViewById(R.id.description);
        posterView = (ImageView) this.findViewById(R.id.poster);
        pubDateView = (TextView) this.findViewById(R.id.img_pub_date);
        dateParser = new DateCalculator();
        scrollView = (HorizontalScrollView) this.findViewById(R.id.hor_scroll_view);
        sampleImage = (ImageView) this.findViewById(R.id.sample_img);
        infoLayout = (LinearLayout) this.findViewById(R.id.group_info_layout);
        groupTitleView = (TextView) this.findViewById(R.id.channels_category);
        // History store is opened before any listener can switch to history mode.
        historyStore = new FavTvSeriesHistoryDb(this);

        // keep the screen on and show the window full screen
        getWindow().addFlags(128);
        getWindow().addFlags(1024);
        getWindow().getDecorView().setSystemUiVisibility(8);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Favourite ids are loaded before any adapter exists; with "no" and history mode off,
        // updateFavouriteIds only fills ContentCache.channelNamesList.
        favouritesStore = new FavTvSeriesDb(this);
        updateFavouriteIds("no");

        // Empties the cached movies, series categories and the ProgramCategory and Channel
        // registries before this screen loads its own data.
        ContentCache.movies.clear();
        ContentCache.seriesCategories.clear();
        ProgramCategory.clearAll();
        Channel.clearAll();
        try {
            // Shows the clock at once and leaves later refreshes to clockRunnable, whose first run
            // comes 20 s later.
            clockView = (TextView) findViewById(R.id.vod_date_time);
            Calendar cal1 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            clockView.setText(sdf.format(cal1.getTime()) + " | " + dateFormat.format(cal1.getTime()));
            new Handler().postDelayed(clockRunnable, 20000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        categoryList = (ListView) this.findViewById(R.id.cat_list);
        channelGrid = (GridView) this.findViewById(R.id.vod_chan_list);
        countView = (TextView) findViewById(R.id.channels_count);

        // Back on the grid scrolls the categories into view and hides the info panel; returning
        // false lets the same press reach onKeyDown, which sees backToCategories and consumes it
        // instead of finishing.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    backToCategories = true;
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.arrowScroll(View.FOCUS_LEFT);
                    if (infoLayout != null)
                        infoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // Right on the category list jumps to the first grid item, scrolls the grid into view and
        // shows the info panel; returning false keeps the normal focus handling too.
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        Log.d("TvSeriesNewGridActivity", "onKey: calls");
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        scrollView.setSmoothScrollingEnabled(true);
                        scrollView.arrowScroll(View.FOCUS_RIGHT);
                        if (infoLayout != null)
                            infoLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // The info panel is hidden whenever the category list regains focus, however focus got
        // there.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (infoLayout != null)
                        infoLayout.setVisibility(View.GONE);
                }
            }
        });
        // Tells focus search that moving right from the list lands on the grid.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Log.d("TvSeriesNewGridActivity", "metrics density: " + metrics.density);
        WindowManager w = (WindowManager) getSystemService("window");

        // Heights strictly between 1000 and 1400 snap to 1080 and those strictly between 650 and
        // 800 snap to 720; other values are kept, e.g. 1200 becomes 1080 and 900 stays 900.
        screenHeight = w.getDefaultDisplay().getHeight();
        Log.d("TvSeriesNewGridActivity", "Height: " + screenHeight);
        int h = screenHeight;
        if (h > 1000 && h < 1400) {
            screenHeight = 1080;
        } else if (h > 650 && h < 800) {
            screenHeight = 720;
        }
        screenWidth = w.getDefaultDisplay().getWidth();
        Log.d("TvSeriesNewGridActivity", "Width: " + screenWidth);
        // Same snapping for width: values from 1851 to 1999 become 1920 and 1201 to 1349 become
        // 1280.
        int width = screenWidth;
        if (width > 1850 && width < 2000) {
            screenWidth = 1920;
        } else if (width > 1200 && width < 1350) {
            screenWidth = 1280;
        }

        display.getMetrics(metrics);
        // At a density of 560 dpi the grid is forced to five columns; other densities keep the
        // layout's column count.
        if (metrics.densityDpi == 560) {
            channelGrid.setNumColumns(5);
        }
        // Updates the group title and, after the first callback, schedules the debounced mode
        // switch.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    itemDialogOpen = false;
                    TextView groupTitle = (TextView) view.findViewById(R.id.label);
                    if (!(groupTitle == null || TvSeriesNewGridActivity.this.groupTitleView == null)) {
                        // Row 1 gets a plain "Group " prefix; every other row gets "Group  |  "
                        // before its label.
                        if (position == 1)
                            TvSeriesNewGridActivity.this.groupTitleView.setText("Group " + groupTitle.getText().toString());
                        else
                            TvSeriesNewGridActivity.this.groupTitleView.setText("Group  |  " + groupTitle.getText().toString());
                    }
                    // If sampleImage is already visible a switch is pending, so only the timestamp
                    // moves forward; otherwise a new debounce starts with sampleShown cleared, the
                    // runnable posted 100 ms ahead and sampleImage made visible as the pending
                    // marker.
                    if (TvSeriesNewGridActivity.this.categoryReady) {
                        TvSeriesNewGridActivity.this.selectedCategoryIndex = position;
                        if (TvSeriesNewGridActivity.this.sampleImage.getVisibility() == View.VISIBLE) {
                            TvSeriesNewGridActivity.this.lastSelectTime = SystemClock.uptimeMillis();
                        } else {
                            TvSeriesNewGridActivity.this.sampleShown = false;
                            new Handler().postDelayed(TvSeriesNewGridActivity.this.sampleRunnable, 100);
                            TvSeriesNewGridActivity.this.lastSelectTime = SystemClock.uptimeMillis();
                            TvSeriesNewGridActivity.this.sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    // Set after the check, so the very first callback only arms later ones.
                    TvSeriesNewGridActivity.this.categoryReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // Opens the seasons of a clicked series when a network is connected; a click arriving
        // while a long-press dialog is open is dropped.
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (TvSeriesNewGridActivity.this.itemDialogOpen) {
                    return;
                }
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) TvSeriesNewGridActivity.this.getSystemService("connectivity");
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // In favourites and history modes the item comes from visibleItems;
                        // otherwise from the adapter, which returns null for a page that is still
                        // loading, so nothing opens.
                        ProgramCategory playlist = movieAdapter.category;
                        MovieItem movie = favouriteMode || historyMode ? visibleItems.get(position) : (MovieItem) movieAdapter.getItem(position);
                        if (movie != null) {
                            ContentCache.currentMovie = movie;
                            // Only items whose hasFiles is positive open; other items are ignored
                            // without a message.
                            if (movie.hasFiles > 0) {
                                if (favouriteMode || historyMode) {
                                    Log.d("TvSeriesNewGridActivity", "onItemClick: " + movie.categoryName);

                                    // In favourites and history the series' category is looked up
                                    // by its stored name, falling back to a new '*' category
                                    // titled All with position 0 when no category has that title.
                                    ProgramCategory category = ProgramCategory.getByTitle(movie.categoryName);
                                    if (category != null) {
                                        Log.d("TvSeriesNewGridActivity", "onItemClick: in if");
                                    } else {
                                        Log.d("TvSeriesNewGridActivity", "onItemClick: in else");
                                        category = new ProgramCategory("*", "All", "All", 0);
                                    }
                                    ContentCache.currentSeriesCategory = category;
                                } else ContentCache.currentSeriesCategory = playlist;
                                Log.d("TvSeriesNewGridActivity", "onItemClick: drama viva " + movie.hasFiles);
                                // Episodes load off the UI thread; the dialog appears in the
                                // task's onPostExecute.
                                new SeasonsLoadTask(playlist, movie).execute();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Reached only when there is no connected network.
                    Toast.makeText(TvSeriesNewGridActivity.this, "Please make sure that device is properly connected to network.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TvSeriesNewGridActivity.this, "e: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Shows a confirmation dialog whose action depends on the mode: delete from history,
        // remove from favourites, or toggle the favourite of a server item. Each path returns
        // false, so the press is not reported as consumed; the click handler's itemDialogOpen
        // check covers the click that may follow.
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                TvSeriesNewGridActivity.this.itemDialogOpen = true;
                MovieItem movie;
                final Button okayButton;
                Button cancelButton;
                TextView messageText;
                //get dialog objects
                final Dialog f;
                if (TvSeriesNewGridActivity.this.historyMode) {
                    movie = TvSeriesNewGridActivity.this.visibleItems.get(position);
                    if (movie == null) {
                        return false;
                    }
                    final MovieItem movie2 = movie;
                    f = new Dialog(TvSeriesNewGridActivity.this);
                    View dialogLayout = TvSeriesNewGridActivity.this.getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    f.requestWindowFeature(1);
                    f.setContentView(dialogLayout);
                    try {
                        f.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messageText = (TextView) dialogLayout.findViewById(R.id.history_text);
                    okayButton = (Button) dialogLayout.findViewById(R.id.dialog_yes);
                    cancelButton = (Button) dialogLayout.findViewById(R.id.dialog_no);

                    // Not cancelable, so only the two buttons close it, and they are what clear
                    // itemDialogOpen.
                    f.setCancelable(false);
                    messageText.setText("Do you want to delete " + movie.name + " from history?");

                    okayButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                if (TvSeriesNewGridActivity.this.historyStore != null) {
                                    // After the delete the history is reread and stored again in
                                    // reverse order into visibleItems and the search copy,
                                    // matching the order sampleRunnable uses.
                                    TvSeriesNewGridActivity.this.historyStore.deleteFavChannel(movie2, AppConfig.signature);
                                    TvSeriesNewGridActivity.this.visibleItems.clear();
                                    ContentCache.movieList.clear();
                                    Vector<MovieItem> historyMovies = TvSeriesNewGridActivity.this.historyStore.getVods(AppConfig.signature);
                                    if (!historyMovies.isEmpty()) {
                                        for (int i = historyMovies.size() - 1; i >= 0; i--) {
                                            TvSeriesNewGridActivity.this.visibleItems.add(historyMovies.get(i));
                                            ContentCache.movieList.add(historyMovies.get(i));
                                        }
                                    }

                                    TvSeriesNewGridActivity.this.historyAdapter.notifyDataSetChanged();
                                    TvSeriesNewGridActivity.this.channelGrid.invalidate();
                                    if (TvSeriesNewGridActivity.this.countView != null) {
                                        if (TvSeriesNewGridActivity.this.visibleItems != null) {
                                            TvSeriesNewGridActivity.this.totalCount = TvSeriesNewGridActivity.this.visibleItems.size();
                                            TvSeriesNewGridActivity.this.countView.setText("1" + " / " + TvSeriesNewGridActivity.this.totalCount);
                                        }
                                    }
                                }
                                // Cleared whether or not a store existed, so later clicks work
                                // again.
                                TvSeriesNewGridActivity.this.itemDialogOpen = false;
                                if (f != null && f.isShowing()) {
                                    f.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    //cancel button on click listener
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                TvSeriesNewGridActivity.this.itemDialogOpen = false;
                                if (f != null && f.isShowing()) {
                                    f.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    f.show();

                    return false;
                }
                // Outside history, favourites take the item from visibleItems and the server grid
                // from the adapter; a null item (page not loaded yet) ends here without a dialog.
                movie = TvSeriesNewGridActivity.this.favouriteMode ? TvSeriesNewGridActivity.this.visibleItems.get(position) : (MovieItem) TvSeriesNewGridActivity.this.movieAdapter.getItem(position);
                Log.d("TvSeriesNewGridActivity", "onItemLongClick: here 1");
                if (movie == null) {
                    return false;
                }
                f = new Dialog(TvSeriesNewGridActivity.this);
                View dialogView = TvSeriesNewGridActivity.this.getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                f.requestWindowFeature(1);
                f.setContentView(dialogView);
                try {
                    f.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageText = (TextView) dialogView.findViewById(R.id.fav_text);
                okayButton = (Button) dialogView.findViewById(R.id.dialog_okay);
                cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);

                boolean inFav = TvSeriesNewGridActivity.this.favouriteMode;

                f.setCancelable(false);
                // Server grid: message and button label follow current membership; without a
                // favourites store the layout's own text stays.
                if (!inFav) {
                    if (TvSeriesNewGridActivity.this.favouritesStore != null) {
                        if (TvSeriesNewGridActivity.this.favouritesStore.containsVodId(movie.id, AppConfig.signature)) {
                            messageText.setText("Do you want to remove " + movie.name + " from Favourite?");
                            okayButton.setText("Remove");
                        } else {
                            messageText.setText("Do you want to add " + movie.name + " to Favourite?");
                            okayButton.setText("Add");
                        }
                    }
                    final MovieItem movie2 = movie;
                    okayButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (TvSeriesNewGridActivity.this.favouritesStore != null) {
                                // Membership is checked again at click time, so the button toggles
                                // whatever the state is then, not what the message said.
                                if (TvSeriesNewGridActivity.this.favouritesStore.containsVodId(movie2.id, AppConfig.signature)) {
                                    TvSeriesNewGridActivity.this.favouritesStore.deleteFavChannel(movie2, AppConfig.signature);
                                    Toast.makeText(TvSeriesNewGridActivity.this.getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                } else {
                                    TvSeriesNewGridActivity.this.favouritesStore.insertVod(movie2, AppConfig.signature);
                                    Toast.makeText(TvSeriesNewGridActivity.this.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                }
                                // Passing "yes" redraws the server grid so the item's favourite
                                // icon follows the change.
                                TvSeriesNewGridActivity.this.updateFavouriteIds("yes");
                            }
                            TvSeriesNewGridActivity.this.itemDialogOpen = false;
                            if (f.isShowing()) {
                                f.dismiss();
                            }
                        }

                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                TvSeriesNewGridActivity.this.itemDialogOpen = false;
                                if (f.isShowing()) {
                                    f.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                    f.show();

                    return false;
                }

                // movie exists in favourites, add option to remove
                final MovieItem final_cur_movie = movie;
                // Favourites mode always offers removal; afterwards the list is reread so the
                // grid, search copy and counter shrink together.
                messageText.setText("Do you want to remove " + movie.name + " from Favorite?");

                okayButton.setText("Remove");
                okayButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            if (TvSeriesNewGridActivity.this.favouritesStore != null) {
                                TvSeriesNewGridActivity.this.favouritesStore.deleteFavChannel(final_cur_movie, AppConfig.signature);
                                TvSeriesNewGridActivity.this.visibleItems.clear();
                                ContentCache.movieList.clear();
                                TvSeriesNewGridActivity.this.visibleItems.addAll(TvSeriesNewGridActivity.this.favouritesStore.getVods(AppConfig.signature));
                                ContentCache.movieList.addAll(TvSeriesNewGridActivity.this.favouritesStore.getVods(AppConfig.signature));
                                TvSeriesNewGridActivity.this.updateFavouriteIds("no");
                                TvSeriesNewGridActivity.this.favouritesAdapter.notifyDataSetChanged();
                                TvSeriesNewGridActivity.this.channelGrid.invalidate();
                                if (TvSeriesNewGridActivity.this.countView != null) {
                                    if (TvSeriesNewGridActivity.this.visibleItems != null) {
                                        TvSeriesNewGridActivity.this.totalCount = TvSeriesNewGridActivity.this.visibleItems.size();
                                        TvSeriesNewGridActivity.this.countView.setText("1" + " / " + TvSeriesNewGridActivity.this.totalCount);
                                    }
                                }
                                Toast.makeText(TvSeriesNewGridActivity.this.getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the delete threw, so the dialog always closes and clicks
                        // are re-enabled.
                        TvSeriesNewGridActivity.this.itemDialogOpen = false;
                        if (f.isShowing()) {
                            f.dismiss();
                        }
                    }

                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            TvSeriesNewGridActivity.this.itemDialogOpen = false;
                            if (f.isShowing()) {
                                f.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                f.show();

                return false;

            }
        });
        // Fills the info panel for the highlighted item and advances the counter; positions index
        // visibleItems in favourites and history modes, otherwise the adapter, whose null for an
        // unloaded page leaves the panel as it was.
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    //check for favourites mode
                    MovieItem p = TvSeriesNewGridActivity.this.favouriteMode ? TvSeriesNewGridActivity.this.visibleItems.get(position) : TvSeriesNewGridActivity.this.historyMode ? TvSeriesNewGridActivity.this.visibleItems.get(position) : (MovieItem) TvSeriesNewGridActivity.this.movieAdapter.getItem(position);

                    if (p != null) {
                        try {
                            // The poster loads without a fade, showing the placeholder image while
                            // loading and on error.
                            ImageRequest request = ImageLoader.with(TvSeriesNewGridActivity.this).load(p.logoUrl);
                            request.noFade = true;
                            request.placeholder(R.drawable.placeholderblue1);
                            request.error(R.drawable.placeholderblue1);
                            request.into(TvSeriesNewGridActivity.this.posterView, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        TvSeriesNewGridActivity.this.titleView.setText(p.name);
                        TvSeriesNewGridActivity.this.ageView.setText("" + p.age);
                        TvSeriesNewGridActivity.this.genreView.setText("" + p.categoryName);
                        TvSeriesNewGridActivity.this.yearView.setText("" + p.year);
                        TvSeriesNewGridActivity.this.lengthView.setText("" + p.time);
                        TvSeriesNewGridActivity.this.directorView.setText("" + p.director);
                        TvSeriesNewGridActivity.this.actorsView.setText("" + p.actors);
                        TvSeriesNewGridActivity.this.descriptionView.setText(p.description);
                        // The literal text "null" in added is shown as "January 1970"; anything
                        // else goes through normalizeDate and then formatDate.
                        if (p.added.equals("null"))
                            TvSeriesNewGridActivity.this.pubDateView.setText("January 1970");
                        else
                            TvSeriesNewGridActivity.this.pubDateView.setText(formatDate(TvSeriesNewGridActivity.this, TvSeriesNewGridActivity.this.dateParser.normalizeDate(p.added)));
                        try {
                            Log.d("TvSeriesNewGridActivity", "onCreateView: " + p.rating);
                            // Ratings are halved for the bar, e.g. "7.4" becomes 3.7; null,
                            // "null", empty and "N/A" give 0, and text that does not parse leaves
                            // the bar unchanged.
                            if (p.rating != null && !"null".equals(p.rating) && !p.rating.isEmpty()) {

                                if (!p.rating.equalsIgnoreCase("N/A")) {
                                    float rat = Float.parseFloat(p.rating);
                                    float yut = rat / 2;
                                    Log.d("TvSeriesNewGridActivity", "onCreateView: " + yut);
                                    TvSeriesNewGridActivity.this.ratingBar.setRating(yut);
                                } else
                                    TvSeriesNewGridActivity.this.ratingBar.setRating(0);
                            } else {
                                TvSeriesNewGridActivity.this.ratingBar.setRating(0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // The counter is updated even when the item was null, so it tracks position
                    // during loading.
                    TvSeriesNewGridActivity.this.currentPosition = position + 1;
                    try {
                        if (TvSeriesNewGridActivity.this.countView != null) {
                            TvSeriesNewGridActivity.this.countView.setText(TvSeriesNewGridActivity.this.currentPosition + " / " + TvSeriesNewGridActivity.this.totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With no cached categories a request with a null category fetches categories and the
        // first page; otherwise the list and a '*' grid are built directly and
        // onMovieListDownloaded(null) refreshes the grid.
        if (ContentCache.getSeriesCategories().isEmpty())
            enqueueDownload(null, 0, 1);
        else {
            this.categoryList.setAdapter(new TextItemAdapter(this, ContentCache.getSeriesCategories(), 1, null));
            this.categoryList.invalidate();
            this.firstLoad = false;
            ProgramCategory category = ProgramCategory.getById("*");
            if (category != null) {
                MovieGridAdapter movie = new MovieGridAdapter(this);
                this.movieAdapter = movie;
                movie.category = category;

                this.channelGrid.setAdapter(movie);
                this.channelGrid.invalidate();

            }
            this.onMovieListDownloaded(null);
        }

        // Cleared before returning so clockRunnable and onMovieListDownloaded keep running.
        destroyed = false;

        getWindow()
                .getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                            // system bars are visible; nothing is changed
                        }
                    }
                });
    }

    @Override
    public final boolean onKeyDown(int key, KeyEvent event) {
        if (key == 4) {
            if (this.backToCategories) {
                this.backToCategories = false;
                return true;
            }
            // Raising cancelled stops the loader's retry loop; the task itself still runs to
            // onPostExecute.
            MoviesLoadTask moviesLoadTask = this.downloadTask;
            if (moviesLoadTask != null) {
                moviesLoadTask.cancelled = true;
                this.downloadTask = null;
            }
            finish();
        } else if (key == 82) {
            try {
                Dialog dialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.series_search_dialog, null);
                final EditText searchText = (EditText) dialogView.findViewById(R.id.search_et);
                Button searchButton = (Button) dialogView.findViewById(R.id.search_ok_button);
                Button cancelButton = (Button) dialogView.findViewById(R.id.search_cancel_button);
                dialog.requestWindowFeature(1);
                dialog.setContentView(dialogView);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Searching is handed to SearchClickListener with the text field and dialog;
                // cancel only dismisses the dialog.
                searchButton.setOnClickListener(new SearchClickListener(this, searchText, dialog));
                cancelButton.setOnClickListener(new DismissDialogListener(dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == AppConfig.requestCode) {
            try {

                // This path needs movieAdapter even in favourites and history modes, where the
                // item itself comes from visibleItems.
                if (this.channelGrid != null) {
                    if (this.movieAdapter != null) {
                        MovieItem p = this.favouriteMode ? this.visibleItems.get(this.channelGrid.getSelectedItemPosition()) : this.historyMode ? this.visibleItems.get(this.channelGrid.getSelectedItemPosition()) : (MovieItem) this.movieAdapter.getItem(this.channelGrid.getSelectedItemPosition());

                        if (p != null) {
                            // In favourites mode the highlighted item is removed and the list,
                            // search copy and counter rebuilt; in any other mode, history
                            // included, the item's membership is toggled.
                            if (this.favouriteMode) {
                                if (this.favouritesStore != null) {
                                    this.favouritesStore.deleteFavChannel(p, AppConfig.signature);
                                    this.visibleItems.clear();
                                    ContentCache.movieList.clear();
                                    this.visibleItems.addAll(this.favouritesStore.getVods(AppConfig.signature));
                                    ContentCache.movieList.addAll(this.favouritesStore.getVods(AppConfig.signature));
                                    updateFavouriteIds("no");
                                    this.favouritesAdapter.notifyDataSetChanged();
                                    this.channelGrid.invalidate();
                                    if (this.countView != null) {
                                        if (this.visibleItems != null) {
                                            this.totalCount = this.visibleItems.size();
                                            this.countView.setText("1" + " / " + this.totalCount);
                                        }
                                    }
                                    Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                }
                            } else if (this.favouritesStore != null) {
                                if (this.favouritesStore.containsVodId(p.id, AppConfig.signature)) {
                                    this.favouritesStore.deleteFavChannel(p, AppConfig.signature);
                                    Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                } else {
                                    this.favouritesStore.insertVod(p, AppConfig.signature);
                                    Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                                }
                                // "yes" redraws the server grid; in history mode
                                // updateFavouriteIds notifies the history adapter instead.
                                updateFavouriteIds("yes");
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return super.onKeyDown(key, event);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
        }
        this.downloadTask = null;
        super.onDestroy();
    }

    /**
     * Starts a loader for the queue head when one is waiting and none is running. The head (index
     * 0, written as size minus size) stays queued until onMovieListDownloaded removes it, so
     * enqueueDownload also compares duplicates against the request in flight.
     */
    public final void dequeueDownload() {
        if (!this.downloadQueue.isEmpty() && !this.downloadBusy) {
            ArrayList arrayList = this.downloadQueue;
            DownloadRequest det = (DownloadRequest) arrayList.get(arrayList.size() - arrayList.size());
            this.downloadBusy = true;

            MoviesLoadTask moviesLoadTask = this.downloadTask;
            // An older task is only flagged, so its loop exits after its current call returns.
            if (moviesLoadTask != null) {
                moviesLoadTask.cancelled = true;
            }
            Log.d("TvSeriesNewGridActivity", "dequeueDownload: ");
            // startIndex and endIndex travel as page numbers, e.g. (2, 3) from the adapter for the
            // third page.
            MoviesLoadTask moviesLoadTask2 = new MoviesLoadTask(this, det.category, det.startIndex, det.endIndex);
            this.downloadTask = moviesLoadTask2;
            moviesLoadTask2.execute(new String[0]);
        }
    }

    /**
     * Queues a load unless an equal DownloadRequest is already queued, then tries to start it. The
     * third argument becomes endIndex and callers pass page + 1. E.g. with limit 20, getView for
     * positions 40 to 59 all ask for (category, 2, 3) and only the first call adds a request.
     */
    public final void enqueueDownload(ProgramCategory category, int start, int count) {
        DownloadRequest det = new DownloadRequest(category, start, count);
        boolean duplicate = false;
        Iterator it = this.downloadQueue.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((DownloadRequest) it.next()).equals(det)) {
                duplicate = true;
                Log.d("downloads", "found same download item " + start + " " + count);
                break;
            }
        }
        if (!duplicate) {
            this.downloadQueue.add(det);
        }
        dequeueDownload();
    }

    /**
     * Runs on the UI thread after each loader, and once from onCreate with null. It refreshes the
     * grid, pops the finished request, starts the next one, and if ApiClient.lastStatusCode is
     * non-zero shows an error dialog whose dismissal finishes the activity.
     */
    public final void onMovieListDownloaded(ProgramCategory category) {
        if (this.destroyed) {
            return;
        }
        try {
            TextView textView = this.countView;
            if (textView != null) {
                textView.setText(this.currentPosition + " / " + this.totalCount);
            }

            Log.d("TvSeriesNewGridActivity", "onMovieListDownloaded: movies");
            if (this.movieAdapter == null) {
                Log.d("TvSeriesNewGridActivity", "onMovieListDownloaded: if movies");
                // With no adapter yet, this uses the given category, or else the category named
                // first in ContentCache.getSeriesNames().
                ProgramCategory playlist = category != null ? category : ContentCache.getSeriesNames().isEmpty() ? null : ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
                if (playlist != null) {
                    Log.d("TvSeriesNewGridActivity", "onMovieListDownloaded: comes in else movies " + playlist.programs.size());
                    MovieGridAdapter movieGridAdapter = new MovieGridAdapter(this);
                    this.movieAdapter = movieGridAdapter;
                    movieGridAdapter.category = playlist;
                    this.channelGrid.setAdapter(movieGridAdapter);
                }
            } else {
                Log.d("TvSeriesNewGridActivity", "onMovieListDownloaded: else movies");
                // A selected category, as used for search results, replaces an unselected one in
                // the adapter, but never the other way round.
                if (category != null && category.selected && !this.movieAdapter.category.selected) {
                    this.movieAdapter.category = category;
                }
                this.movieAdapter.notifyDataSetChanged();
                this.channelGrid.invalidate();
            }


            // Removing index 0 relies on the finished request still being the head, which holds
            // because dequeueDownload starts nothing while downloadBusy is set.
            this.downloadQueue.remove(0);
            this.downloadBusy = false;
            dequeueDownload();
            // A status of 0 ends here with no dialog.
            if (ApiClient.lastStatusCode == 0) {
                return;
            }

            // AppConfig.selectedIndex 1 gets the account message, any other value the connection
            // message; if an error dialog is already showing, nothing new is shown.
            if (AppConfig.selectedIndex == 1) {
                AlertDialog dialog = this.errorDialog;
                if (dialog == null || !dialog.isShowing()) {

                    this.errorDialog = new AlertDialog.Builder(this).create();
                    this.errorDialog.setTitle("Account Expired");
                    this.errorDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to servers option. and connect to your server again.");
                    this.errorDialog.setButton(-1, "OK", new AccountExpiredCancelListener());
                    this.errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            TvSeriesNewGridActivity.this.finish();
                        }
                    });
                } else {
                    return;
                }
            } else {
                AlertDialog dialog2 = this.errorDialog;
                if (dialog2 == null || !dialog2.isShowing()) {

                    this.errorDialog = new AlertDialog.Builder(this).create();
                    this.errorDialog.setTitle("Error");
                    this.errorDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to servers option. and connect to your server again.");
                    this.errorDialog.setButton(-1, "OK", new ErrorCancelListener());
                    this.errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            TvSeriesNewGridActivity.this.finish();
                        }
                    });
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            this.errorDialog.show();
        } catch (Exception e) {
            // the dialog could not be shown; ignored
        }
    }

    /**
     * Background loader for one queued request: the category list plus the first page, a page of
     * one category, or a search page. Its cancelled flag, unlike AsyncTask.cancel, still lets
     * onPostExecute run, so the queue always advances.
     */
    public final class MoviesLoadTask extends AsyncTask<String, String, String> {
        public boolean cancelled;
        public TvSeriesNewGridActivity owner;
        public int startIndex;
        public int endIndex;
        public ProgramCategory category;

        public MoviesLoadTask(TvSeriesNewGridActivity main_activity, ProgramCategory category, int start_index, int end_index) {
            super();
            this.owner = main_activity;
            this.startIndex = start_index;
            this.endIndex = end_index;
            this.category = category;
        }


        /**
         * A session is created and authenticated when none exists or on a retry, and only result 0
         * lets the loop go on. Retrying happens only on the category fetch: a 403 status repeats
         * it while attempts stays below 3.
         */
        @Override
        public final String doInBackground(String... params) {
            int retry = 0;
            int attempts = 0;
            this.owner.downloadBusy = true;
            Log.d("TvSeriesNewGridActivity", "doInBackground: called movies");
            do {
                // retry != 0 forces a fresh session on every retry pass, not only the first.
                if (retry != 0 || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int connectResponse = ApiClient.authenticate(PendingStreamHolder.pendingUrl, this.owner);
                    if (connectResponse == 2)
                        throw null;
                    if (connectResponse != 0) {
                        return null;
                    }
                }
                ProgramCategory cat = this.category;
                // Search path: a selected category with searchQuery set asks for search results
                // using endIndex as the page, adds unlocked items to cachedMovies and records the
                // total.
                if (cat != null && cat.selected) {
                    String str = this.owner.searchQuery;
                    if (str != null) {
                        Vector m = ApiClient.searchSeriesPage(PendingStreamHolder.pendingUrl, cat, this.endIndex, str);
                        TvSeriesNewGridActivity target = this.owner;
                        if (m != null) {
                            synchronized (target.cachedMovies) {
                                for (MovieItem item : (Vector<MovieItem>) m) {
                                    if (!item.locked) {
                                        target.cachedMovies.addProgram(item);
                                    }
                                }
                            }
                        }
                        try {
                            TvSeriesNewGridActivity.this.totalCount = this.category.position;
                            return null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
                // A selected category with searchFilter set but no searchQuery loads nothing.
                if (cat != null && cat.selected && this.owner.searchFilter != null) {
                    return null;
                }
                try {
                    // A null category means the initial load: fetch categories, publish them to
                    // the UI, then load the first category's page range.
                    if (cat == null) {
                        Vector moviesCategories = ApiClient.fetchSeriesCategories(PendingStreamHolder.pendingUrl);
                        // E.g. three 403 answers in a row: attempts reaches 1 and 2 with retry
                        // set, then 3 with retry cleared, so at most three fetches are made.
                        retry = (ApiClient.lastStatusCode == 403 && ++attempts < 3) ? 1 : 0;
                        // continue jumps to the loop condition, so an empty answer is fetched
                        // again only when a 403 has set retry.
                        if (moviesCategories.isEmpty()) {
                            continue;
                        }
                        ContentCache.addSeries(moviesCategories, TvSeriesNewGridActivity.this);
                        // publishProgress hands control to onProgressUpdate on the UI thread,
                        // which fills the category list while the first page is still downloading.
                        publishProgress(params);
                        ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, ContentCache.getSeriesCategories().get(0), this.startIndex, this.endIndex));
                        try {
                            ProgramCategory playlist = ContentCache.getSeriesCategories().get(0);
                            // totalCount is written here on the background thread; the counter
                            // shows it on the next UI update.
                            TvSeriesNewGridActivity.this.totalCount = playlist.position;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, cat, this.startIndex, this.endIndex));
                        try {
                            TvSeriesNewGridActivity.this.totalCount = this.category.position;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } while (retry != 0 && !this.cancelled);
            return null;
        }

        @Override
        public final void onProgressUpdate(String... params) {
            TvSeriesNewGridActivity activity = TvSeriesNewGridActivity.this;
            ProgramCategory cat = this.category;
            if (activity.firstLoad) {
                Log.d("TvSeriesNewGridActivity", "onMoviesListUpdate: called if");
                activity.categoryList.setAdapter(new TextItemAdapter(activity, ContentCache.getSeriesCategories(), 1, null));
                activity.categoryList.invalidate();
                activity.firstLoad = false;
                activity.categoryList.requestFocus();
                activity.categoryList.setSelection(0);
                return;
            }
            Log.d("TvSeriesNewGridActivity", "onMoviesListUpdate: called else");
            if (cat == null) {
                cat = ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
            }
            if (activity.movieAdapter == null && cat != null) {
                MovieGridAdapter movie = activity.new MovieGridAdapter(activity);
                activity.movieAdapter = movie;
                movie.category = cat;
                activity.channelGrid.setAdapter(movie);

            } else if (activity.movieAdapter != null && activity.downloadBusy) {
                if (cat.selected && !activity.movieAdapter.category.selected) {
                    activity.movieAdapter.category = cat;
                }
                activity.movieAdapter.notifyDataSetChanged();

            } else {

                return;
            }
            activity.channelGrid.invalidate();
        }


        @Override
        public final void onPostExecute(String param) {
            this.owner.onMovieListDownloaded(this.category);
        }
    }

    /**
     * Labels a day string in d/M/yyyy form by comparing it with today in the same form: 0 days
     * gives "Today", 1 "Yesterday", 2 to 7 "Last Week", anything else the month name and year. An
     * empty input or any exception returns an empty string, and text that does not parse returns
     * "month".
     */
    public static String formatDate(TvSeriesNewGridActivity ctx, String da) {
        String text = "";
        try {
            if (!da.isEmpty()) {
                Calendar cal1 = Calendar.getInstance();
                String str = "d/M/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(str);
                String dd = sdf.format(cal1.getTime());
                long diff = ctx.dateParser.daysBetween(da, dd);
                if (diff == 0) {
                    return "Today";
                }
                if (diff == 1) {
                    return "Yesterday";
                }
                if (diff == 2 || diff == 3 || diff == 4 || diff == 5 || diff == 6 || diff == 7) {
                    return "Last Week";
                }
                try {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM yyyy");
                    Date date1 = sdf.parse(da);
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(date1);
                    return sdf2.format(cal2.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    text = "month";
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return text;
    }

    /**
     * Reloads favourite ids into ContentCache.channelNamesList, which getView checks for the
     * favourite icon. History mode always notifies the history adapter; otherwise "yes" in any
     * case notifies the server grid adapter, and any other value returns without redrawing.
     */
    public final void updateFavouriteIds(String refreshView) {
        try {
            if (this.favouritesStore != null) {
                ContentCache.channelNamesList.clear();
                ContentCache.channelNamesList.addAll(this.favouritesStore.getVodIds(AppConfig.signature));
            }

            if (this.historyMode) {
                historyAdapter.notifyDataSetChanged();
            } else if (refreshView.equalsIgnoreCase("yes")) {
                Log.d("TvSeriesNewGridActivity", "updateFavouriteChIdsList: called... " + ContentCache.channelNamesList.size());
                movieAdapter.notifyDataSetChanged();
            } else {
                return;
            }

            channelGrid.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grid adapter over one ProgramCategory whose total is known before its items arrive; unloaded
     * positions queue a page download and show a "Loading..." cell.
     */
    public final class MovieGridAdapter extends BaseAdapter {
        public ProgramCategory category;
        public int lastItemId = -1;
        public LayoutInflater inflater;

        public MovieGridAdapter(Context ctx) {
            this.inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        }

        /**
         * Reports the full total from category.position, not the loaded count, so the grid can
         * scroll to pages that are not loaded yet.
         */
        @Override
        public final int getCount() {
            int i = this.category.position;
            Log.d("TvSeriesNewGridActivity", "getCount() movies " + i);
            return i;
        }

        /**
         * The unselected '*' category reads from ContentCache.movies, any other from its own
         * programs. An index past the loaded items but below the total queues its page and returns
         * null, e.g. limit 20 and index 45 queue (category, 2, 3). Negative indexes return null.
         */
        @Override
        public final Object getItem(int index) {
            if (index < 0) {
                return null;
            }
            if (this.category.id.equalsIgnoreCase("*") && !this.category.selected) {
                if (index < ContentCache.movies.size()) {
                    return ContentCache.movies.get(index);
                }
                if (index < this.category.position) {
                    int page = index / this.category.limit;
                    TvSeriesNewGridActivity.this.enqueueDownload(this.category, page, page + 1);
                    return null;
                }
                return ContentCache.movies.get(index);
            } else if (index < this.category.programs.size()) {
                return this.category.programs.get(index);
            } else {
                if (index < this.category.position) {
                    int page2 = index / this.category.limit;
                    TvSeriesNewGridActivity.this.enqueueDownload(this.category, page2, page2 + 1);
                    return null;
                }
                return this.category.programs.get(index);
            }
        }

        @Override
        public final long getItemId(int index) {
            this.lastItemId = index;
            return (long) index;
        }

        /**
         * Reuses convertView when given. Cells past the loaded items but inside the total queue
         * their page and show "Loading..." with an empty date; loaded cells show the name, the
         * date label and the logo.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view1;
            int i;
            View view = convertView;
            if (view == null) {
                view1 = this.inflater.inflate(R.layout.category_text_item93, parent, false);
            } else {
                view1 = view;
            }
            MovieItem p;
            TextView textView1 = (TextView) view1.findViewById(R.id.label);
            TextView textView2 = (TextView) view1.findViewById(R.id.pub_date);
            ImageView imgView = (ImageView) view1.findViewById(R.id.movie_logo);
            ImageView imgView2 = (ImageView) view1.findViewById(R.id.fav_icon);
            if (this.category.id.equalsIgnoreCase("*") && !this.category.selected) {
                if (position >= ContentCache.movies.size() && position < this.category.position) {
                    int page = position / this.category.limit;
                    TvSeriesNewGridActivity.this.enqueueDownload(this.category, page, page + 1);
                    textView1.setText("Loading...");
                    textView2.setText("");
                    return view1;
                }
                p = ContentCache.movies.get(position);
            } else {
                if (position >= this.category.programs.size() && position < this.category.position) {
                    int page2 = position / this.category.limit;
                    TvSeriesNewGridActivity.this.enqueueDownload(this.category, page2, page2 + 1);
                    textView1.setText("Loading...");
                    textView2.setText("");
                    return view1;
                }
                p = this.category.programs.get(position);
            }
            textView1.setText(p.name);
            if (p.added.equals("null"))
                textView2.setText("January 1970");
            else
                textView2.setText(TvSeriesNewGridActivity.formatDate(TvSeriesNewGridActivity.this, TvSeriesNewGridActivity.this.dateParser.normalizeDate(p.added)));

            try {
                ImageRequest request = ImageLoader.with(TvSeriesNewGridActivity.this).load(p.logoUrl);
                request.noFade = true;
                request.placeholder(R.drawable.placeholderblue1);
                request.error(R.drawable.placeholderblue1);
                request.into(imgView, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The favourite icon gets visibility 0 only when a favourites store exists and the
            // item's id is in ContentCache.channelNamesList; otherwise it gets 8.
            if (TvSeriesNewGridActivity.this.favouritesStore != null && ContentCache.channelNamesList != null && !ContentCache.channelNamesList.isEmpty() && ContentCache.channelNamesList.contains(p.id)) {
                i = 0;
            } else {
                i = 8;
            }
            imgView2.setVisibility(i);
            return view1;
        }
    }


    /**
     * One queued load: a category plus page start and end; equals is what enqueueDownload uses to
     * drop duplicates.
     */
    public final class DownloadRequest {
        public ProgramCategory category;
        public int startIndex;
        public int endIndex;

        public DownloadRequest(ProgramCategory playlist, int startIndex2, int endIndex2) {
            this.category = playlist;
            this.startIndex = startIndex2;
            this.endIndex = endIndex2;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof DownloadRequest) {
                DownloadRequest det = (DownloadRequest) other;
                if (det.category == null && this.category == null) {
                    return true;
                }
                ProgramCategory programCategory = det.category;
                if (programCategory == null || this.category == null) {
                    return false;
                }
                if (programCategory.selected != this.category.selected) {
                    return false;
                }
                if (det.category.id.equalsIgnoreCase(this.category.id) && det.startIndex == this.startIndex && det.endIndex == this.endIndex) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Fetches the episodes of one series with the current session and lists them in a dialog.
     */
    public final class SeasonsLoadTask extends AsyncTask<Integer, String, String> {
        public ProgramCategory category;
        public MovieItem selectedItem;
        public final TvSeriesNewGridActivity activity = TvSeriesNewGridActivity.this;

        public SeasonsLoadTask(ProgramCategory category, MovieItem item) {
            this.category = category;
            this.selectedItem = item;
        }

        @Override
        public final String doInBackground(Integer... res) {
            try {
                seasonEpisodes = ApiClient.fetchSeasonEpisodes(PendingStreamHolder.pendingUrl, category, selectedItem);
            } catch (Exception e) {
                seasonEpisodes = null;
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(String param) {
            try {
                if (seasonEpisodes != null) {

                    Dialog f = new Dialog(TvSeriesNewGridActivity.this);
                    View dialogLayout2 = getLayoutInflater().inflate(R.layout.series_season_listview, null);
                    ListView mListView = (ListView) dialogLayout2.findViewById(R.id.series_ep_listview);

                    f.requestWindowFeature(1);
                    f.setContentView(dialogLayout2);
                    try {
                        f.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    f.setOnDismissListener(new GridDismissListener(this));

                    final Dialog f1 = f;

                    mListView.setAdapter(new EpisodeAdapter(TvSeriesNewGridActivity.this, seasonEpisodes));

                    mListView.setOnItemClickListener(new GridItemClickListener(this));

                    f1.show();


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
