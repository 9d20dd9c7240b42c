/*
 * Shows TV series in two panes: a category list on the left and a poster grid on the right, with a
 * details panel for the focused series. A category selection is debounced through detailsRunnable,
 * which points the grid adapter at the chosen category and queues its first page. Downloads go
 * through a first-in-first-out queue of DownloadRequest objects, run one at a time by
 * MovieListLoader, whose completion calls onMovieListDownloaded to refresh the grid, pop the queue
 * and start the next request. The grid adapter requests missing pages lazily while rendering, and
 * clicking a series loads its episodes with SeriesEpisodesLoader and lists them in a dialog.
 * Shared data lives in ContentCache and the static ProgramCategory lookups, which onCreate empties
 * first.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Vector;

import app.adapter.EpisodeAdapter;
import app.adapter.TextItemAdapter;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.Channel;
import app.ui.ContentCache;
import app.ui.VodEntry;
import app.ui.DateCalculator;
import app.ui.DismissDialogListener;
import app.ui.MovieItem;
import app.ui.PendingStreamHolder;
import app.ui.ProgramCategory;
import app.ui.SearchClickListener2;

import targets.DrawableTarget;
import imageloading.ResourceImageLoader;
import imaging.ImageLoader;
import imaging.ImageRequest;
import compat.ColorResolver;

public class TvSeriesGridActivity extends Activity {

    /**
     * Root layout whose background image is loaded asynchronously in onCreate; it shows a solid
     * settings colour while loading or if the load fails.
     */
    public RelativeLayout topLayout;
    /**
     * Set in onDestroy; stops clockRunnable from rescheduling itself and makes
     * onMovieListDownloaded return at once, so late task results don't touch a finished activity.
     */
    public boolean destroyed;
    /**
     * True once detailsRunnable has applied the latest category selection; while it is false the
     * runnable keeps re-posting itself every 100 ms.
     */
    public boolean detailsLoaded;
    public TextView dateTimeView;
    public HorizontalScrollView scrollView;
    /**
     * Set when BACK is pressed while the grid has focus; the grid's key listener returns false, so
     * the same press reaches onKeyDown, which clears this flag and swallows the press instead of
     * finishing the activity.
     */
    public boolean consumeBack;
    /**
     * Search text; when it is non-null and the loader's category is selected, MovieListLoader runs
     * a search into movieBuffer instead of fetching a page.
     */
    public String queryFilter = null;
    /**
     * When non-null and the loader's category is selected (with no queryFilter), MovieListLoader
     * returns without fetching anything.
     */
    public String pendingFilter = null;
    /**
     * One-based index of the focused grid item, shown on the left of the "n / total" counter.
     */
    public int position = 0;
    /**
     * Right-hand number of the counter, copied from the position field of the category last loaded
     * or shown.
     */
    public int totalCount;
    public DateCalculator dateHelper;
    /**
     * Loader currently running, if any; startNextDownload flags it cancelled before replacing it
     * with the loader for the next request.
     */
    public MovieListLoader movieListTask;
    /**
     * Pending DownloadRequest objects in arrival order; the head stays in the list while its
     * loader runs and is removed only in onMovieListDownloaded, so equal requests added meanwhile
     * are rejected as duplicates.
     */
    public ArrayList downloadQueue = new ArrayList();
    /**
     * Guards startNextDownload so only one MovieListLoader runs at a time; cleared in
     * onMovieListDownloaded after the head request is removed.
     */
    public boolean downloadRunning;
    public TextView movieNameView;
    public TextView lengthView;
    public TextView genreView;
    public TextView ageView;
    public TextView yearView;
    public ImageView posterView;
    /**
     * Index into ContentCache.getSeriesCategories() read by detailsRunnable; list positions match
     * because the category list adapter is built from that same list.
     */
    public int selectedIndex;
    /**
     * Uptime of the latest category selection; detailsRunnable waits until more than 500 ms have
     * passed since this value.
     */
    public long lastSelectionMillis;
    /**
     * Visible while a category change is pending; onItemSelected reads its visibility to tell
     * whether a debounce runnable is already polling, and detailsRunnable hides it once the change
     * is applied.
     */
    public ImageView sampleImage;
    /**
     * Written by SeriesEpisodesLoader on its background thread and read in its onPostExecute; null
     * after a failed fetch.
     */
    public Vector<VodEntry> episodes;
    /**
     * Collects unlocked search results; the loader locks it while filling it from the background
     * thread.
     */
    public ProgramCategory movieBuffer = new ProgramCategory();
    public ListView categoryList;
    /**
     * True until the category list adapter is set, either in onCreate from cached categories or in
     * the loader's first progress update.
     */
    public boolean firstLoad = true;
    public GridView movieGrid;
    public MovieGridAdapter gridAdapter;
    public TextView countView;
    public TextView categoryView;
    /**
     * Status dialog from onMovieListDownloaded; while one is showing no second one is created.
     */
    public AlertDialog statusDialog = null;
    public RatingBar ratingBar;
    public TextView directorView;
    public TextView actorsView;
    public TextView descriptionView;
    public LinearLayout groupInfoLayout;
    /**
     * False until the first category onItemSelected call, so the list's initial automatic
     * selection only updates the header and does not start a category load.
     */
    public boolean selectionReady;
    // Loads the selected category once the selection has stayed unchanged for 500 ms.
    public Runnable detailsRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Applies the selection only after 500 ms without a newer one; until then it
                // re-posts itself every 100 ms. For example, a selection at t=0 is polled at 100,
                // 200 and so on, and is applied on the first poll more than 500 ms later. A newer
                // selection only moves lastSelectionMillis forward, which pushes that deadline
                // back without scheduling a second runnable.
                if (SystemClock.uptimeMillis() - lastSelectionMillis > 500L) {
                    detailsLoaded = true;
                    sampleImage.setVisibility(View.GONE);

                    // Throws if selectedIndex is past the end of the list; the catch below then
                    // leaves the grid unchanged.
                    ProgramCategory cat = ContentCache.getSeriesCategories()
                            .get(selectedIndex);

                    if (gridAdapter == null) {
                        gridAdapter = new MovieGridAdapter(
                                TvSeriesGridActivity.this);
                    }
                    gridAdapter.category = cat;
                    // The unselected "*" category draws from the shared ContentCache.movies list,
                    // and its first page is fetched only while fewer movies than one page limit
                    // are cached. Any other category fetches its first page while its position is
                    // still 0 or it holds fewer programs than the limit.
                    if ("*".equalsIgnoreCase(cat.id) && cat.selected == false) {
                        if (ContentCache.movies.size() < cat.limit) {
                            enqueueDownload(cat, 0, 1);
                        }
                    } else if (cat.position == 0
                            || cat.programs.size() < cat.limit) {
                        enqueueDownload(cat, 0, 1);
                    }
                    gridAdapter.notifyDataSetChanged();
                    // Setting the adapter again, after notifying it, makes the grid show the new
                    // category from its first item.
                    movieGrid.setAdapter(gridAdapter);
                    if (countView != null) {
                        // The counter restarts at "1 / total" because the grid now starts at its
                        // first item.
                        totalCount = cat.position;
                        countView.setText("1" + " / " + totalCount);
                    }
                } else if (!detailsLoaded) {
                    new Handler().postDelayed(detailsRunnable, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Writes the time and date as "HH:mm | weekday, dd. month yyyy" and re-posts itself every 20
     * seconds until the activity is destroyed.
     */
    public Runnable clockRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dteformat = new SimpleDateFormat(
                        "EEEE, dd. MMMM yyyy");
                if (dateTimeView != null)
                    dateTimeView.setText(timeformat.format(calendar.getTime())
                            + " | " + dteformat.format(calendar.getTime()));
                // Without this check the 20-second chain would keep posting after onDestroy.
                if (!destroyed)
                    new Handler().postDelayed(clockRunnable, 20000);
            } catch (Exception ex) {
                Log.d("Tamsin", "Exception in setTime");
            }
        }
    };

    /**
     * Starts a loader for the head of the queue only when none is running. The head is not removed
     * here; onMovieListDownloaded removes index 0 once the loader finishes.
     */
    public final void startNextDownload() {
        if (!downloadQueue.isEmpty() && !downloadRunning) {
            DownloadRequest req = (DownloadRequest) downloadQueue.get(0);
            downloadRunning = true;
            // The flag only ends the retry loop in doInBackground at its next check; it does not
            // interrupt a request already in progress.
            if (movieListTask != null)
                movieListTask.cancelled = true;
            Log.d("TvSeriesGridActivity", "dequeueDownload: ");
            movieListTask = new MovieListLoader(TvSeriesGridActivity.this,
                    req.category, req.fromPage, req.toPage);
            movieListTask.execute();
        }
    }

    /**
     * Adds the request unless an equal one (see DownloadRequest.equals) is already queued, then
     * tries to start it. For example, when grid cells 41 to 45 of a category with limit 20 are
     * drawn, each asks for page 2 to 3, and only the first of these requests is kept.
     */
    public final void enqueueDownload(ProgramCategory cat, int fromPage, int toPage) {
        DownloadRequest req = new DownloadRequest(cat, fromPage, toPage);
        boolean found = false;
        for (Object downloadRequest : downloadQueue) {
            if (((DownloadRequest) downloadRequest).equals(req)) {
                Log.d("downloads", "found same download item " + fromPage + " " + toPage);
                found = true;
                break;
            }
        }
        if (!found)
            downloadQueue.add(req);
        startNextDownload();
    }

    /**
     * Runs on the UI thread when a loader finishes, and from onCreate with a null category when
     * categories are already cached. It creates the grid adapter on the first data or refreshes
     * the existing one, pops the finished request and starts the next. If the last API status code
     * is nonzero, it then shows a status dialog whose dismissal finishes the activity.
     */
    public final void onMovieListDownloaded(ProgramCategory cat) {
        if (destroyed)
            return;
        try {
            if (countView != null)
                countView.setText(position+" / "+totalCount);

            Log.d("TvSeriesGridActivity", "onMovieListDownloaded: movies");
            if (gridAdapter == null) {
                Log.d("TvSeriesGridActivity", "onMovieListDownloaded: if movies");
                // With no category given, falls back to the category whose title comes first in
                // the series names.
                if (cat == null && !ContentCache.getSeriesNames().isEmpty())
                    cat = ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
                if (cat != null) {
                    Log.d("TvSeriesGridActivity", "onMovieListDownloaded: comes in else movies " + cat.programs.size());
                    gridAdapter = new MovieGridAdapter(this);
                    gridAdapter.category = cat;
                    movieGrid.setAdapter(gridAdapter);
                }
            } else {
                Log.d("TvSeriesGridActivity", "onMovieListDownloaded: else movies");
                // The adapter moves to the loaded category only when that category is selected and
                // the shown one is not; otherwise the shown category stays and is just redrawn.
                if (cat != null && cat.selected && !gridAdapter.category.selected)
                    gridAdapter.category = cat;
                gridAdapter.notifyDataSetChanged();
                movieGrid.invalidate();
            }
            // The head is the request whose loader just finished, since only the head is ever
            // started. Both removing it and clearing the flag must happen before
            // startNextDownload, or it would see the flag still set or start the same request
            // again.
            downloadQueue.remove(0);
            downloadRunning = false;
            startNextDownload();
            // A zero status code skips the dialog; any other value shows one, unless a dialog is
            // already showing.
            if(ApiClient.lastStatusCode == 0) return;
            if (statusDialog!=null && statusDialog.isShowing()) return;
            // AppConfig.selectedIndex 1 picks the account-expired wording and any other value
            // picks the connection wording. In both, OK cancels the dialog, cancelling dismisses
            // it, and the dismiss listener finishes the activity.
            if(AppConfig.selectedIndex==1){
                statusDialog = new AlertDialog.Builder(this).create();
                statusDialog.setTitle("Account Expired");
                statusDialog.setMessage("Please contact your provider.\nOR \n" +
                        "Exit dialog and go to servers option. and connect to your server again.");
                statusDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new AccountExpiredCancelListener());
                statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }else{
                statusDialog = new AlertDialog.Builder(this).create();
                statusDialog.setTitle("Error");
                statusDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \n" +
                        "Exit dialog and go to servers option. and connect to your server again.");
                statusDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ErrorCancelListener());
                statusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
            }
        // Failures to show the dialog are ignored.
        try {statusDialog.show(); }
        catch(Exception ex){}
    }

    @Override
    public final void onActivityResult(int req, int res, Intent data) {
        Log.d("TvSeriesGridActivity", "onActivityResult req=" + req + ", res=" + res);
        switch (req) {
            case 100:
                if (ContentCache.getSeriesCategories().isEmpty()) {
                    enqueueDownload(null, 0, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_series_grid);
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // The background image comes from the resource loader; onLoadStarted and onLoadFailed
            // paint the plain settings colour, so the layout has a colour until the image is ready
            // or when it cannot be loaded.
            ResourceImageLoader.getRetriever(this).get(this)
                    .load(R.drawable.chan_list_background)
                    .into(new DrawableTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable) {
                            topLayout.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onLoadStarted(Drawable drawable) {
                            topLayout.setBackgroundColor(ColorResolver.getColor(TvSeriesGridActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            topLayout.setBackgroundColor(ColorResolver.getColor(TvSeriesGridActivity.this, R.color.colorSettingBackground));

                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the image load.
            topLayout.setBackgroundColor(ColorResolver.getColor(TvSeriesGridActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        selectionReady = false;
        movieNameView = (TextView) findViewById(R.id.movie_name_is);
        genreView = (TextView) findViewById(R.id.genre);
        ageView = (TextView) findViewById(R.id.age);
        yearView = (TextView) findViewById(R.id.year);
        lengthView = (TextView) findViewById(R.id.length);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        directorView = (TextView) findViewById(R.id.director);
        actorsView = (TextView) findViewById(R.id.actors);
        descriptionView = (TextView) findViewById(R.id.description);
        posterView = (ImageView) findViewById(R.id.poster);
        pubDateView = (TextView) findViewById(R.id.img_pub_date);
        dateHelper = new DateCalculator();
        scrollView = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        groupInfoLayout = (LinearLayout) findViewById(R.id.group_info_layout);
        categoryView = (TextView) findViewById(R.id.channels_category);
        // Keeps the screen on, runs fullscreen and hides the action bar when there is one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(8);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }

        // Empties the shared movie and series caches and the ProgramCategory and Channel
        // registries before anything loads, so items cached earlier are not mixed with this
        // screen's downloads.
        ContentCache.movies.clear();
        ContentCache.seriesCategories.clear();
        ProgramCategory.clearAll();
        Channel.clearAll();
        try {
            // Shows the time at once; clockRunnable takes over after 20 seconds.
            dateTimeView = (TextView) findViewById(R.id.vod_date_time);
            final Calendar calendar;
            calendar = Calendar.getInstance();
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dteformat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            dateTimeView.setText(timeformat.format(calendar.getTime()) + " | " + dteformat.format(calendar.getTime()));
            new Handler().postDelayed(clockRunnable, 20 * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        movieGrid = (GridView) findViewById(R.id.vod_chan_list);
        categoryList = (ListView) findViewById(R.id.cat_list);
        countView = (TextView) findViewById(R.id.channels_count);

        movieGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // BACK in the grid scrolls the panel left to the categories, hides the group info
                // and sets consumeBack. Returning false lets the press go on to onKeyDown, which
                // swallows it because of that flag.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    consumeBack = true;
                    scrollView.setSmoothScrollingEnabled(true);
                    scrollView.arrowScroll(View.FOCUS_LEFT);
                    if (groupInfoLayout != null) {
                        groupInfoLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        categoryList.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
                // DPAD_RIGHT in the category list selects the first grid item, moves focus there
                // and scrolls the panel right to reveal the details. Returning false keeps the
                // default key handling as well.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        Log.d("TvSeriesGridActivity", "onKey: calls");
                        movieGrid.setSelection(0);
                        movieGrid.requestFocus();
                        scrollView.setSmoothScrollingEnabled(true);
                        scrollView.arrowScroll(View.FOCUS_RIGHT);
                        if (groupInfoLayout != null) {
                            groupInfoLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception xception) {
                        xception.printStackTrace();
                    }
                }
                return false;
            }
        });
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Whenever the category list gains focus, the group info panel is hidden again.
                if (hasFocus) {
                    if (groupInfoLayout != null) {
                        groupInfoLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d("TvSeriesGridActivity", "metrics density: " + dm.density);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Height snaps to 1080 for values from 1001 to 1399 and to 720 for 651 to 799; for
        // example, a reported 1032 becomes 1080. Other heights are kept as reported.
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("TvSeriesGridActivity", "Height: " + screenHeight);
        if (screenHeight > 1000 && screenHeight < 1400)
            screenHeight = 1080;
        else if (screenHeight > 650 && screenHeight < 800)
            screenHeight = 720;
        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("TvSeriesGridActivity", "Width: " + screenWidth);
        // Width snaps to 1920 for 1851 to 1999 and to 1280 for 1201 to 1349; other widths are kept
        // as reported.
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A display reporting 560 dpi gets five grid columns; any other density keeps the layout's
        // column count.
        if (dm.densityDpi == 560) {
            movieGrid.setNumColumns(5);
        }
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    TextView textview = (TextView) view.findViewById(R.id.label);
                    // Every position writes "Group  |  " followed by the row's label into the
                    // header.
                    if (textview != null && categoryView != null) {
                        if (position == 0) {
                            categoryView.setText("Group  |  " + textview.getText().toString());
                        } else {
                            categoryView.setText("Group  |  " + textview.getText().toString());
                        }
                    }
                    // After the first call, each selection stores its index. If sampleImage is
                    // visible, a debounce is already polling, so only the timestamp moves forward.
                    // Otherwise a new one starts: detailsLoaded is cleared, detailsRunnable is
                    // posted after 100 ms and sampleImage is shown.
                    if (selectionReady) {
                        selectedIndex = position;
                        if (sampleImage.getVisibility() == 0) {
                            lastSelectionMillis = SystemClock.uptimeMillis();
                        } else {
                            detailsLoaded = false;
                            new Handler().postDelayed(detailsRunnable, 100);
                            lastSelectionMillis = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    selectionReady = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    ConnectivityManager conMgr = (ConnectivityManager) TvSeriesGridActivity.this
                            .getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    // Clicks without an active connection only show a toast.
                    if (netInfo != null && netInfo.isConnected()) {
                        ProgramCategory cat = gridAdapter.category;
                        MovieItem mov = null;
                        // The lookup matches MovieGridAdapter.getItem: the unselected "*" category
                        // reads ContentCache.movies and others read cat.programs. A position that
                        // is not loaded yet leaves mov null, so the click does nothing.
                        if ("*".equalsIgnoreCase(cat.id) && cat.selected == false) {
                            if (ContentCache.movies.size() > position) {
                                mov = ContentCache.movies.get(position);
                            }
                        } else {
                            if (cat.programs.size() > position) {
                                mov = cat.programs.get(position);
                            }
                        }
                        if (mov != null) {
                            ContentCache.currentMovie = mov;
                            // Only items with a positive hasFiles open the episode loader; the
                            // movie and its category are stored in ContentCache beforehand, and
                            // the movie is stored even when no loader starts.
                            if (mov.hasFiles > 0) {
                                ContentCache.currentSeriesCategory = cat;
                                Log.d("TvSeriesGridActivity", "onItemClick: drama viva");
                                SeriesEpisodesLoader seriesEpisodesLoader = new SeriesEpisodesLoader(cat, mov);
                                seriesEpisodesLoader.execute();
                            }
                        }
                    } else {
                        Toast.makeText(
                                TvSeriesGridActivity.this,
                                "Please make sure that device is properly connected to network.",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception xception) {
                    xception.printStackTrace();
                    Toast.makeText(TvSeriesGridActivity.this,
                            "e: " + xception.getLocalizedMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }

        });
        movieGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getItem returns null for a position not loaded yet and queues its page. The
                    // details panel then keeps its old content, but the counter below still
                    // updates.
                    MovieItem movie = (MovieItem) gridAdapter
                            .getItem(position);
                    if (movie != null) {
                        try {
                            ImageRequest request = ImageLoader.with(TvSeriesGridActivity.this)
                                    .load(movie.logoUrl);
                            request.noFade = true;
                            request.placeholder(R.drawable.placeholderblue1);
                            request.error(R.drawable.placeholderblue1);
                            request.into(posterView, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        movieNameView.setText(movie.name);
                        ageView.setText(""+movie.age);
                        genreView.setText(""+movie.categoryName);
                        yearView.setText(""+movie.year);
                        lengthView.setText(""+movie.time);
                        directorView.setText(""+ movie.director);
                        actorsView.setText("" + movie.actors);
                        descriptionView.setText(movie.description);
                        // An added value of the literal text "null" shows the fixed text "January
                        // 1970"; any other value is normalized by dateHelper and turned into
                        // relative text by formatReleaseDate.
                        if (movie.added.equals("null")) {
                            pubDateView.setText("January 1970");
                        } else {
                            pubDateView.setText(formatReleaseDate(TvSeriesGridActivity.this, dateHelper.normalizeDate(movie.added)));
                        }
                        try {
                            Log.d("TvSeriesGridActivity", "onCreateView: " + movie.rating);
                            // The rating is halved for the bar, so "7.4" shows 3.7 stars. A
                            // missing, "null", empty or "N/A" rating shows 0. A value that fails
                            // to parse is caught and leaves the bar as it was.
                            if (movie.rating != null && !movie.rating.equals("null") && !movie.rating.isEmpty()) {
                                if (!movie.rating
                                        .equalsIgnoreCase("N/A")) {
                                    float rating = Float.parseFloat(movie.rating)/2;
                                    Log.d("TvSeriesGridActivity", "onCreateView: " + rating);
                                    ratingBar.setRating(rating);
                                } else
                                    ratingBar.setRating(0);
                            } else {
                                ratingBar.setRating(0);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // The parameter is zero-based, so the first item shows "1 / total"; the
                    // incremented value is also stored in the field.
                    position += 1;
                    TvSeriesGridActivity.this.position = position;
                    try {
                        if (countView != null)
                            countView.setText(position+" / "+totalCount);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With no cached categories, a null-category request fetches the categories and the first
        // page. Otherwise the lists are built from the cache, the "*" category, if present, goes
        // into the grid, and the completion handler runs with null.
        if (ContentCache.getSeriesCategories().isEmpty()) {
            enqueueDownload(null, 0, 1);
        } else {
            categoryList.setAdapter(new TextItemAdapter(TvSeriesGridActivity.this,
                    ContentCache.getSeriesCategories(), 1,null));
            categoryList.invalidate();
            firstLoad = false;
            ProgramCategory firstCat = ProgramCategory.getById("*");
            if (firstCat != null) {
                gridAdapter = new MovieGridAdapter(TvSeriesGridActivity.this);
                gridAdapter.category = firstCat;
                movieGrid.setAdapter(gridAdapter);
                movieGrid.invalidate();
            }
            onMovieListDownloaded(null);
        }
        destroyed = false;
        getWindow()
                .getDecorView()
                .setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(
                                    int visibility) {
                                // Visibility changes are not acted upon.
                            }
                        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the search dialog: SearchClickListener2 gets the text field and the dialog
        // for OK, and cancel just dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                final Dialog search_dialog = new Dialog(this);
                LayoutInflater inflater = this.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.series_search_dialog, null);
                final EditText editTxt = (EditText) dialogView
                        .findViewById(R.id.search_et);
                Button ok_button = (Button) dialogView
                        .findViewById(R.id.search_ok_button);
                Button cancel_button = (Button) dialogView
                        .findViewById(R.id.search_cancel_button);
                search_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                search_dialog.setContentView(dialogView);
                try {
                    search_dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                } catch (Exception ign) {
                    ign.printStackTrace();
                }
                ok_button.setOnClickListener(new SearchClickListener2(this, editTxt, search_dialog));
                cancel_button.setOnClickListener(new DismissDialogListener(search_dialog));
                search_dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press already handled by the grid's key listener is swallowed here; any other BACK
            // flags the running loader cancelled, drops it and finishes the activity.
            if (consumeBack) {
                consumeBack = false;
                return true;
            } else if (movieListTask != null) {
                movieListTask.cancelled = true;
                movieListTask = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one ProgramCategory that the activity assigns directly. Positions past the loaded
     * items show "Loading..." and queue the page that holds them.
     */
    public final class MovieGridAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public ProgramCategory category;
        /**
         * Last position passed to getItemId.
         */
        public int lastPosition = -1;

        public MovieGridAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            Log.d("TvSeriesGridActivity","getCount() movies "+category.position);
            // The category's position field serves as the item count and can exceed the number of
            // loaded items; for example, 250 with 40 loaded gives 250 cells, 210 of which start as
            // "Loading...".
            return category.position;
        }

        @Override
        public Object getItem(int position) {
            if (position < 0) return null;
            // The unselected "*" category reads the shared ContentCache.movies list; any other
            // category reads its own programs.
            if ("*".equalsIgnoreCase(category.id) && category.selected == false) {
                if (position < ContentCache.movies.size()) {
                    return ContentCache.movies.get(position);
                }
                if (position < category.position) {
                    // Not loaded yet: request the page holding this position.
                    int page = position / category.limit;
                    enqueueDownload(category, page, page + 1);
                    return null;
                }
                return ContentCache.movies.get(position);
            }
            if (position < category.programs.size()) {
                return category.programs.get(position);
            }
            if (position < category.position) {
                // With limit 20 and 40 programs loaded, position 47 gives page 47 / 20 = 2 and
                // queues pages 2 to 3, then returns null until the page arrives.
                int page = position / category.limit;
                enqueueDownload(category, page, page + 1);
                return null;
            }
            return category.programs.get(position);
        }

        @Override
        public long getItemId(int position) {
            lastPosition = position;
            return position;
        }

        /**
         * Reuses convertView when it is given, and follows the same source split and page requests
         * as getItem.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.category_text_item93, parent, false);
            }
            TextView textView = (TextView) v.findViewById(R.id.label);
            TextView pubdateTextView = (TextView) v.findViewById(R.id.pub_date);
            ImageView logo = (ImageView) v.findViewById(R.id.movie_logo);

            if ("*".equalsIgnoreCase(category.id) && category.selected == false) {
                // A position between the loaded size and the count shows "Loading..." and queues
                // its page. onMovieListDownloaded redraws the grid once the page arrives, and
                // duplicate requests from cells of the same page are dropped by enqueueDownload.
                if (position >= ContentCache.movies.size()
                        && position < category.position) {
                    int page = position / category.limit;
                    enqueueDownload(category, page, page + 1);
                    ((TextView) v.findViewById(R.id.label)).setText("Loading...");
                    ((TextView) v.findViewById(R.id.pub_date)).setText("");
                } else {
                    MovieItem movie = ContentCache.movies.get(position);
                    textView.setText(movie.name);
                    // The literal "null" date shows "January 1970", as in the details panel.
                    if (movie.added.equals("null")) {
                        pubdateTextView.setText("January 1970");
                    } else {
                        pubdateTextView.setText(formatReleaseDate(TvSeriesGridActivity.this, dateHelper.normalizeDate(movie.added)));
                    }
                    try {
                        ImageRequest request = ImageLoader.with(TvSeriesGridActivity.this)
                                .load(movie.logoUrl);
                        request.noFade = true;
                        request.placeholder(R.drawable.placeholderblue1);
                        request.error(R.drawable.placeholderblue1);
                        request.into(logo, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return v;
            }
            if (position >= category.programs.size()
                    && position < category.position) {
                int page = position / category.limit;
                enqueueDownload(category, page, page + 1);
                ((TextView) v.findViewById(R.id.label)).setText("Loading...");
                ((TextView) v.findViewById(R.id.pub_date)).setText("");
            } else {
                MovieItem movie = category.programs.get(position);
                textView.setText(movie.name);
                if (movie.added.equals("null")) {
                    pubdateTextView.setText("January 1970");
                } else {
                    pubdateTextView.setText(formatReleaseDate(TvSeriesGridActivity.this, dateHelper.normalizeDate(movie.added)));
                }
                try {
                    ImageRequest request = ImageLoader.with(TvSeriesGridActivity.this)
                            .load(movie.logoUrl);
                    request.noFade = true;
                    request.placeholder(R.drawable.placeholderblue1);
                    request.error(R.drawable.placeholderblue1);
                    request.into(logo, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return v;
        }
    }

    /**
     * Fetches data on a background thread for one queued request: the category list plus the first
     * category's pages when the category is null, a search when a selected category has a query,
     * or the requested page range otherwise. It reports back through onProgressUpdate and
     * onPostExecute.
     */
    public final class MovieListLoader extends AsyncTask<String, String, String> {

        public ProgramCategory category;
        public int startPage;
        public int endPage;
        public TvSeriesGridActivity activity;
        /**
         * Checked only at the end of each pass of the retry loop; set by startNextDownload and by
         * BACK in onKeyDown.
         */
        public boolean cancelled;

        public MovieListLoader(TvSeriesGridActivity activity, ProgramCategory category, int fromPage, int toPage) {
            super();
            this.activity = activity;
            this.startPage = fromPage;
            this.endPage = toPage;
            this.category = category;
        }

        @Override
        protected String doInBackground(String... params) {
            activity.downloadRunning = true;
            Log.d("TvSeriesGridActivity", "doInBackground: called movies");
            boolean missingPin = false;
            int authFailCount = 0;
            do {
                // A session is created on the first pass when none exists yet, and again on each
                // retry pass after a 403 status.
                if (missingPin || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int result = ApiClient.authenticate(PendingStreamHolder.pendingUrl,
                            activity);
                    if (result == 2) {
                        // A result of 2 aborts the task with an exception.
                        throw new NullPointerException();
                    } else
                        // Connection error
                        if (result != 0) {
                            return null;
                        }
                }

                // A selected category with a query fetches the series found into movieBuffer, skipping
                // hidden items, and ends after one pass.
                if (category != null && category.selected) {
                    String filter = activity.queryFilter;
                    if (filter != null) {
                        // endPage is passed as the page number for the search.
                        Vector<MovieItem> items = ApiClient.searchSeriesPage(PendingStreamHolder.pendingUrl, category, endPage, filter);
                        if (items != null) {
                            synchronized (activity.movieBuffer) {
                                for (MovieItem item : items) {
                                    if (!item.locked) {
                                        activity.movieBuffer.addProgram(item);
                                    }
                                }
                            }
                        }
                        try {
                            // A search pass records the category's position as the total and
                            // returns without retrying.
                            TvSeriesGridActivity.this.totalCount = category.position;
                            return null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return null;
                        }
                    }
                }
                // Reached with a selected category only when queryFilter is null; a pendingFilter
                // then ends the task without fetching.
                if (category != null && category.selected && activity.pendingFilter != null) {
                    return null;
                }

                try {
                    // With no category, the category list is fetched. A 403 status makes the loop
                    // retry with a new session: authFailCount goes 1 and 2 on the first two 403s,
                    // and the third 403 reaches 3, which stops retrying, so there are at most
                    // three passes.
                    if (category == null) {
                        Vector<ProgramCategory> categories = ApiClient.fetchSeriesCategories(PendingStreamHolder.pendingUrl);
                        if (ApiClient.lastStatusCode == 403 && ++authFailCount < 3) {
                            missingPin = true;
                        } else {
                            missingPin = false;
                        }
                        // Non-empty categories are stored and published, so the UI thread can
                        // build the category list. Then pages startPage to endPage of the first
                        // category are fetched and its position becomes the total.
                        if (!categories.isEmpty()) {
                            ContentCache.addSeries(categories, TvSeriesGridActivity.this);
                            this.publishProgress(params);

                            ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, ContentCache.getSeriesCategories().get(0), startPage, endPage));
                            try {TvSeriesGridActivity.this.totalCount = ContentCache.getSeriesCategories().get(0).position;}
                            catch (Exception ex) {ex.printStackTrace();}
                        }

                    } else {
                        // For a given category, the requested page range is passed to
                        // ContentCache.addMovies and the category's position becomes the total.
                        ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, category, startPage, endPage));
                        try {TvSeriesGridActivity.this.totalCount = category.position;}
                        catch (Exception ex) {ex.printStackTrace();}
                    }
                } catch (Exception e) {
                    // Exceptions are caught, so a failed fetch still ends the pass and the task
                    // reaches onPostExecute.
                    e.printStackTrace();
                }
            } while (missingPin && !cancelled);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... params) {
            ProgramCategory cat = category;
            // On the first load the category list is built from the cache, focused and set to its
            // first row. Later updates create the grid adapter if it is missing, or refresh it
            // while a download is running.
            if (firstLoad) {
                Log.d("TvSeriesGridActivity", "onMoviesListUpdate: called if");
                categoryList.setAdapter(
                        new TextItemAdapter(TvSeriesGridActivity.this,
                                ContentCache.getSeriesCategories(), 1, null));
                categoryList.invalidate();
                firstLoad = false;
                categoryList.requestFocus();
                categoryList.setSelection(0);
            } else {
                Log.d("TvSeriesGridActivity", "onMoviesListUpdate: called else");

                // A null category falls back to the category whose title comes first in the series
                // names.
                if (cat == null)
                    cat = ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
                if (gridAdapter == null && cat != null) {
                    gridAdapter = new MovieGridAdapter(TvSeriesGridActivity.this);
                    gridAdapter.category = cat;
                    movieGrid.setAdapter(gridAdapter);
                } else {
                    if (gridAdapter == null || downloadRunning == false) {
                        return;
                    }
                    // As in onMovieListDownloaded, the adapter moves to a selected category only
                    // while showing an unselected one.
                    if (cat.selected && !gridAdapter.category.selected)
                        gridAdapter.category = cat;
                    gridAdapter.notifyDataSetChanged();
                }
                movieGrid.invalidate();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            activity.onMovieListDownloaded(category);
        }

    }

    /**
     * Fetches the episodes of one series in the background into the activity's episodes field,
     * then shows them in a dialog list; when the fetch fails, episodes is null and no dialog
     * appears.
     */
    public final class SeriesEpisodesLoader extends AsyncTask<Integer, Integer, String> {
        public ProgramCategory category;
        public MovieItem series;
        /**
         * Outer activity, reachable by the listeners that receive this loader.
         */
        public final TvSeriesGridActivity activity = TvSeriesGridActivity.this;

        public SeriesEpisodesLoader(ProgramCategory cat,
                                    MovieItem movie) {
            super();
            this.category = cat;
            this.series = movie;
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                episodes = ApiClient.fetchSeasonEpisodes(PendingStreamHolder.pendingUrl, category, series);
            } catch (Exception e1) {
                e1.printStackTrace();
                episodes = null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (episodes != null) {
                    final Dialog search_dialog = new Dialog(TvSeriesGridActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.series_season_listview, null);
                    ListView episodesList = (ListView) dialogView
                            .findViewById(R.id.series_ep_listview);

                    search_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    search_dialog.setContentView(dialogView);
                    try {
                        search_dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                    } catch (Exception ign) {
                        ign.printStackTrace();
                    }

                    // Both the dismiss listener and the item click listener are given this loader,
                    // with its category, series and activity fields.
                    search_dialog.setOnDismissListener(new TvSeriesDismissListener(this));

                    episodesList.setAdapter(new EpisodeAdapter(TvSeriesGridActivity.this, episodes));
                    episodesList.setOnItemClickListener(new TvSeriesGridItemClickListener(this));
                    search_dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Describes how long ago the given d/M/yyyy date was.
    public static String formatReleaseDate(
            final TvSeriesGridActivity activity,
            final String itemDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format_dateOnly = new SimpleDateFormat("d/M/yyyy");
        String todayDate = format_dateOnly.format(calendar.getTime());
        // dateHelper.daysBetween counts the days from itemDate to today, with today formatted in
        // the same d/M/yyyy pattern. 0 gives "Today", 1 "Yesterday" and 2 to 7 "Last Week". Any
        // other value shows the item's month and year, so a date 30 days back shows that month's
        // name and year.
        long daysBetween = activity.dateHelper.daysBetween(itemDate, todayDate);
        String release_text = null;
        if (daysBetween == 0) {
            release_text = "Today";
        } else if (daysBetween == 1) {
            release_text = "Yesterday";
        } else if (daysBetween == 2
                || daysBetween == 3
                || daysBetween == 4
                || daysBetween == 5
                || daysBetween == 6
                || daysBetween == 7) {
            release_text = "Last Week";
        } else {
            try {
                SimpleDateFormat format3 = new SimpleDateFormat("MMMM yyyy");
                Date date = format_dateOnly.parse(itemDate);
                calendar.setTime(date);
                release_text = format3.format(calendar.getTime());
            } catch (ParseException e) {
                // A date that cannot be parsed shows the text "month".
                release_text = "month";
                e.printStackTrace();
            }
        }
        return release_text;
    }

    /**
     * Release label in the details panel, filled from the focused item's added date.
     */
    public TextView pubDateView;

    @Override
    public final void onDestroy() {
        destroyed = true;
        if (movieListTask != null)
            movieListTask.cancel(true);
        movieListTask = null;
        super.onDestroy();
    }

    /**
     * One queued page range for a category; a null category means fetching the category list.
     */
    public final class DownloadRequest {

        public ProgramCategory category;
        public int fromPage;
        public int toPage;

        public DownloadRequest(ProgramCategory category, int fromPage,
                               int toPage) {
            super();
            this.category = category;
            this.fromPage = fromPage;
            this.toPage = toPage;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DownloadRequest) {
                DownloadRequest r = (DownloadRequest) o;
                if(r.category == null && this.category == null) return true;
                else if(r.category == null || this.category == null) return false;
                if (r.category.selected != this.category.selected) return false;
                return r.category.name.equalsIgnoreCase(this.category.name)
                        && r.fromPage == fromPage && r.toPage == toPage;
            }
            return false;
        }

    }

    /**
     * Written in onCreate after snapping to 1080/720 high and 1920/1280 wide.
     */
    public static int screenHeight, screenWidth;
}
