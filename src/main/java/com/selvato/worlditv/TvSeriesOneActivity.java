/*
 * Shows a grid of TV series next to a category list. It also has a detail panel for the focused
 * series, a clock, a search dialog and long-press editing of favorites and history. onCreate picks
 * a TV or regular layout, wires the focus, key and click listeners, and calls loadCategories. That
 * response fills ChannelCache.historyItems, builds the category list and requests the first
 * category's series through loadCategorySeries. Category row 0 shows favorites and row 1 shows
 * history, both read from local stores keyed by AppConfig.loginPassword2; later rows ask the
 * server through loadSeriesByCategory. Each load call follows a fresh fill of the shared
 * requestParams map, and seriesList, currentPosition and totalCount drive the grid and its "n /
 * total" counter.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import androidx.fragment.app.q0_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.ui.TvSeriesInfoListener;
import app.ui.TvSeriesErrorListener;
import app.ui.TvSeriesPostRequest;
import app.ui.TvSeriesOneResponseListener;
import app.ui.VolleyErrorLogger3;
import app.ui.TvSeriesRequest2;
import app.ui.TvSeriesResponseListener;
import app.ui.TvSeriesOneRequest;
import app.adapter.MovieAdapter;
import app.adapter.SimpleTextAdapter;
import app.adapter.LockedCategoryAdapter;
import app.db.FavSeriesDatabase;
import app.db.HistorySeriesDb;
import app.db.CategoryDatabase2;
import app.model.Channel2;
import app.model.CategoryItem;

public class TvSeriesOneActivity extends e.h_2 {
    /**
     * Filled in onCreate; loadCategories and showSearchDialog read densityDpi from it again to
     * choose between TV and regular layouts.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Kept from onCreate for the TV-mode check in loadCategories; showSearchDialog fetches its own
     * UiModeManager instead.
     */
    public UiModeManager uiModeManager;
    /**
     * Set when back is pressed inside the grid. onKeyDown then consumes that one back press and
     * clears the flag, so the first back returns to the category list and a second back closes the
     * screen.
     */
    public boolean gridScrollPending;
    /**
     * Backs the grid: every position from a grid callback indexes straight into this vector. So
     * each time it is cleared or refilled, seriesAdapter is notified before the grid can report
     * positions again.
     */
    public Vector<Channel2> seriesList = new Vector();
    /**
     * Form fields for the next request: username, password, an action and sometimes a category_id
     * or series_id. Every path replaces the whole map before calling a load method, and the
     * request built in loadCategories copies its entries in y().
     */
    public HashMap<String, String> requestParams;
    public ListView categoryList;
    public GridView channelGrid;
    /**
     * Only refreshed through notifyDataSetChanged after seriesList changes; no call here passes it
     * a new list.
     */
    public MovieAdapter seriesAdapter;
    /**
     * Favorites store. Every read and write passes AppConfig.loginPassword2, so favorites are kept
     * apart per login.
     */
    public FavSeriesDatabase favoriteStore;
    /**
     * Scrolled right when D-pad right moves focus from the category list into the grid, and left
     * again on back from the grid.
     */
    public HorizontalScrollView horizontalScroll;
    /**
     * Detail panel for the focused series. Shown on entering the grid and hidden on back or when
     * the category list regains focus; every use is null-checked, so a layout may leave it out.
     */
    public LinearLayout infoLayout;
    /**
     * Displays currentPosition and totalCount as "n / total".
     */
    public TextView channelsCountText;
    /**
     * Shows the name of the open category, taken from the clicked row's label or the first server
     * category.
     */
    public TextView channelsCategoryText;
    public TextView dateTimeText;
    /**
     * Kept invisible while the category list is active and made visible 700 ms after D-pad right
     * enters the grid.
     */
    public ImageView searchButton;
    /**
     * Read from the isTablet boolean resource; it only decides how much window chrome onCreate
     * hides.
     */
    public boolean isTablet;

    //Views for displaying the movie information on screen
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
    public RelativeLayout topLayout;

    /**
     * At most one of showingFavorites and showingHistory is true, because every category branch
     * sets both. Together they choose which long-press dialog opens and how onActivityResult
     * reloads the grid.
     */
    public boolean showingFavorites = false;
    public boolean showingHistory = false;
    public static final int zeroPosition = 0;
    /**
     * History store, read with the same per-login key as favorites. Both history views reverse its
     * order before display.
     */
    public HistorySeriesDb historyStore;
    /**
     * Raised at the start of every long press. onItemLongClick returns false, so the same press
     * can still deliver an item click, and this flag stops that click from opening the detail
     * screen. The dialog buttons and a category selection change clear it.
     */
    public boolean suppressItemClick = false;


    public TvSeriesOneActivity()
    {
        this.seriesList = new Vector<Channel2>();
        this.suppressItemClick = false;
        this.showingFavorites = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTablet only affects the window flags below; the layout choice depends on the TV-mode
        // check instead.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("TvSeriesOneActivity", "onCreate: "+isTablet+" "+displayMetrics.densityDpi+" "+displayMetrics.density+" "+displayMetrics.widthPixels+" "+displayMetrics.heightPixels);
        uiModeManager =(UiModeManager) getSystemService(UI_MODE_SERVICE);

        // HomeActivity.isTvMode decides from the UI mode and screen density. The same test later
        // chooses the category adapter and the search dialog layout.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_tv_series_one_tv);
        } else {
            setContentView(R.layout.activity_tv_series_one);
        }

        // Both branches add full-screen and keep-screen-on. Only the tablet branch also hides the
        // action bar and the system UI.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionbar = getActionBar();
            if (actionbar != null) {
                actionbar.hide();
            }
            HomeActivity.hideSystemUi(this);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Background image; if it fails, use the plain background color
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);

            // d and f both fall back to the colorSettingBackground colour, h does nothing, and i
            // installs the loaded image as the layout background.
            f1.c_2.c(this).c(this)
                    .m(R.drawable.back111).w(new c2.c_2<Drawable>() {
                @Override
                public void d(Drawable errorDrawable) {
                    topLayout.setBackgroundColor(z.a_2.b(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void f(Drawable placeholder) {
                    topLayout.setBackgroundColor(z.a_2.b(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void h(Drawable placeholder) {
                }

                @Override
                public void i(Object resource) {
                    // The loaded resource arrives typed as Object and is cast to Drawable before
                    // it is applied.
                    topLayout.setBackground((Drawable) resource);
                }
            });


        } catch (Exception e) {
            // Runs if starting the image load throws. topLayout is assigned as the first step of
            // the try, so by this point it normally refers to the layout.
            topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        movieNameText = (TextView) findViewById(R.id.movie_name_is);
        genreText =  (TextView) findViewById(R.id.genre);
        ageText =  (TextView) findViewById(R.id.age);
        yearText =  (TextView) findViewById(R.id.year);
        lengthText =  (TextView) findViewById(R.id.length);
        ratingBar =  (RatingBar) findViewById(R.id.rating_bar);
        directorText =  (TextView) findViewById(R.id.director);
        actorsText =  (TextView) findViewById(R.id.actors);
        descriptionText =  (TextView) findViewById(R.id.description);
        posterImage =  (ImageView) findViewById(R.id.poster);
        // The grid starts empty. Favorites, history, search or a server category fill it later.
        seriesList.clear();
        infoLayout = (LinearLayout) findViewById(R.id.group_info_layout);
        channelsCategoryText = (TextView) findViewById(R.id.channels_category);
        // Both stores are created before refreshLists runs; otherwise refreshLists would skip its
        // favorites rebuild, because it checks favoriteStore for null.
        favoriteStore = new FavSeriesDatabase(this);
        historyStore = new HistorySeriesDb(this);
        // Uses "no" because seriesAdapter is not assigned yet at this point, and "yes" would call
        // notifyDataSetChanged on it. This call only rebuilds otherNames.
        refreshLists("no");

        // Keeps the soft keyboard hidden when the screen opens. The search dialog's EditText is
        // the only text input here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            dateTimeText = (TextView) findViewById(R.id.vod_date_time);
            Calendar c = null;
            c = Calendar.getInstance();
            // The first pattern gives a 24-hour hour:minute time, and the second gives weekday,
            // two-digit day, month name and year. The two are joined with " | " in the same way as
            // in clockTicker.
            DateFormat df1 = new SimpleDateFormat("HH:mm");
            DateFormat df2 = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            dateTimeText.setText(df1.format(c.getTime()) + " | " + df2.format(c.getTime()));
            android.os.Handler handler = new android.os.Handler();
            // Only the first tick is scheduled here. clockTicker then reposts itself every 20 s
            // until onDestroy sets isDestroyed.
            handler.postDelayed(clockTicker, 20*1000);//for every 20 sec, table updates
        } catch (Exception e) {
            e.printStackTrace();
        }

        horizontalScroll =  (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        searchButton =  (ImageView) findViewById(R.id.search_btn);
        // The search button stays hidden while focus is on the category list; D-pad right into the
        // grid reveals it.
        searchButton.setVisibility(View.INVISIBLE);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });

        categoryList =   (ListView) findViewById(R.id.cat_list);

        channelGrid = (GridView) findViewById(R.id.vod_chan_list);
        channelsCountText =   (TextView) findViewById(R.id.channels_count);
        // ChannelCache.historyItems is a static list that loadCategories appends to. Clearing it
        // first stops categories from an earlier visit from doubling up and shifting the pos-2
        // mapping used by category clicks.
        ChannelCache.historyItems.clear();

        // Returns false so the back press still reaches onKeyDown, which sees gridScrollPending
        // and consumes it instead of finishing the activity.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int i, KeyEvent ev) {
                if (i == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
                    gridScrollPending = true;
                    horizontalScroll.setSmoothScrollingEnabled(true);
                    horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                    if (infoLayout != null) infoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });


        // D-pad right moves focus to the first grid item, scrolls the panel right and shows the
        // details. Returning false lets the list's own key handling run too.
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int i, KeyEvent ev) {
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT && ev.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                         Log.d("TvSeriesOneActivity", "onKey: calls");
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
                        if (infoLayout != null) infoLayout.setVisibility(View.VISIBLE);
                        android.os.Handler handler = new android.os.Handler();
                        // The search button appears 700 ms after the move into the grid. The null
                        // check covers the case where the field is still unset at that time.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (searchButton != null)
                                    searchButton.setVisibility(View.VISIBLE);
                            }
                        }, 700);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });

        // Whenever focus comes back to the category list, the detail panel and search button are
        // hidden. This mirrors what D-pad right showed.
        categoryList.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (infoLayout != null) infoLayout.setVisibility(View.GONE);
                    searchButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Explicit focus targets let the D-pad move between the category list and the grid in both
        // directions.
        categoryList.setNextFocusRightId(R.id.vod_chan_list);
        channelGrid.setNextFocusLeftId(R.id.cat_list);

        try {
            // Filled before loadCategories because that request copies requestParams into its form
            // fields through y().
            requestParams = new HashMap();
            requestParams.clear();
            requestParams.put("username",AppConfig.username);
            requestParams.put("password",AppConfig.password);
            requestParams.put("action","get_series_categories");
            loadCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //onSelect
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Moving the highlight in the category list only clears suppressItemClick and hides
            // search. A category's series load on a click, not on selection.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try {
                    suppressItemClick = false;
                    searchButton.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                try {
                    // A click that follows a long press on the same item stops here, so the
                    // favorite or history dialog is not covered by the detail screen.
                    if (suppressItemClick) {
                        return;
                    }
                    // The grid position indexes seriesList directly. For example, tapping the
                    // third tile opens seriesList.get(2).
                    Channel2 selectedChannel = seriesList.get(position);
                    ChannelCache.currentItem = selectedChannel;

                    Intent in = new Intent(TvSeriesOneActivity.this, TvSeriesM3uDetailActivity.class);

                    // The detail screen gets these extras, and the full item also goes through
                    // ChannelCache.currentItem.
                    in.putExtra("seriesName", selectedChannel.name);
                    in.putExtra("seriesImage", selectedChannel.logoUrl);
                    in.putExtra("releaseDate", selectedChannel.releaseDate);
                    in.putExtra("seriesRating", selectedChannel.rating);
                    in.putExtra("youtube", selectedChannel.trailer);
                    in.putExtra("series_stream_id", selectedChannel.id);
                    // Request code 7274 is matched in onActivityResult, which refreshes favorite
                    // state when the detail screen closes.
                    startActivityForResult(in,7274);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Long press: offer removing from history, or adding/removing the favorite
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Every path of this handler returns false, which is why suppressItemClick is raised
            // before anything else.
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                suppressItemClick = true;
                // The history view offers only deletion. Other views get the favorites dialog,
                // whose wording depends on showingFavorites and on the store.
                if (showingHistory) {
                    final Channel2 selectedChannelHistory = seriesList.get(position);
                    if (selectedChannelHistory == null)
                        return false;
                    final Dialog dialogFavoriteHistory = new Dialog(TvSeriesOneActivity.this);
                    View inflated2 = getLayoutInflater().inflate(R.layout.app_history_dialog, null);
                    dialogFavoriteHistory.requestWindowFeature(Window.FEATURE_NO_TITLE);  // before
                    dialogFavoriteHistory.setContentView(inflated2);
                    try {
                        dialogFavoriteHistory.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TextView historyText = (TextView) inflated2.findViewById(R.id.history_text);
                    Button dialogYes = (Button) inflated2.findViewById(R.id.dialog_yes);
                    Button dialogNo = (Button) inflated2.findViewById(R.id.dialog_no);
                    // The dialog cannot be cancelled, so it closes only through its two buttons,
                    // and each of them clears suppressItemClick.
                    dialogFavoriteHistory.setCancelable(false);
                    historyText.setText("Do you want to delete "+selectedChannelHistory.name+" from history?");
                    dialogYes.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                if (historyStore != null) {
                                    // Reloads after removing, so the grid,
                                    // ChannelCache.replacePendingItems and the counter all match the
                                    // store.
                                    historyStore.deleteChannel(selectedChannelHistory,AppConfig.loginPassword2);

                                    seriesList.clear();
                                    // The loop walks the stored vector from its last element to
                                    // its first, so stored [A, B, C] is shown as C, B, A, the same
                                    // order the history category row uses.
                                    Vector savedHistoryChannels = historyStore.getChannels(AppConfig.loginPassword2);
                                    if (!savedHistoryChannels.isEmpty()) {
                                        int historySize = savedHistoryChannels.size();
                                        for (int i = historySize - 1; i >= 0; i--) {
                                            seriesList.add((Channel2) savedHistoryChannels.get(i));
                                        }
                                    }
                                    ChannelCache.replacePendingItems(seriesList);
                                    seriesAdapter.notifyDataSetChanged();
                                    channelGrid.invalidate();
                                    categoryList.clearFocus();
                                    try {
                                        // The counter restarts at 1 of the new size. With an empty
                                        // list it reads "1 / 0".
                                        currentPosition = 1;
                                        totalCount = seriesList.size();

                                        if (channelsCountText != null) {
                                            channelsCountText.setText(currentPosition + " / " + totalCount);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Cleared even when historyStore is null, so the next tap on an
                                // item works again.
                                suppressItemClick = false;
                                if ((dialogFavoriteHistory != null) && (dialogFavoriteHistory.isShowing())) {
                                    dialogFavoriteHistory.dismiss();
                                }
                            } catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    dialogNo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                suppressItemClick = false;
                                if ((dialogFavoriteHistory != null) && (dialogFavoriteHistory.isShowing())) {
                                    dialogFavoriteHistory.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialogFavoriteHistory.show();

                } else {
                    // Not in history view: a favorites dialog is offered, either remove-only or
                    // add/remove depending on the stored state.
                    final Channel2 selectedChannel2 = seriesList.get(position);
                    if (selectedChannel2 == null)
                        return false;
                    final Dialog dialog3 = new Dialog(TvSeriesOneActivity.this);
                    View inflated = getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                    dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);  // before
                    dialog3.setContentView(inflated);
                    try {
                        dialog3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView addFavText = (TextView) inflated.findViewById(R.id.fav_text);
                    Button dialogButton = (Button) inflated.findViewById(R.id.dialog_okay);
                    Button dialogcancelButton = (Button) inflated.findViewById(R.id.dialog_cancel);

                    //if current view is "Favorites", "remove" from favorites.
                    //if current view is "All Channels", "show as added/removed from favorites based on status"
                    if (showingFavorites) {
                        // Only removal makes sense here, because every item in this view comes
                        // from the favorites store.
                        addFavText.setText("Do you want to remove " + selectedChannel2.name + " from Favorite?");
                        dialogButton.setText("Remove");
                        dialog3.setCancelable(false);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (favoriteStore != null) {
                                        //When showing favorites and favorite is removed, then removing it from store...
                                        favoriteStore.removeSeries(selectedChannel2,AppConfig.loginPassword2);

                                        seriesList.clear();
                                        // otherNames is rebuilt together with the grid, so both
                                        // match the store after the removal.
                                        ChannelCache.otherNames.clear();
                                        // Favorites are added in the store's own order, unlike
                                        // history, which is reversed.
                                        Vector savedFavoriteChannels = favoriteStore.getSeries(AppConfig.loginPassword2);
                                        if (!savedFavoriteChannels.isEmpty()) {
                                            Iterator it = savedFavoriteChannels.iterator();
                                            while (it.hasNext()) {
                                                Channel2 series2 = (Channel2) it.next();
                                                seriesList.add(series2);
                                                ChannelCache.otherNames.add(series2.id);
                                            }
                                        }
                                        ChannelCache.replacePendingItems(seriesList);
                                        seriesAdapter.notifyDataSetChanged();
                                        channelGrid.invalidate();
                                        categoryList.clearFocus();
                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                        try {
                                            currentPosition = 1;
                                            totalCount = seriesList.size();

                                            if (channelsCountText != null) {
                                                channelsCountText.setText(currentPosition + " / " + totalCount);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Outside the try, so item clicks are re-enabled and the dialog
                                // closes even when the removal or reload threw.
                                suppressItemClick = false;
                                if (dialog3.isShowing()) {
                                    dialog3.dismiss();
                                }
                            }
                        });

                        dialogcancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    suppressItemClick = false;
                                    if (dialog3.isShowing()) {
                                        dialog3.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        dialog3.show();
                    } else {
                        if (favoriteStore != null) {
                            // The dialog text and button label follow the stored state: a series
                            // already in favorites gets "Remove", any other series gets "Add". If
                            // favoriteStore is null, the texts from the layout stay.
                            if (favoriteStore.containsSeries(selectedChannel2.id,AppConfig.loginPassword2)) {
                                addFavText.setText("Do you want to remove " + selectedChannel2.name + " from Favourite?");
                                dialogButton.setText("Remove");
                            } else {
                                addFavText.setText("Do you want to add " + selectedChannel2.name + " to Favourite?");
                                dialogButton.setText("Add");
                            }
                        }

                        dialog3.setCancelable(false);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (favoriteStore != null) {
                                    // Membership is checked again at click time, not taken from
                                    // when the dialog opened, and then toggled.
                                    if (!(favoriteStore.containsSeries(selectedChannel2.id,AppConfig.loginPassword2))) {
                                        favoriteStore.addSeries(selectedChannel2,AppConfig.loginPassword2);
                                        Toast.makeText(getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();

                                    } else {
                                        favoriteStore.removeSeries(selectedChannel2,AppConfig.loginPassword2);
                                        Toast.makeText(getBaseContext(), "Removed From Favorites.", Toast.LENGTH_LONG).show();
                                    }
                                    // The grid items stay as they are. refreshLists("yes")
                                    // rebuilds ChannelCache.otherNames from the store and redraws
                                    // the grid.
                                    refreshLists("yes");
                                }

                                suppressItemClick = false;
                                if (dialog3.isShowing()) {
                                    dialog3.dismiss();
                                }
                            }
                        });

                        dialogcancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    suppressItemClick = false;
                                    if (dialog3.isShowing()) {
                                        dialog3.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        dialog3.show();
                    }
                }
                return false;
            }
        });

        //channel selection final event
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each selection change sends a get_series_info request for that series and updates
            // the counter. Stepping through the grid therefore sends one request per step.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Channel2 selectedM30 = seriesList.get(position);
                    if (selectedM30 != null) {
                        try {
                            requestParams = new HashMap();
                            requestParams.clear();
                            requestParams.put("username",AppConfig.username);
                            requestParams.put("password",AppConfig.password);
                            requestParams.put("action","get_series_info");
                            requestParams.put("series_id", selectedM30.id);
                            // requestParams is replaced with the series id immediately before
                            // loadSeriesInfo is called.
                            loadSeriesInfo(TvSeriesOneActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // The counter is 1-based over the grid: selecting position 4 with
                        // totalCount 20 shows "5 / 20".
                        currentPosition = position + 1;

                        if (channelsCountText != null) {
                            channelsCountText.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        categoryList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    String categorNamepopu = "";
                    // The category name comes from the row's R.id.label view. If the row has none,
                    // the header text stays unchanged.
                    TextView mytext = (TextView)view.findViewById(R.id.label);
                    if (mytext != null) {
                        categorNamepopu = mytext.getText().toString();
                        if (channelsCategoryText != null) {
                            channelsCategoryText.setText("" + categorNamepopu);
                        }
                    }
                    // The list is cleared before any branch runs, so no item from the previous
                    // category stays in the grid.
                    seriesList.clear();

                    // Row 0 shows favorites from the store and rebuilds otherNames along the way.
                    if (pos == 0) {
                        showingHistory = false;
                        showingFavorites = true;
                        ChannelCache.otherNames.clear();
                        Vector savedFavoriteChannels = favoriteStore.getSeries(AppConfig.loginPassword2);
                        if (!savedFavoriteChannels.isEmpty()) {
                            Iterator itx = savedFavoriteChannels.iterator();
                            while (itx.hasNext()) {
                                Channel2 channels = (Channel2) itx.next();
                                seriesList.add(channels);
                                ChannelCache.otherNames.add(channels.id);
                            }
                        }
                        // ChannelCache receives the same list the grid now shows. The history
                        // branch and the removal dialogs do the same after changing seriesList.
                        ChannelCache.replacePendingItems(seriesList);
                        // Rebuilds otherNames again. The adapter refresh follows on the next
                        // line, so "no" avoids doing it twice.
                        refreshLists("no");
                        seriesAdapter.notifyDataSetChanged();

                        channelGrid.invalidate();
                        // Selection and counter are reset to the first item. The counter shows "1
                        // / n" even before the grid reports a selection.
                        channelGrid.setSelection(0);
                        try {
                            currentPosition = 1;
                            totalCount = seriesList.size();
                            if (channelsCountText != null) {
                                channelsCountText.setText(currentPosition + " / " + totalCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (pos == 1) {
                        // The history row reads the per-login history store and shows it
                        // newest-stored-last reversed, just like after a history deletion.
                        showingHistory = true;
                        showingFavorites = false;
                        if (historyStore == null) {
                            return;
                        }
                        Vector savedHistoryChannels = historyStore.getChannels(AppConfig.loginPassword2);
                        if (!savedHistoryChannels.isEmpty()) {
                            int historySize = savedHistoryChannels.size();
                            for (int i = historySize - 1; i >= 0; i--) {
                                seriesList.add((Channel2) savedHistoryChannels.get(i));
                            }
                        }
                        ChannelCache.replacePendingItems(seriesList);
                        seriesAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                        channelGrid.setSelection(0);
                        try {
                            currentPosition = 1;
                            totalCount = seriesList.size();
                            if (channelsCountText != null) {
                                channelsCountText.setText(currentPosition + " / " + totalCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any row from 2 on is a server category: the request asks for get_series
                        // with that category's id.
                        showingHistory = false;
                        showingFavorites = false;
                        requestParams = new HashMap<>();
                        requestParams.clear();
                        requestParams.put("username",AppConfig.username);
                        requestParams.put("password",AppConfig.password);
                        requestParams.put("action","get_series");
                        // Rows 0 and 1 of the category list are Favorites and History, so server
                        // categories start at row 2: pos 5 maps to historyItems.get(3).
                        requestParams.put("category_id", ChannelCache.historyItems.get(pos-2).categoryId);
                        // Uses loadSeriesByCategory with its own request and listener classes, not
                        // the loadCategorySeries path used for the first category at start-up.
                        loadSeriesByCategory(TvSeriesOneActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });//set onClickListener ends
    }

    /**
     * Posts to AppConfig.loginPassword2 followed by AppConfig.playerApiPathMobile with the fields
     * in requestParams. On reply it builds the category list and then starts loading the first
     * server category. onCreate fills requestParams with get_series_categories just before calling
     * this.
     */
    public final void loadCategories(){
        d1.p_2 requestQueue = e1.m.a(this);
        e1.k_2 stringRequest = new e1.k_2(1,AppConfig.loginPassword2+AppConfig.playerApiPathMobile,new d1.q_2.b_2() {
            @Override
            public void a(Object response) {
                try {
                    JSONObject obj;
                    CategoryDatabase2 catDB = new CategoryDatabase2(TvSeriesOneActivity.this);
                    // Entries read from the "seriesptable" table are the keys of categories to
                    // leave out, compared against loginPassword2 plus the category name.
                    Vector availableCategoryTable = catDB.getCategories("seriesptable");
                    // The reply is cast to String and parsed as a JSON array of category objects.
                    // A reply that is not an array throws, the catch only prints it, and the list
                    // is left without an adapter.
                    JSONArray jsonArray = new JSONArray((String) response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        CategoryItem category = CategoryItem.fromJson(obj);
                        String tableId = AppConfig.loginPassword2 + category.categoryName;
                        // A category is skipped when loginPassword2 plus its name appears in the
                        // "seriesptable" entries, so it never reaches ChannelCache.historyItems or
                        // the list.
                        if (!availableCategoryTable.contains(tableId)) {
                            ChannelCache.historyItems.add(category);
                        }
                    }
                    // TV mode gets a SimpleTextAdapter and other devices a LockedCategoryAdapter.
                    // Both are built over ChannelCache.getHistoryItemNames().
                    if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
                        categoryList.setAdapter(new SimpleTextAdapter(TvSeriesOneActivity.this, ChannelCache.getHistoryItemNames(), 1));
                    } else {
                        categoryList.setAdapter(new LockedCategoryAdapter(TvSeriesOneActivity.this, ChannelCache.getHistoryItemNames(), 2));
                    }
                    categoryList.requestFocus();
                    // Row 2 is the first server category, which matches historyItems.get(0) used
                    // just below; rows 0 and 1 are Favorites and History.
                    categoryList.setSelection(2);
                    // If every category was filtered out or the array was empty,
                    // historyItems.get(0) throws here. The catch then ends the handler before the
                    // first category request is sent.
                    channelsCategoryText.setText("" + ChannelCache.historyItems.get(0).categoryName);
                    // requestParams is refilled for get_series with the first server category, the
                    // same category the selection was moved to above.
                    requestParams = new HashMap();
                    requestParams.clear();
                    requestParams.put("username",AppConfig.username);
                    requestParams.put("password",AppConfig.password);
                    requestParams.put("action","get_series");
                    requestParams.put("category_id", ChannelCache.historyItems.get(0).categoryId);
                    loadCategorySeries(TvSeriesOneActivity.this);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener()){
            @Override
            public Map<String,String> u(){
                Map<String,String> map_2 = new HashMap<>();
                map_2.put("Content-Type", "application/x-www-form-urlencoded");
                return map_2;
            }
            // POST form fields taken from requestParams
            @Override
            public Map<String,String> y() {
                // With no requestParams map, no form fields are returned.
                if (requestParams == null)
                    return null;
                // Copies the entries into a new map at call time. If requestParams is replaced
                // afterwards, these fields do not change.
                Map<String,String> params= new HashMap<>();
                Set<String> keys = requestParams.keySet();
                for (String key : keys) {
                    params.put(key,requestParams.get(key));
                }
                return params;
            }
        };
        //Request timeout and retries in case the request fails
        stringRequest.o = new d1.f_2(10000,1);
        // Do not cache the request
        stringRequest.m = false;
        //adding request to request queue
        requestQueue.a(stringRequest);
    }

    /**
     * Loads the series of the first server category after loadCategories finishes. The URL,
     * timeout and caching settings match loadCategories, and replies go to
     * TvSeriesOneResponseListener.
     */
    public static void loadCategorySeries(TvSeriesOneActivity activity){
        d1.p_2 requestQueue = e1.m.a(activity);
        TvSeriesRequest2 jsonObjectRequest = new TvSeriesRequest2(activity,AppConfig.loginPassword2+AppConfig.playerApiPathMobile,new TvSeriesOneResponseListener(activity),new VolleyErrorLogger3());
        //Request timeout and retries in case the request fails
        jsonObjectRequest.o = new d1.f_2(10000,1);
        jsonObjectRequest.m = false;
        //adding request to request queue
        requestQueue.a(jsonObjectRequest);
    }

    /**
     * Loads the series of a category row the user clicked. Replies go to TvSeriesResponseListener
     * and errors to TvSeriesErrorListener, with the same timeout and caching settings as above.
     */
    public static void loadSeriesByCategory(TvSeriesOneActivity activity){
        d1.p_2 requestQueue = e1.m.a(activity);
        TvSeriesOneRequest jsonObjectRequest = new TvSeriesOneRequest(activity,AppConfig.loginPassword2+AppConfig.playerApiPathMobile,new TvSeriesResponseListener(activity),new TvSeriesErrorListener());
        //Request timeout and retries in case the request fails
        jsonObjectRequest.o = new d1.f_2(10000,1);
        jsonObjectRequest.m = false;
        //adding request to request queue
        requestQueue.a(jsonObjectRequest);
    }

    /**
     * Requests details for the grid's current series to fill the info panel through
     * TvSeriesInfoListener. Unlike the two methods above, it sets neither the o nor the m field
     * before queuing.
     */
    public static void loadSeriesInfo(TvSeriesOneActivity activity){
        d1.p_2 requestQueue = e1.m.a(activity);
        TvSeriesPostRequest jsonObjectRequest = new TvSeriesPostRequest(activity,AppConfig.loginPassword2+AppConfig.playerApiPathMobile,new TvSeriesInfoListener(activity),new TvSeriesErrorListener());
        //adding request to request queue
        requestQueue.a(jsonObjectRequest);
    }


    /**
     * Rebuilds ChannelCache.otherNames from the favorites store for the current login. With flag
     * "yes" (any case) the grid is also refreshed; any other value leaves the adapter alone.
     * Exceptions are logged and swallowed.
     */
    public final void refreshLists(String flag) {
        try {
            // With no favoriteStore, otherNames is left as it was. The adapter can still be
            // refreshed if the flag asks for it.
            if (favoriteStore != null) {
                ChannelCache.otherNames.clear();
                Vector savedFavoriteChannels = favoriteStore.getSeries(AppConfig.loginPassword2);
                for (Iterator it = savedFavoriteChannels.iterator(); it.hasNext(); ) {
                    Channel2 channels = (Channel2) it.next();
                    ChannelCache.otherNames.add(channels.id);
                }
            }
            // The flag is compared ignoring case, so "YES" also refreshes. A null flag throws
            // inside the try and is only printed.
            if (flag.equalsIgnoreCase("yes")) {
                seriesAdapter.notifyDataSetChanged();
                channelGrid.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        q0_2.h("onActivityResult req=", requestCode, ", res=", resultCode, "TvSeriesOneActivity");
        try {
            // Only returns from the detail screen opened with 7274 cause a reload. Other request
            // codes just re-hide the system UI.
            if (requestCode == 7274) {
                // In the favorites view the grid is the favorites list itself, so it is reloaded
                // from the store. Other views keep their items; only otherNames is rebuilt and
                // the grid redrawn.
                if (showingFavorites) {
                    seriesList.clear();
                    ChannelCache.otherNames.clear();
                    Vector savedFavoriteChannels = favoriteStore.getSeries(AppConfig.loginPassword2);
                    Iterator itx = savedFavoriteChannels.iterator();
                    while (itx.hasNext()) {
                        Channel2 channels = (Channel2) itx.next();
                        seriesList.add(channels);
                        ChannelCache.otherNames.add(channels.id);
                    }
                    ChannelCache.replacePendingItems(seriesList);
                    seriesAdapter.notifyDataSetChanged();

                    channelGrid.invalidate();
                    categoryList.clearFocus();
                    try {
                        currentPosition = 1;
                        // As in the other favorites reloads, the counter goes back to "1 / size".
                        totalCount = seriesList.size();

                        if (channelsCountText != null) {
                            channelsCountText.setText(currentPosition + " / " + totalCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshLists("yes");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs for every result, on phones as well as tablets, because returning from another
        // screen can bring the system bars back.
        HomeActivity.hideSystemUi(this);
    }

    // Date and time display
    public String pendingText0 = "", pendingText1 = "", pendingText2 = "",pendingText3 = "",pendingText4 = "",pendingText5 = "",pendingText6 = "",pendingText7 = "";
    /**
     * 1-based index of the focused grid item; it is set to 1 whenever the list is rebuilt here.
     */
    public int currentPosition = 0;
    /**
     * Set only when this class rebuilds seriesList. A selection change reuses the last value, so
     * the counter shows whatever total was set most recently.
     */
    public int totalCount;
    /**
     * Each run writes the current time and date into dateTimeText and, while the activity is
     * alive, schedules itself again 20 s later on a new Handler.
     */
    public Runnable clockTicker = new Runnable() {
        public void run() {
            try {
                Calendar c = null;
                c = Calendar.getInstance();
                DateFormat df1 = new SimpleDateFormat("HH:mm");
                DateFormat df2 = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                if (dateTimeText != null) {
                    dateTimeText.setText(df1.format(c.getTime()) + " | " + df2.format(c.getTime()));
                }

                // After onDestroy no new tick is scheduled. At most one tick that was already
                // pending still runs.
                if (!isDestroyed) {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(clockTicker, 20000);
                }
            } catch (Exception e) {
                // Any failure ends this run without scheduling another, so the clock stops
                // updating from then on.
                Log.d("Orlan","Exception in setTime");
            }


        }
    };
    /**
     * Set only in onDestroy; clockTicker reads it to stop rescheduling itself.
     */
    public boolean isDestroyed = false;
    @Override
    public final void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back either consumes the press armed by the grid's key listener or finishes the
        // activity. After finish the call still falls through to super.onKeyDown.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (gridScrollPending) {
                gridScrollPending = false;
                return true;
            } else {
                finish();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == AppConfig.keyCodeOk)) {
            showSearchDialog();
        } else {
            int requestCode = AppConfig.requestCode;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Search dialog
    public final void showSearchDialog()
    {
        try
        {
            final Dialog dialog = new Dialog(TvSeriesOneActivity.this);
            View inflated =null;
            if(HomeActivity.isTvMode((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                inflated = getLayoutInflater().inflate(R.layout.series_search_dialog_tv, null);
            }else{
                inflated = getLayoutInflater().inflate(R.layout.series_search_dialog, null);
            }

            final EditText keywordEdit = (EditText)inflated.findViewById(R.id.search_et);

            final Button searchOkButton = (Button)inflated.findViewById(R.id.search_ok_button);
            final Button searchCancelButton = (Button)inflated.findViewById(R.id.search_cancel_button);

            // The title bar is removed and the inflated view set before show(), so the transparent
            // window background below applies to this view.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  // before
            dialog.setContentView(inflated);

            try{
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch(Exception e){
                e.printStackTrace();
            }

            searchOkButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    if ((keywordEdit != null) && (androidx.fragment.app.w_2.e(keywordEdit))) {
                        Toast.makeText(TvSeriesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is closed first and then searched, so the results show in the
                    // grid behind it.
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                    }
                    searchVideo(keywordEdit.getText().toString());
                }
            });

            searchCancelButton.setOnClickListener(new DismissOnClickListener(dialog));

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void searchVideo(String query)
    {
        // Matching is a case-insensitive substring test over ChannelCache.pendingItems, e.g. "dark"
        // finds "The Dark Knight". The results replace the grid whatever category was open.
        query = query.toLowerCase();
        // The lowercase conversion happens first. An empty query returns here, leaving the grid
        // and counter untouched.
        if (query.length() == 0) {
            return;
        }
        // The grid is cleared only for a real query. A query with no match leaves it empty.
        seriesList.clear();
        for (Channel2 channels : ChannelCache.pendingItems) {
            if (channels.name.toLowerCase().contains(query)) {
                seriesList.add(channels);
            }
        }
        // After the refill the adapter is notified. The counter is reset below the same way as
        // after a favorites reload.
        seriesAdapter.notifyDataSetChanged();
        try
        {
            // Counter reads "1 / matches", for example "1 / 3" when three names contain the query.
            currentPosition = 1;
            totalCount = seriesList.size();

            if (channelsCountText != null) {
                channelsCountText.setText(currentPosition + " / " + totalCount);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
