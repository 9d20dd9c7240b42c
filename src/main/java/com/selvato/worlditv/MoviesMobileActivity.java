/*
 * Drives a movie browsing screen with a category list next to a grid of movies. onCreate looks up
 * the views, opens the local favorites and history stores, sends a get_vod_categories request and
 * wires the listeners. Choosing list position 0 or 1 refills vodItems from favorites or history,
 * while later positions put a get_vod_streams action in requestParams and call
 * requestCategoryStreams, with adult-named categories first gated by a PIN dialog. A grid tap
 * requests that movie's info, and a long press opens a confirm dialog for deleting history or
 * changing favorites, with dialogOpen blocking taps until a dialog button clears it. Static
 * ChannelCache fields carry the categories, the search pool, the favorite IDs and the selected
 * movie.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MovieListAdapter;
import app.db.FavMoviesDatabase;
import app.db.FavouriteHistoryDatabase;
import app.model.Movie;
import app.model.CategoryItem;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.DismissDialogOnClickListener;
import app.ui.MovieInfoCallback;
import app.ui.MoviesErrorListener;
import app.ui.MoviesMobileRequest;
import app.ui.MoviesMobileRequest2;
import app.ui.MoviesMobileRequest3;
import app.ui.MoviesMobileResponseListener;
import app.ui.MoviesParamsRequest;
import app.ui.MoviesResponseListener;
import app.ui.MoviesSearchClickListener;
import app.ui.VolleyErrorLogListener4;
import app.ui.VolleyErrorListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MoviesMobileActivity extends e.h_2 {

    /**
     * Movies the handlers clear and refill for each view; grid tap and long-press positions are
     * used directly as indexes into it, so its order must match what vodListAdapter presents.
     */
    public Vector<Movie> vodItems;
    /**
     * Adapter that is notified after each refill of vodItems.
     */
    public MovieListAdapter vodListAdapter;
    public GridView vodGrid;
    public ListView categoryList;
    /**
     * Rebuilt as a new map before each server request with username, password, action and, where
     * needed, category_id or vod_id; the request objects are handed this activity.
     */
    public HashMap<String, String> requestParams;
    /**
     * At most one of these two flags is true: favorites view sets showingFavorites, history view
     * sets showingHistory, and both are false at start and after a server category is chosen; the
     * long-press handler branches on them.
     */
    public boolean showingHistory;
    public boolean showingFavorites;
    /**
     * Both stores are created in onCreate and are passed AppConfig.loginPassword2 on every call
     * made from this class.
     */
    public FavouriteHistoryDatabase historyStore;
    public FavMoviesDatabase favoritesStore;
    public EditText searchEditText;
    public ImageButton searchButton;
    /**
     * Read from the isTablet boolean resource and used both for the window setup and for the grid
     * column rule in onCreate.
     */
    public boolean isTablet;
    /**
     * Set when a long press opens a confirm dialog and cleared by that dialog's buttons; while it
     * is true, grid taps are ignored.
     */
    public boolean dialogOpen = false;
    /**
     * Root layout whose background gets the loaded image or, on the fallback paths, the
     * colorSettingBackground color.
     */
    public RelativeLayout topLayout;

    /**
     * Starts with an empty movie list and neither the favorites nor the history view active; the
     * remaining fields are filled in onCreate.
     */
    public MoviesMobileActivity() {
        vodItems = new Vector<>();
        showingHistory = false;
        showingFavorites = false;
    }

    /**
     * Filters ChannelCache.pendingGroups into vodItems by case-insensitive substring match on the
     * movie name, then notifies the adapter; it is static, with the activity passed in.
     */
    public static void searchMovies(MoviesMobileActivity vodMobileActivity, String str) {
        try {
            // An empty query returns at once, so the current list stays as it is instead of being
            // cleared.
            if (str.length() != 0) {
                vodMobileActivity.vodItems.clear();
                // This class hands vodItems to ChannelCache.replacePendingGroups whenever
                // favorites or history are loaded or changed; the search reads
                // ChannelCache.pendingGroups.
                Iterator<Movie> it = ChannelCache.pendingGroups.iterator();
                while (it.hasNext()) {
                    Movie movie = it.next();
                    // Both sides are lower-cased, so the query "bat" matches a movie named "The
                    // Batman".
                    if (movie.name.toLowerCase().contains(str.toLowerCase())) {
                        vodMobileActivity.vodItems.add(movie);
                    }
                }
                vodMobileActivity.vodListAdapter.notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Queues a MoviesMobileRequest3 on the alternate player API path with MoviesResponseListener
     * and VolleyErrorListener; the category click and the PIN dialog call it right after putting a
     * get_vod_streams action in requestParams.
     */
    public static void requestCategoryStreams(MoviesMobileActivity vodMobileActivity) {
        d1.p_2 newRequestQueue = e1.m.a(vodMobileActivity);
        d1.o_2 jsonArrayRequest = new MoviesMobileRequest3(vodMobileActivity, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, new MoviesResponseListener(vodMobileActivity), new VolleyErrorListener());
        // Fields o and m are set on the request before it is queued, the same as for the
        // categories request in onCreate.
        jsonArrayRequest.o = new d1.f_2(10000, 1);
        jsonArrayRequest.m = false;
        newRequestQueue.a(jsonArrayRequest);
    }

    /**
     * Same as requestCategoryStreams except that it builds a MoviesMobileRequest2 and uses
     * VolleyErrorLogListener4 for errors.
     */
    public static void requestMovies(MoviesMobileActivity vodMobileActivity) {
        d1.p_2 newRequestQueue = e1.m.a(vodMobileActivity);
        d1.o_2 jsonArrayRequest = new MoviesMobileRequest2(vodMobileActivity, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, new MoviesResponseListener(vodMobileActivity), new VolleyErrorLogListener4());
        jsonArrayRequest.o = new d1.f_2(10000, 1);
        jsonArrayRequest.m = false;
        newRequestQueue.a(jsonArrayRequest);
    }

    /**
     * Rebuilds ChannelCache.searchNames as the IDs of all stored favorites; only the argument
     * "yes", in any letter case, also notifies the adapter and redraws the grid.
     */
    public final void refreshVodList(String str) {
        try {
            // With no favorites store, searchNames is left untouched rather than cleared.
            if (favoritesStore != null) {
                ChannelCache.searchNames.clear();
                for (Movie movie : favoritesStore.getMovies(AppConfig.loginPassword2)) {
                    ChannelCache.searchNames.add(movie.id);
                }
            }

            // onCreate passes "no" because vodGrid is only looked up later in onCreate, while the
            // favorite toggle passes "yes" so the grid is redrawn after the change.
            if (str.equalsIgnoreCase("yes")) {
                vodListAdapter.notifyDataSetChanged();
                vodGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_movies_mobile);
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            // Loads the back111 drawable for topLayout's background through the f1.c_2 chain; the
            // callback's d and f apply the colorSettingBackground color, i applies the delivered
            // drawable, and h does nothing.
            f1.c_2.c(this).c(this).m(R.drawable.back111).w(new c2.c_2<Drawable>() {
                @Override
                public final void d(Drawable drawable) {
                    topLayout.setBackgroundColor(z.a_2.b(
                        (Context) MoviesMobileActivity.this,
                        R.color.colorSettingBackground
                    ));
                }
        
                @Override
                public final void f(Drawable drawable) {
                    topLayout.setBackgroundColor(z.a_2.b(
                        (Context) MoviesMobileActivity.this,
                        R.color.colorSettingBackground
                    ));
                }
        
                @Override
                public final void h(Drawable drawable) {
                }
        
                @Override
                public final void i(Object obj) {
                    Drawable drawable = (Drawable) obj;
                    topLayout.setBackground(drawable);
                }
            });

        } catch (Exception exc) {
            // If building the load throws, the same fallback color is applied at once so the
            // header still gets a background.
            topLayout.setBackgroundColor(z.a_2.b(
                    (Context) MoviesMobileActivity.this,
                    R.color.colorSettingBackground
            ));

            exc.printStackTrace();
        }
        TextView textView = (TextView) findViewById(R.id.movie_name_is);
        TextView textView2 = (TextView) findViewById(R.id.genre);
        TextView textView3 = (TextView) findViewById(R.id.age);
        TextView textView4 = (TextView) findViewById(R.id.year);
        TextView textView5 = (TextView) findViewById(R.id.length);
        TextView textView6 = (TextView) findViewById(R.id.rating);
        TextView textView7 = (TextView) findViewById(R.id.director);
        TextView textView8 = (TextView) findViewById(R.id.actors);
        TextView textView9 = (TextView) findViewById(R.id.description);
        ImageView imageView = (ImageView) findViewById(R.id.poster);
        vodItems.clear();
        // Both stores must exist before refreshVodList and the click handlers run, since those
        // reach them through these fields.
        favoritesStore = new FavMoviesDatabase(this);
        historyStore = new FavouriteHistoryDatabase(this);
        refreshVodList("no");
        // The isTablet resource picks the window setup: both branches add the same two window
        // flags, and tablets also set the system UI visibility, hide the action bar if there is
        // one, and call HomeActivity.hideSystemUi.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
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
        getWindow().setSoftInputMode(2);
        // ChannelCache.historyChannels holds the server categories that list positions 2 and up
        // refer to; it is emptied before the categories request is sent.
        ChannelCache.historyChannels.clear();
        categoryList = (ListView) findViewById(R.id.cat_list);
        vodGrid = (GridView) findViewById(R.id.vod_chan_list);
        // Links focus between the two views so directional navigation moves right from the
        // categories into the grid and left back again.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        vodGrid.setNextFocusLeftId(R.id.cat_list);
        // The first request asks for get_vod_categories with the account fields from AppConfig;
        // MoviesMobileRequest receives the activity and MoviesMobileResponseListener takes the
        // reply.
        requestParams = new HashMap<>();
        requestParams.clear();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_vod_categories");
        d1.p_2 requestQueue = e1.m.a(this);
        d1.o_2 categoriesRequest = new MoviesMobileRequest(this, AppConfig.loginPassword2 + AppConfig.playerApiPathAlt, new MoviesMobileResponseListener(this), new MoviesErrorListener());
        categoriesRequest.o = new d1.f_2(10000, 1);
        categoriesRequest.m = false;
        requestQueue.a(categoriesRequest);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate: ");
        androidx.fragment.app.w_2.c(sb, displayMetrics.densityDpi, "MoviesMobileActivity");
        // Only phones at exactly 480 dpi switch the grid to four columns; other densities and all
        // tablets keep the layout's column count.
        if (!this.isTablet && displayMetrics.densityDpi == 480) {
            vodGrid.setNumColumns(4);
        }
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchButton = (ImageButton) findViewById(R.id.movie_drama_search_button);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_dialog);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // When w_2.e returns true for the search field, a toast reports that there is no
                // text and no search runs.
                if (searchEditText != null && androidx.fragment.app.w_2.e(searchEditText)) {
                    Toast.makeText(MoviesMobileActivity.this, "no text found to search", 0).show();
                    return;
                }
                MoviesMobileActivity.searchMovies(MoviesMobileActivity.this, searchEditText.getText().toString());
            }
        });
        // Selecting a category reloads the grid: positions 0 and 1 read the local stores right
        // away, while later positions only clear vodItems and send a request for that category's
        // streams.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    MoviesMobileActivity.this.vodItems.clear();
                    // Position 0 is favorites, 1 is history, the rest are server categories.
                    if (i == 0) {
                        // Favorites view: vodItems and ChannelCache.searchNames are rebuilt
                        // together from the favorites store, so searchNames holds exactly the
                        // listed IDs.
                        MoviesMobileActivity.this.showingHistory = false;
                        MoviesMobileActivity.this.showingFavorites = true;
                        MoviesMobileActivity.this.vodItems.clear();
                        ChannelCache.searchNames.clear();
                        for (Movie movie : favoritesStore.getMovies(AppConfig.loginPassword2)) {
                            MoviesMobileActivity.this.vodItems.add(movie);
                            ChannelCache.searchNames.add(movie.id);
                        }
                        ChannelCache.replacePendingGroups(MoviesMobileActivity.this.vodItems);
                        refreshVodList("no");
                        MoviesMobileActivity.this.vodListAdapter.notifyDataSetChanged();
                        vodGrid.invalidate();
                        // Selection returns to the first item after each reload.
                        vodGrid.setSelection(0);
                    } else if (i == 1) {
                        MoviesMobileActivity.this.showingHistory = true;
                        MoviesMobileActivity.this.showingFavorites = false;
                        if (historyStore == null) {
                            return;
                        }
                        MoviesMobileActivity.this.vodItems.clear();
                        Vector<Movie> channels = historyStore.getChannels(AppConfig.loginPassword2);
                        if (!channels.isEmpty()) {
                            // History entries are copied in reverse order, so if the store returns
                            // [A, B, C], vodItems becomes [C, B, A].
                            for (int size = channels.size() - 1; size >= 0; size--) {
                                MoviesMobileActivity.this.vodItems.add(channels.get(size));
                            }
                        }
                        ChannelCache.replacePendingGroups(MoviesMobileActivity.this.vodItems);
                        MoviesMobileActivity.this.vodListAdapter.notifyDataSetChanged();
                        vodGrid.invalidate();
                        vodGrid.setSelection(0);
                    } else {
                        MoviesMobileActivity.this.showingHistory = false;
                        MoviesMobileActivity.this.showingFavorites = false;
                        // Positions are offset by the two fixed entries, so list position 5 reads
                        // historyChannels index 3; a position past the loaded categories throws
                        // and is caught below.
                        CategoryItem vodChannel = ChannelCache.historyChannels.get(i - 2);
                        // Any category whose lower-cased name contains "adult" goes to
                        // showLockDialog with the same position, and its streams are requested
                        // only after the PIN check passes.
                        if (vodChannel.name.toLowerCase().contains("adults") || vodChannel.name.toLowerCase().contains("adult")) {
                            showLockDialog(i);
                            return;
                        }
                        // Fresh get_vod_streams parameters with this category's id are stored on
                        // the activity just before requestCategoryStreams queues the request.
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username", AppConfig.username);
                        requestParams.put("password", AppConfig.password);
                        requestParams.put("action", "get_vod_streams");
                        requestParams.put("category_id", ChannelCache.historyChannels.get(i - 2).id);
                        MoviesMobileActivity.requestCategoryStreams(MoviesMobileActivity.this);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        // A tap requests details for the tapped movie unless a long-press dialog is open.
        this.vodGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    if (!MoviesMobileActivity.this.dialogOpen) {
                        // The position indexes vodItems directly, and the chosen movie is also
                        // stored in ChannelCache.currentChannel.
                        Movie vodStream = MoviesMobileActivity.this.vodItems.get(i);
                        ChannelCache.currentChannel = vodStream;
                        MoviesMobileActivity.this.requestParams = new HashMap<>();
                        MoviesMobileActivity.this.requestParams.clear();
                        MoviesMobileActivity.this.requestParams.put("username", AppConfig.username);
                        MoviesMobileActivity.this.requestParams.put("password", AppConfig.password);
                        MoviesMobileActivity.this.requestParams.put("action", "get_vod_info");
                        MoviesMobileActivity.this.requestParams.put("vod_id", vodStream.id);
                        // The same position is passed on so MovieInfoCallback receives it along
                        // with the activity.
                        MoviesMobileActivity.requestMovieInfo(MoviesMobileActivity.this, i);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        // A long press opens a confirm dialog chosen by the current view: delete from history in
        // the history view, remove from favorites in the favorites view, and add or remove a
        // favorite anywhere else.
        this.vodGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                Dialog dialogRef;
                // Blocks the item click that follows an unconsumed long press.
                MoviesMobileActivity.this.dialogOpen = true;
                if (MoviesMobileActivity.this.showingHistory) {
                    Movie vodChannel = MoviesMobileActivity.this.vodItems.get(i);
                    if (vodChannel == null) {
                        return false;
                    }
                    dialogRef = new Dialog(MoviesMobileActivity.this);
                    View inflate =
                            MoviesMobileActivity.this.getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    dialogRef.requestWindowFeature(1);
                    dialogRef.setContentView(inflate);
                    try {
                        dialogRef.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    TextView textView = (TextView) inflate.findViewById(R.id.history_text);
                    Button button = (Button) inflate.findViewById(R.id.dialog_yes);
                    Button button2 = (Button) inflate.findViewById(R.id.dialog_no);
                    // Not cancelable, so only its buttons close the dialog, and those buttons are
                    // also what clear dialogOpen.
                    dialogRef.setCancelable(false);
                    textView.setText("Do you want to delete " + vodChannel.name + " from history?");
                    final Dialog historyDialog = dialogRef;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            try {
                                if (MoviesMobileActivity.this.historyStore != null) {
                                    // After the delete, history is reloaded in the same reversed
                                    // order used when the history view opens, then the grid is
                                    // refreshed.
                                    MoviesMobileActivity.this.historyStore.deleteChannel(vodChannel,
                                            AppConfig.loginPassword2);
                                    MoviesMobileActivity.this.vodItems.clear();
                                    Vector<Movie> channels =
                                            MoviesMobileActivity.this.historyStore.getChannels(AppConfig.loginPassword2);
                                    if (!channels.isEmpty()) {
                                        for (int size = channels.size() - 1; size >= 0; size--) {
                                            MoviesMobileActivity.this.vodItems.add(channels.get(size));
                                        }
                                    }
                                    ChannelCache.replacePendingGroups(MoviesMobileActivity.this.vodItems);
                                    MoviesMobileActivity.this.vodListAdapter.notifyDataSetChanged();
                                    MoviesMobileActivity.this.vodGrid.invalidate();
                                    MoviesMobileActivity.this.categoryList.clearFocus();
                                }
                                // dialogOpen is cleared even when there is no history store, so
                                // grid taps work again.
                                MoviesMobileActivity.this.dialogOpen = false;
                                if (historyDialog != null && historyDialog.isShowing()) {
                                    historyDialog.dismiss();
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            try {
                                // Cancel only clears dialogOpen and closes the dialog; the list is
                                // untouched.
                                MoviesMobileActivity.this.dialogOpen = false;
                                if (historyDialog != null && historyDialog.isShowing()) {
                                    historyDialog.dismiss();
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    });
                } else {
                    Movie vodChannel2 = MoviesMobileActivity.this.vodItems.get(i);
                    if (vodChannel2 == null) {
                        return false;
                    }
                    dialogRef = new Dialog(MoviesMobileActivity.this);
                    View inflate2 = MoviesMobileActivity.this.getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    dialogRef.requestWindowFeature(1);
                    dialogRef.setContentView(inflate2);
                    try {
                        dialogRef.getWindow().setBackgroundDrawableResource(17170445);
                    } catch (Exception exc2) {
                        exc2.printStackTrace();
                    }
                    TextView textView2 = (TextView) inflate2.findViewById(R.id.fav_text);
                    Button button3 = (Button) inflate2.findViewById(R.id.dialog_okay);
                    Button button4 = (Button) inflate2.findViewById(R.id.dialog_cancel);
                    // The favorites flag is read once while the dialog is built, so the wording
                    // and action match the view at the moment of the long press.
                    boolean favoritesShown = MoviesMobileActivity.this.showingFavorites;
                    dialogRef.setCancelable(false);
                    final Dialog favDialog = dialogRef;
                    if (favoritesShown) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Do you want to remove ");
                        sb.append(vodChannel2.name);
                        sb.append(" from Favorite?");
                        textView2.setText(sb.toString());
                        button3.setText("Remove");
                        button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // In the favorites view, removal rebuilds both vodItems and
                                // ChannelCache.searchNames from the store, so the removed movie
                                // leaves the grid at once.
                                if (MoviesMobileActivity.this.favoritesStore != null) {
                                    MoviesMobileActivity.this.favoritesStore.removeMovie(vodChannel2,
                                            AppConfig.loginPassword2);
                                    MoviesMobileActivity.this.vodItems.clear();
                                    ChannelCache.searchNames.clear();
                                    for (Movie movie : MoviesMobileActivity.this.favoritesStore
                                            .getMovies(AppConfig.loginPassword2)) {
                                        MoviesMobileActivity.this.vodItems.add(movie);
                                        ChannelCache.searchNames.add(movie.id);
                                    }
                                    ChannelCache.replacePendingGroups(MoviesMobileActivity.this.vodItems);
                                    MoviesMobileActivity.this.vodListAdapter.notifyDataSetChanged();
                                    MoviesMobileActivity.this.vodGrid.invalidate();
                                    MoviesMobileActivity.this.categoryList.clearFocus();
                                    Toast.makeText(MoviesMobileActivity.this.getBaseContext(),
                                            "Removed From Favorites.", 1).show();
                                }
                                MoviesMobileActivity.this.dialogOpen = false;
                                if (favDialog.isShowing()) {
                                    favDialog.dismiss();
                                }
                            }
                        });
                        button4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                try {
                                    MoviesMobileActivity.this.dialogOpen = false;
                                    if (favDialog.isShowing()) {
                                        favDialog.dismiss();
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Outside the favorites view, the prompt says Remove or Add depending on
                        // whether the store already holds this movie's id.
                        if (favoritesStore != null) {
                            if (favoritesStore.containsMovie(vodChannel2.id, AppConfig.loginPassword2)) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("Do you want to remove ");
                                sb2.append(vodChannel2.name);
                                sb2.append(" from Favourite?");
                                textView2.setText(sb2.toString());
                                button3.setText("Remove");
                            } else {
                                StringBuilder sb3 = new StringBuilder();
                                sb3.append("Do you want to add ");
                                sb3.append(vodChannel2.name);
                                sb3.append(" to Favourite?");
                                textView2.setText(sb3.toString());
                                button3.setText("Add");
                            }
                        }
                        button3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // Membership is checked again on click, so the action follows the
                                // store's state at that moment rather than when the dialog opened.
                                if (favoritesStore != null) {
                                    if (favoritesStore.containsMovie(vodChannel2.id,
                                            AppConfig.loginPassword2)) {
                                        MoviesMobileActivity.this.favoritesStore.removeMovie(vodChannel2,
                                                AppConfig.loginPassword2);
                                        Toast.makeText(getBaseContext(),
                                                "Removed From Favorites.", 1).show();
                                    } else {
                                        MoviesMobileActivity.this.favoritesStore.addMovie(vodChannel2,
                                                AppConfig.loginPassword2);
                                        Toast.makeText(getBaseContext(), "Added To Favorites.",
                                                1).show();
                                    }
                                    // vodItems is left as is here; refreshVodList("yes") only
                                    // rebuilds searchNames and redraws the grid.
                                    MoviesMobileActivity.this.refreshVodList("yes");
                                }
                                MoviesMobileActivity.this.dialogOpen = false;
                                if (favDialog.isShowing()) {
                                    favDialog.dismiss();
                                }
                            }
                        });
                        button4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                try {
                                    MoviesMobileActivity.this.dialogOpen = false;
                                    if (favDialog.isShowing()) {
                                        favDialog.dismiss();
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        });
                    }
                }
                // Both branches end here with dialogRef built and its buttons wired.
                dialogRef.show();
                return false;
            }
        });
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 finishes the activity and key code 82 opens a search dialog; every key, these
        // two included, is still passed to the superclass.
        if (i == 4) {
            finish();
        } else if (i == 82) {
            try {
                final Dialog dialog = new Dialog(this);
                View inflate = getLayoutInflater().inflate(R.layout.vod_search_dialog, null);
                final EditText editText = (EditText) inflate.findViewById(R.id.search_et);
                Button button = (Button) inflate.findViewById(R.id.search_ok_button);
                Button button2 = (Button) inflate.findViewById(R.id.search_cancel_button);
                dialog.requestWindowFeature(1);
                dialog.setContentView(inflate);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // OK hands the field and the dialog to MoviesSearchClickListener, and cancel uses
                // DismissDialogOnClickListener on the same dialog.
                button.setOnClickListener(new MoviesSearchClickListener(this, editText, dialog));
                button2.setOnClickListener(new DismissDialogOnClickListener(dialog));
                dialog.show();
            } catch (Exception exc2) {
                exc2.printStackTrace();
            }
        } else {
            int i2 = AppConfig.requestCode;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Queues a MoviesParamsRequest on the TV player API path with MovieInfoCallback, which gets
     * the tapped position; unlike the other requests here, o and m are not set before queuing.
     */
    public static void requestMovieInfo(MoviesMobileActivity vodMobileActivity, int i) {
        d1.o_2 request = new MoviesParamsRequest(
                vodMobileActivity, 
                AppConfig.loginPassword2 + AppConfig.playerApiPathTv, 
                new MovieInfoCallback(vodMobileActivity, i), 
                new MoviesErrorListener()
        );
        e1.m.a(vodMobileActivity).a(request);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
    
    // Asks for the PIN before opening an adult category.
    public final void showLockDialog(final int i) {
        // A new dialog is built per call; OK checks the PIN and on success requests streams for
        // category position i, while Cancel closes it through DismissOnClickListener.
        try {
            final Dialog dialog = new Dialog(this);
            View inflate = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText editText = (EditText) inflate.findViewById(R.id.lock_et);
            Button button = (Button) inflate.findViewById(R.id.lock_ok_button);
            Button button2 = (Button) inflate.findViewById(R.id.lock_cancel_button);
            dialog.requestWindowFeature(1);
            dialog.setContentView(inflate);
            try {
                dialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String str;
                    // The field counts as empty when its text is "" or when w_2.e returns true for
                    // it; a toast then asks for input and the dialog stays open.
                    if (editText.getText().toString().equals("")
                            || androidx.fragment.app.w_2.e(editText)) {
                        str = "Field cannot be empty";
                    } else if (!android.support.v4.media.a_2.h(editText, AppConfig.serverPort)) {
                        str = "Incorrect Pin";
                    } else {
                        // On success the same get_vod_streams parameters as a normal category
                        // click are built, with position i mapped to historyChannels index i - 2.
                        MoviesMobileActivity.this.requestParams = new HashMap<>();
                        MoviesMobileActivity.this.requestParams.clear();
                        MoviesMobileActivity.this.requestParams.put("username", AppConfig.username);
                        MoviesMobileActivity.this.requestParams.put("password", AppConfig.password);
                        MoviesMobileActivity.this.requestParams.put("action", "get_vod_streams");
                        MoviesMobileActivity.this.requestParams.put("category_id", ChannelCache.historyChannels.get(i - 2).id);
                        MoviesMobileActivity.requestCategoryStreams(MoviesMobileActivity.this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Returning here skips the toast below, which runs only for the two
                        // failure messages.
                        return;
                    }
                    Toast.makeText(MoviesMobileActivity.this, str, 0).show();
                }
            });
            button2.setOnClickListener(new DismissOnClickListener(dialog));
            dialog.show();
        } catch (Exception exc2) {
            exc2.printStackTrace();
        }
    }
}
