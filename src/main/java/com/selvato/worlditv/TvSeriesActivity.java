/*
 * Runs a TV series browser with a category list on the left, the series of the chosen category on
 * the right, a search box, and a dialog listing a series' seasons or episodes. Every load goes
 * through downloadQueue, and only one CategoryLoadTask runs at a time, guarded by the downloading
 * flag. A task opens a session when needed, then fetches the category list, a page of series or
 * search hits. Its onPostExecute drops the queue head and starts the next request. VodListAdapter
 * reads ContentCache.movies for the non-search "*" category and the category's own programs
 * otherwise, and queues the page behind any row not loaded yet.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.q0_2;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import app.adapter.EpisodeAdapter;
import app.adapter.SimpleTextAdapter;
import app.db.CategoryDatabase2;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.Channel;
import app.ui.ContentCache;
import app.ui.VodEntry;
import app.ui.DateCalculator;
import app.ui.CancelDialogClickListener;
import app.ui.DialogCancelListener2;
import app.ui.LoadCallback;
import app.ui.MovieItem;
import app.ui.PendingStreamHolder;
import app.ui.ProgramCategory;
import app.ui.SearchFocusListener;
import app.ui.TvSeriesDismissListener2;

public class TvSeriesActivity extends Activity implements LoadCallback, SearchView.OnQueryTextListener
{
  public TextView vodNameView;
  public ImageView vodLogoView;
  public ListView categoryList;
  public ListView vodList;
  /**
   * Set by searchSeries with spaces replaced by %20. The search task compares it with the text it
   * ran with, to tell whether its hits are stale.
   */
  public String searchQuery = null;
  /**
   * searchSeries resets this to null. While it is non-null, a load for a selected category returns
   * before fetching any page.
   */
  public String seasonKey = null;
  /**
   * Written on the SeasonLoadTask background thread and read in its onPostExecute. Null means the
   * fetch threw and no dialog is shown.
   */
  public Vector<VodEntry> seasons;
  /**
   * One category object, reused for every search and marked as search results by its selected
   * flag. Clearing and filling it happen under a lock on the object itself, because the UI thread
   * and the load task both touch it.
   */
  public ProgramCategory searchResults = new ProgramCategory();
  
  @Override
  public final void onLoadError(String message)
  {
    if (message.equalsIgnoreCase(ApiClient.sessionError)) {
      throw null;
    }
  }
  
  /**
   * FIFO of DownloadRequest objects. The head stays in the list while its task runs, and
   * onPostExecute removes it once the task has finished.
   */
  public ArrayList downloadQueue = new ArrayList();
  public CategoryLoadTask downloadTask;
  /**
   * True from dequeueDownload until the task's onPostExecute. It keeps a second task from starting
   * while one is active.
   */
  public boolean downloading;
  
  /**
   * Starts the head request only when nothing is running, and leaves it in the queue. Any earlier
   * task gets its cancelled flag set, which only stops that task's retry loop.
   */
  public final void dequeueDownload()
  {
    if (!this.downloadQueue.isEmpty() && !this.downloading)
    {
      DownloadRequest request = (DownloadRequest) this.downloadQueue.get(0);
      this.downloading = true;
      CategoryLoadTask previousTask = this.downloadTask;
      if (previousTask != null) {
        previousTask.cancelled = true;
      }
      Log.d("TvSeriesActivity", "dequeueDownload: ");
      this.downloadTask = new CategoryLoadTask(this, request.category, request.page, request.pageCount);
      this.downloadTask.execute(new String[0]);
    }
  }
  
  /**
   * Skips a request equal to one already queued, using DownloadRequest.equals, but always tries to
   * start the head afterwards. For example, rows 45 and 41 with a limit of 20 both ask for
   * (category, 2, 3), so only one entry is added.
   */
  public final void enqueueDownload(ProgramCategory category, int page, int pageCount)
  {
    DownloadRequest request = new DownloadRequest(category, page, pageCount);
    Iterator iterator = this.downloadQueue.iterator();
    boolean found = false;
    while (iterator.hasNext())
    {
      if (((DownloadRequest) iterator.next()).equals(request))
      {
        found = true;
        q0_2.h("found same download item ", page, " ", pageCount, "downloads");
        break;
      }
    }
    if (!found) {
      this.downloadQueue.add(request);
    }
    dequeueDownload();
  }
  
  /**
   * Works on the adapter's current category, so it needs an adapter. Before one exists the
   * NullPointerException is caught in onQueryTextChange. For example, "the office" becomes
   * "the%20office".
   */
  public final void searchSeries(String query)
  {
    this.searchQuery = query.replaceAll(" ", "%20");
    this.seasonKey = null;
    ProgramCategory category = this.adapter.category;
    // Cleared under the same lock the task holds while adding hits, so a running search cannot
    // interleave with the reset.
    synchronized (this.searchResults)
    {
      this.searchResults.clearPrograms();
    }
    // Copies the id, name and alias of the browsed category, so the search runs within that
    // category.
    this.searchResults.init(category.id, category.name, category.alias);
    ProgramCategory results = this.searchResults;
    results.selected = true;
    // The task passes pageCount as the page argument to searchSeriesPage, so this request searches
    // with 0.
    enqueueDownload(results, 0, 0);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tv_series);
    RelativeLayout panel = (RelativeLayout) findViewById(R.id.panel4);
    this.dateUtils = new DateCalculator();
    getWindow().addFlags(1024);
    getWindow().getDecorView().setSystemUiVisibility(8);
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    HomeActivity.hideSystemUi(this);
    // Static caches from any earlier visit are emptied, so the lists start blank and fill only
    // from this activity's loads.
    ContentCache.movies.clear();
    ContentCache.seriesCategories.clear();
    ProgramCategory.clearAll();
    Channel.clearAll();
    this.searchView = (SearchView) findViewById(R.id.searchView1);
    this.searchView.setIconifiedByDefault(false);
    this.searchView.setQueryHint("Search ....");
    // If a platform view id is not found, findViewById gives null and the call throws. The catch
    // then also skips hiding the close button.
    try
    {
      int magIconId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
      ((ImageView) this.searchView.findViewById(magIconId)).setImageResource(R.drawable.searchicon);
      int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
      ImageView closeButton = (ImageView) this.searchView.findViewById(closeButtonId);
      // Zero-size layout params together with GONE keep the close button from taking any room in
      // the search bar.
      closeButton.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
      closeButton.setVisibility(View.GONE);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    int plateId = this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
    View searchPlate = this.searchView.findViewById(plateId);
    if (searchPlate != null) {
      // Clears the plate background so only the search text, recoloured below, shows.
      searchPlate.setBackgroundColor(0);
    }
    if (searchPlate != null)
    {
      TextView searchText = (EditText) searchPlate.findViewById(searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
      if (searchText != null)
      {
        searchText.setTextColor(-1);
        searchText.setHintTextColor(Color.parseColor("#BDBDBD"));
      }
      try
      {
        // Replace the cursor drawable through reflection
        Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
        // If the private field is absent, or access is refused, the exception is swallowed and the
        // default cursor stays.
        cursorField.setAccessible(true);
        cursorField.set(searchText, Integer.valueOf(R.drawable.searchview_cursor_color));
      }
      catch (Exception ignored) {}
    }
    this.searchView.setOnQueryTextListener(this);
    this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchPlate));
    this.vodNameView = (TextView) findViewById(R.id.vod_name);
    this.vodLogoView = (ImageView) findViewById(R.id.vod_logo);
    this.categoryList = (ListView) findViewById(R.id.cat_list);
    this.vodList = (ListView) findViewById(R.id.vod_chan_list);
    // Pressing right in the category list moves focus to the series list.
    this.categoryList.setNextFocusRightId(R.id.vod_chan_list);
    this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Clicks do nothing until onProgressUpdate has filled the category list and cleared
        // firstLoad.
        if (TvSeriesActivity.this.firstLoad) {
          return;
        }
        // The click position indexes getSeriesCategories(), so that list must line up with the
        // names the category adapter shows.
        ProgramCategory category = ContentCache.getSeriesCategories().get(position);
        if (TvSeriesActivity.this.adapter == null) {
          TvSeriesActivity.this.adapter = new VodListAdapter(TvSeriesActivity.this);
        }
        TvSeriesActivity.this.adapter.category = category;
        // For the non-search "*" category, a load is needed while the shared movie list holds
        // fewer than one page (limit). Other categories load when their count is still 0 or fewer
        // than limit programs are held. For example, with a limit of 20 and 12 programs held, page
        // 0 is queued.
        boolean needsDownload = category.id.equalsIgnoreCase("*") && !category.selected
            ? ContentCache.movies.size() < category.limit
            : category.position == 0 || category.programs.size() < category.limit;
        if (needsDownload) {
          TvSeriesActivity.this.enqueueDownload(category, 0, 1);
        }
        TvSeriesActivity.this.adapter.notifyDataSetChanged();
        // Resetting the adapter each time makes the list redraw from the top for the new category.
        TvSeriesActivity.this.vodList.setAdapter(TvSeriesActivity.this.adapter);
      }
    });
    this.vodList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        try
        {
          // Nothing is fetched without an active, connected network. A toast is shown instead.
          NetworkInfo networkInfo = ((ConnectivityManager) TvSeriesActivity.this.getSystemService("connectivity")).getActiveNetworkInfo();
          if (networkInfo != null && networkInfo.isConnected())
          {
            ProgramCategory category = TvSeriesActivity.this.adapter.category;
            MovieItem movieItem = null;
            // Uses the same source choice as VodListAdapter, so the click position maps to the row
            // the user saw.
            if (category.id.equalsIgnoreCase("*") && !category.selected)
            {
              if (ContentCache.movies.size() > position) {
                movieItem = ContentCache.movies.get(position);
              }
            }
            else if (category.programs.size() > position)
            {
              movieItem = category.programs.get(position);
            }
            if (movieItem != null)
            {
              // The item is stored as current even when it has no files. Only items with files
              // open the season dialog.
              ContentCache.currentMovie = movieItem;
              if (movieItem.hasFiles > 0)
              {
                ContentCache.currentSeriesCategory = category;
                Log.d("TvSeriesActivity", "onItemClick: drama viva");
                new SeasonLoadTask(category, movieItem).execute(new Integer[0]);
                return;
              }
            }
          }
          else
          {
            Toast.makeText(TvSeriesActivity.this, "Please make sure that device is properly connected to network.", 1).show();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Toast.makeText(TvSeriesActivity.this, "e: " + e.getLocalizedMessage(), 1).show();
        }
      }
    });
    this.vodList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      @Override
      public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        try
        {
          // getItem may queue a page and return null for a row not loaded yet. The name and logo
          // then stay unchanged.
          MovieItem movieItem = (MovieItem) TvSeriesActivity.this.adapter.getItem(position);
          if (movieItem != null)
          {
            TvSeriesActivity.this.vodNameView.setText(movieItem.name);
            try
            {
              ImageRequest request = ImageLoader.with(TvSeriesActivity.this).load(movieItem.logoUrl);
              // The placeholder drawable shows until the logo has loaded.
              request.placeholder(R.drawable.placefinal);
              request.into(TvSeriesActivity.this.vodLogoView, null);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      @Override
      public final void onNothingSelected(AdapterView<?> parent) {}
    });
    // A null category makes the task load the category list, then the first page of the first
    // category.
    enqueueDownload(null, 0, 1);
    this.destroyed = false;
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
    {
      @Override
      public final void onSystemUiVisibilityChange(int visibility)
      {
        // When either checked visibility bit is cleared, the system UI is hidden again to keep the
        // screen immersive.
        if ((visibility & 0x4) == 0 || (visibility & 0x2) == 0) {
          HomeActivity.hideSystemUi(TvSeriesActivity.this);
        }
      }
    });
  }
  
  @Override
  public final void onLoadComplete() {}
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The search key is consumed here, so it has no system effect.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back only stops the retry loop of the running task. downloading stays true until that
      // task's onPostExecute runs.
      CategoryLoadTask task = this.downloadTask;
      if (task != null)
      {
        task.cancelled = true;
        this.downloadTask = null;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Log.d("TvSeriesActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);
    // Returning from another screen can bring the system bars back, so they are hidden again.
    HomeActivity.hideSystemUi(this);
  }
  
  @Override
  public final void onDestroy()
  {
    // onPostExecute checks this flag and skips all UI work. AsyncTask.cancel also keeps
    // onPostExecute from being called for the cancelled task.
    this.destroyed = true;
    AsyncTask task = this.downloadTask;
    if (task != null) {
      task.cancel(true);
    }
    this.downloadTask = null;
    super.onDestroy();
  }
  
  public DateCalculator dateUtils;
  public VodListAdapter adapter;
  public boolean firstLoad = true;
  public boolean destroyed;
  public AlertDialog alertDialog = null;
  public SearchView searchView;
  
  @Override
  public final boolean onQueryTextChange(String query)
  {
    try
    {
      searchSeries(query);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  @Override
  public final boolean onQueryTextSubmit(String query)
  {
    // An empty submit is left to the SearchView. Otherwise the search already started on text
    // change, so this only hides the keyboard and drops focus.
    if (query.isEmpty()) {
      return false;
    }
    try
    {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
      if (inputMethodManager != null) {
        inputMethodManager.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
      }
      this.searchView.clearFocus();
    }
    catch (Exception ignored) {}
    return true;
  }
  
  /**
   * The date is expected in d/M/yyyy, the same format used for today before daysBetween compares
   * them. A gap of 0 gives "Today", 1 gives "Yesterday", 2 to 7 give "Last Week", and any other
   * value, including a negative one, gives the month name and year in the default locale. A date
   * that cannot be parsed yields the literal "month".
   */
  public static String formatRelativeDate(TvSeriesActivity activity, String date)
  {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dayFormat = new SimpleDateFormat("d/M/yyyy");
    String today = dayFormat.format(calendar.getTime());
    long days = activity.dateUtils.daysBetween(date, today);
    String result;
    if (days == 0L) {
      result = "Today";
    } else if (days == 1L) {
      result = "Yesterday";
    } else if ((days == 2L) || (days == 3L) || (days == 4L) || (days == 5L) || (days == 6L) || (days == 7L)) {
      result = "Last Week";
    } else {
      try
      {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
        Date parsedDate = dayFormat.parse(date);
        Calendar parsedCalendar = Calendar.getInstance();
        parsedCalendar.setTime(parsedDate);
        result = monthFormat.format(parsedCalendar.getTime());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
        result = "month";
      }
    }
    return result;
  }
  
  /**
   * Runs one queued request. Null category loads the category list; a selected category with a
   * search text runs a search; any other category fetches a page into ContentCache.
   */
  public final class CategoryLoadTask
    extends AsyncTask
  {
    public ProgramCategory category;
    public int page;
    public int pageCount;
    /**
     * Read only by the retry loop's condition, so setting it never interrupts a fetch in progress.
     */
    public boolean cancelled;
    /**
     * The search text this run used. onPostExecute compares it with the current text to decide
     * whether to search again.
     */
    public String query;
    public TvSeriesActivity owner;
    
    public CategoryLoadTask(TvSeriesActivity owner, ProgramCategory category, int page, int pageCount)
    {
      this.owner = owner;
      this.page = page;
      this.pageCount = pageCount;
      this.category = category;
    }
    
    @Override
    public final Object doInBackground(Object[] params)
    {
      String[] progress = (String[]) params;
      this.owner.downloading = true;
      Log.d("TvSeriesActivity", "doInBackground: called movies");
      boolean retry = false;
      int attempts = 0;
      do
      {
        // A new session is opened on retry or when none exists yet
        if (retry || PendingStreamHolder.pendingUrl == null)
        {
          // authenticate returns 0 on success, and 2 reports a session error. Any non-zero status
          // ends the run without data, though onPostExecute still removes the queue head.
          PendingStreamHolder.pendingUrl = ApiClient.createSession();
          int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, this.owner);
          if (status == 2) {
            this.owner.onLoadError(ApiClient.sessionError);
          }
          if (status != 0) {
            return null;
          }
        }
        ProgramCategory current = this.category;
        if (current != null && current.selected)
        {
          String query = this.owner.searchQuery;
          this.query = query;
          if (query != null)
          {
            // Passes pageCount where a page is expected, so a search request queued as (0, 0) asks
            // for page 0.
            Vector<MovieItem> results = ApiClient.searchSeriesPage(PendingStreamHolder.pendingUrl, current, this.pageCount, query);
            TvSeriesActivity activity = this.owner;
            // A null result ends the run. onPostExecute still pops the queue and starts the next
            // request.
            if (results == null) {
              return null;
            }
            synchronized (activity.searchResults)
            {
              // The text changed while this ran: its finds and the count searchSeriesPage set are
              // dropped, and onPostExecute queues the search again for the new text.
              if (!query.equals(activity.searchQuery)) {
                activity.searchResults.clearPrograms();
                return null;
              }
              // Locked items are left out of the search results.
              for (MovieItem movieItem : results)
              {
                if (!movieItem.locked) {
                  activity.searchResults.addProgram(movieItem);
                }
              }
              // A search makes one pass with no retry, even after a forbidden response.
              return null;
            }
          }
        }
        if (current != null && current.selected && this.owner.seasonKey != null) {
          return null;
        }
        // A null category is the start-up load, which fetches the category list.
        if (current == null)
        {
          Vector categories = ApiClient.fetchSeriesCategories(PendingStreamHolder.pendingUrl);
          // Forbidden responses are retried up to three times
          retry = ApiClient.lastStatusCode == 403 && ++attempts < 3;
          // If every try returns 403, attempts goes 1, 2, 3. The first two set retry, which also
          // forces a fresh session at the top of the loop, and the third ends it. That gives at
          // most three fetches.
          if (!categories.isEmpty())
          {
            LinkedList recentItems = ContentCache.recentItems;
            // Hidden names are read again from the local database on each run, so a change there
            // applies on the next load.
            Vector excludedNames = new CategoryDatabase2(TvSeriesActivity.this).getCategories("seriesptable");
            // Held while adding categories because the UI thread reads the same cache.
            synchronized (ContentCache.lock)
            {
              Iterator iterator = categories.iterator();
              while (iterator.hasNext())
              {
                ProgramCategory seriesCategory = (ProgramCategory) iterator.next();
                // Categories whose name, prefixed with AppConfig.signature, is stored in
                // "seriesptable" are hidden.
                if (!excludedNames.contains(AppConfig.signature + seriesCategory.name)) {
                  ContentCache.seriesCategories.add(seriesCategory);
                }
              }
            }
            // Sends the category names to onProgressUpdate on the UI thread before the slower page
            // fetch below.
            publishProgress(progress);
            // Only the first fetched category gets a page at start-up, and its series go into
            // ContentCache.movies.
            Iterator firstIterator = categories.iterator();
            if (firstIterator.hasNext())
            {
              ProgramCategory firstCategory = (ProgramCategory) firstIterator.next();
              Log.d("TvSeriesActivity", "doInBackground: " + firstCategory.id);
              ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, firstCategory, this.page, this.pageCount));
            }
          }
        }
        else
        {
          // Pages for any other category also go through ContentCache.addMovies, using this
          // request's page and pageCount.
          ContentCache.addMovies(ApiClient.fetchSeriesPage(PendingStreamHolder.pendingUrl, current, this.page, this.pageCount));
        }
      }
      while (retry && !this.cancelled);
      return null;
    }
    
    @Override
    public final void onPostExecute(Object result)
    {
      TvSeriesActivity activity = this.owner;
      ProgramCategory loadedCategory = this.category;
      // Once the activity is destroyed, no view or dialog is touched.
      if (activity.destroyed) {
        return;
      }
      try
      {
        Log.d("TvSeriesActivity", "onMovieListDownloaded: movies");
        if (activity.adapter == null)
        {
          Log.d("TvSeriesActivity", "onMovieListDownloaded: if movies");
          // At start-up with no category given, the adapter shows the first named category.
          if (loadedCategory == null && !ContentCache.getSeriesNames().isEmpty()) {
            loadedCategory = ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
          }
          if (loadedCategory != null)
          {
            Log.d("TvSeriesActivity", "onMovieListDownloaded: comes in else movies " + loadedCategory.programs.size());
            VodListAdapter listAdapter = activity.new VodListAdapter(activity);
            activity.adapter = listAdapter;
            listAdapter.category = loadedCategory;
            activity.vodList.setAdapter(listAdapter);
          }
        }
        else
        {
          Log.d("TvSeriesActivity", "onMovieListDownloaded: else movies");
          // Search hits replace the shown category only when the adapter is not already showing a
          // search, so browsing does not jump away on a late result.
          if (loadedCategory != null && loadedCategory.selected)
          {
            VodListAdapter listAdapter = activity.adapter;
            if (!listAdapter.category.selected) {
              listAdapter.category = loadedCategory;
            }
          }
          activity.adapter.notifyDataSetChanged();
          activity.vodList.invalidate();
        }
        // The head is the request this task ran, because dequeueDownload only starts the head. It
        // is removed and the flag cleared before queueing, so the next request can start.
        activity.downloadQueue.remove(0);
        activity.downloading = false;
        // If the search text changed during the run, the search is queued again with the same page
        // values.
        if (loadedCategory != null && loadedCategory.selected && this.query != null && !this.query.equals(activity.searchQuery)) {
          activity.enqueueDownload(loadedCategory, this.page, this.pageCount);
        }
        activity.dequeueDownload();
        // A status of 0 means no error dialog. Otherwise only one dialog is shown at a time.
        if (ApiClient.lastStatusCode == 0) {
          return;
        }
        Dialog currentDialog = activity.alertDialog;
        if (currentDialog != null && currentDialog.isShowing()) {
          return;
        }
        // selectedIndex 1 chooses the expired-account text; any other value gives the connection
        // text.
        if (AppConfig.selectedIndex == 1)
        {
          activity.alertDialog = new AlertDialog.Builder(activity).create();
          activity.alertDialog.setTitle("Account Expired");
          activity.alertDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to servers option. and connect to your server again.");
          activity.alertDialog.setButton(-1, "OK", new DialogCancelListener2());
          activity.alertDialog.setOnDismissListener(new TvSeriesDismissListener2(activity));
        }
        else
        {
          activity.alertDialog = new AlertDialog.Builder(activity).create();
          activity.alertDialog.setTitle("Error");
          activity.alertDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to servers option. and connect to your server again.");
          activity.alertDialog.setButton(-1, "OK", new CancelDialogClickListener());
          activity.alertDialog.setOnDismissListener(new TvSeriesDismissListener2(activity));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
      try
      {
        // Shown outside the first try, and any failure here is ignored.
        activity.alertDialog.show();
      }
      catch (Exception ignored) {}
    }
    
    @Override
    public final void onProgressUpdate(Object[] values)
    {
      TvSeriesActivity activity = TvSeriesActivity.this;
      ProgramCategory loadedCategory = this.category;
      // The first progress call fills the category list and clears firstLoad, which enables
      // category clicks.
      if (activity.firstLoad)
      {
        Log.d("TvSeriesActivity", "onMoviesListUpdate: called if");
        activity.categoryList.setAdapter(new SimpleTextAdapter(activity, ContentCache.getSeriesNames(), 2));
        activity.categoryList.invalidate();
        activity.firstLoad = false;
      }
      else
      {
        Log.d("TvSeriesActivity", "onMoviesListUpdate: called else");
        if (loadedCategory == null) {
          // Without a category, the first named category is shown.
          loadedCategory = ProgramCategory.getByTitle(ContentCache.getSeriesNames().get(0));
        }
        VodListAdapter listAdapter = activity.adapter;
        if (listAdapter == null && loadedCategory != null)
        {
          VodListAdapter newAdapter = activity.new VodListAdapter(activity);
          activity.adapter = newAdapter;
          newAdapter.category = loadedCategory;
          activity.vodList.setAdapter(newAdapter);
        }
        else
        {
          // An existing adapter is refreshed only while a download is marked as running.
          if (listAdapter == null || !activity.downloading) {
            return;
          }
          // Search results take over the list only when the adapter is not already showing a
          // search.
          if (loadedCategory.selected && !listAdapter.category.selected) {
            listAdapter.category = loadedCategory;
          }
          listAdapter.notifyDataSetChanged();
        }
        activity.vodList.invalidate();
      }
    }
  }
  
  /**
   * A queued load of one category page range. Equality is used only to drop duplicates in
   * enqueueDownload.
   */
  public final class DownloadRequest
  {
    public ProgramCategory category;
    public int page;
    public int pageCount;
    
    public DownloadRequest(ProgramCategory category, int page, int pageCount)
    {
      this.category = category;
      this.page = page;
      this.pageCount = pageCount;
    }
    
    @Override
    public final boolean equals(Object other)
    {
      if (other instanceof DownloadRequest)
      {
        DownloadRequest request = (DownloadRequest) other;
        ProgramCategory otherCategory = request.category;
        if (otherCategory == null && this.category == null) {
          return true;
        }
        if (otherCategory != null)
        {
          ProgramCategory ownCategory = this.category;
          if (ownCategory != null)
          {
            if (otherCategory.selected != ownCategory.selected) {
              return false;
            }
            if (otherCategory.id.equalsIgnoreCase(ownCategory.id) && request.page == this.page && request.pageCount == this.pageCount) {
              return true;
            }
          }
        }
      }
      return false;
    }
  }
  
  public final class SeasonLoadTask
    extends AsyncTask
  {
    public ProgramCategory category;
    public MovieItem episode;
    public final TvSeriesActivity activity = TvSeriesActivity.this;
    
    public SeasonLoadTask(ProgramCategory category, MovieItem episode)
    {
      this.category = category;
      this.episode = episode;
    }
    
    @Override
    public final Object doInBackground(Object[] params)
    {
      try
      {
        // If the fetch throws, seasons is cleared so no dialog is shown.
        TvSeriesActivity.this.seasons = ApiClient.fetchSeasonEpisodes(PendingStreamHolder.pendingUrl, this.category, this.episode);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        TvSeriesActivity.this.seasons = null;
      }
      return "";
    }
    
    @Override
    public final void onPostExecute(Object result)
    {
      try
      {
        if (TvSeriesActivity.this.seasons != null)
        {
          Dialog dialog = new Dialog(TvSeriesActivity.this);
          View dialogView = TvSeriesActivity.this.getLayoutInflater().inflate(R.layout.series_season_listview, null);
          ListView episodeList = (ListView) dialogView.findViewById(R.id.series_ep_listview);
          // The window feature is requested before setContentView, as the platform requires.
          dialog.requestWindowFeature(1);
          dialog.setContentView(dialogView);
          try
          {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          dialog.setOnDismissListener(new EmptyDismissListener());
          // The dialog lists the fetched seasons; item clicks go to the listener built with this
          // task.
          episodeList.setAdapter(new EpisodeAdapter(TvSeriesActivity.this, TvSeriesActivity.this.seasons));
          episodeList.setOnItemClickListener(new TvSeriesItemClickListener(this));
          dialog.show();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public final class VodListAdapter
    extends BaseAdapter
  {
    public ProgramCategory category;
    /**
     * Holds the last position passed to getItemId.
     */
    public int lastPosition = -1;
    public LayoutInflater inflater;
    
    public VodListAdapter(Context context)
    {
      this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
    
    @Override
    public final int getCount()
    {
      int count = this.category.position;
      Log.d("TvSeriesActivity", "getCount() movies " + count);
      return count;
    }
    
    @Override
    public final Object getItem(int position)
    {
      if (position < 0) {
        return null;
      }
      if (this.category.id.equalsIgnoreCase("*") && !this.category.selected)
      {
        if (position < ContentCache.movies.size()) {
          return ContentCache.movies.get(position);
        }
        if (position >= this.category.position) {
          return ContentCache.movies.get(position);
        }
      }
      else
      {
        if (position < this.category.programs.size()) {
          return this.category.programs.get(position);
        }
        if (position >= this.category.position) {
          return this.category.programs.get(position);
        }
      }
      // Item not loaded yet: request the page containing it
      int pageIndex = position / this.category.limit;
      TvSeriesActivity.this.enqueueDownload(this.category, pageIndex, pageIndex + 1);
      return null;
    }
    
    @Override
    public final long getItemId(int position)
    {
      this.lastPosition = position;
      return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null) {
        convertView = this.inflater.inflate(R.layout.category_text_item2, parent, false);
      }
      TextView nameLabel = (TextView) convertView.findViewById(R.id.label);
      TextView dateLabel = (TextView) convertView.findViewById(R.id.pub_date);
      MovieItem movieItem;
      if (this.category.id.equalsIgnoreCase("*") && !this.category.selected)
      {
        // A row inside the total but past the loaded items shows "Loading..." and queues its page.
        // enqueueDownload drops repeat requests when the row is redrawn.
        if (position >= ContentCache.movies.size() && position < this.category.position)
        {
          int pageIndex = position / this.category.limit;
          TvSeriesActivity.this.enqueueDownload(this.category, pageIndex, pageIndex + 1);
          nameLabel.setText("Loading...");
          dateLabel.setText("");
          return convertView;
        }
        movieItem = ContentCache.movies.get(position);
      }
      else
      {
        if (position >= this.category.programs.size() && position < this.category.position)
        {
          int pageIndex = position / this.category.limit;
          TvSeriesActivity.this.enqueueDownload(this.category, pageIndex, pageIndex + 1);
          nameLabel.setText("Loading...");
          dateLabel.setText("");
          return convertView;
        }
        movieItem = this.category.programs.get(position);
      }
      nameLabel.setText(movieItem.name);
      // An added value of the text "null" shows a fixed placeholder date.
      if (movieItem.added.equals("null"))
      {
        dateLabel.setText("January 1970");
        return convertView;
      }
      // The added value is normalized first, then turned into a relative label by
      // formatRelativeDate.
      dateLabel.setText(TvSeriesActivity.formatRelativeDate(TvSeriesActivity.this, TvSeriesActivity.this.dateUtils.normalizeDate(movieItem.added)));
      return convertView;
    }
  }
}
