/*
 * Activity that shows movie categories in one list and the movies of the selected category in
 * another, filling both from a queue of page requests that run one at a time on a background task.
 * enqueueDownload adds a DownloadItem unless an equal one is already queued, and startNextDownload
 * starts a DownloadTask for the head of pendingDownloads while loading is false; onPostExecute
 * removes that head, clears loading and starts the next request. The task writes fetched
 * categories and pages into the static ContentCache, and the UI thread then builds or refreshes
 * MovieAdapter, whose getItem and getView queue the page for any row not loaded yet. Each change
 * to the SearchView text reuses movieGroup as a flagged category, clears its episodes and queues a
 * search whose results addItems appends on the UI thread. Categories with a non-zero censored
 * value open a PIN dialog instead of loading.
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
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.q0_2;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import app.adapter.CategoryAdapter;
import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.CancelDialogListener5;
import app.ui.ContentCache;
import app.ui.DateCalculator;
import app.ui.DismissDialogListener;
import app.ui.CancelDialogClickListener;
import app.ui.LoadCallback;
import app.ui.MediaItem;
import app.ui.MediaItem2;
import app.ui.MoviesDismissListener;
import app.ui.PendingStreamHolder;
import app.ui.SearchFocusListener;
import app.db.CategoryDatabase2;
import imageloader.ImageLoader;
import imageloader.ImageRequest;

public class MoviesActivity extends Activity implements LoadCallback, SearchView.OnQueryTextListener
{
	public static String defaultText = "";
	public ListView categoryList;
	public ListView movieList;
	public ImageView logoView;
	public TextView titleView;
	/**
	 * Position of the last clicked category row, sent to the detail screens as catIndex.
	 */
	public int selectedCategory;
	public MovieAdapter movieAdapter;
	/**
	 * Stays true until the first progress update installs the category adapter; category clicks
	 * are ignored while it is set.
	 */
	public boolean initialLoad = true;
	/**
	 * Used by getView and DisplayTimeInFormat to normalize dates and count days.
	 */
	public DateCalculator dateHelper;
	public SearchView searchView;
	/**
	 * searchQuery holds the latest search text with spaces encoded; searchFilter is set to null by
	 * applySearch and is otherwise only read by DownloadTask.
	 */
	public String searchQuery = null;
	public String searchFilter = null;
	/**
	 * destroyed is set in onDestroy so a late onPostExecute and refreshTask stop; loading is true
	 * while a request is running and keeps startNextDownload from starting a second task.
	 */
	public boolean destroyed, loading;
	/**
	 * Single MediaItem reused as the search-results category; applySearch rewrites its fields and
	 * clears its episodes for each new query.
	 */
	public MediaItem movieGroup = new MediaItem();
	/**
	 * Most recently started task; starting a new one only sets cancelled on the old one, and only
	 * onDestroy calls AsyncTask.cancel.
	 */
	public DownloadTask downloadTask;
	/**
	 * FIFO of DownloadItem requests; index 0 is the request being loaded, or the next one to
	 * start.
	 */
	public ArrayList pendingDownloads = new ArrayList();
	/**
	 * One queued request: a category (null means the category list) plus startIndex and count,
	 * which become the task's offset and limit.
	 */
	public final class DownloadItem
	{
		public int startIndex, count;
		public MediaItem category;

		public DownloadItem(MediaItem category, int startIndex, int count)
		{
			super();
			this.category = category;
			this.startIndex = startIndex;
			this.count = count;
		}

		@Override
		public boolean equals(Object obj) 
		{
			if (obj instanceof DownloadItem)
			{
				DownloadItem di = (DownloadItem)obj;
				// null==null
				if (di.category==null && category==null)
					return true;
				// valid != null
				if (di.category==null || category==null)
					return false;
				// a search item cannot match a non-search item
				if (di.category.flagged != category.flagged)
					return false;
				// Requests for the same category id but different pages stay distinct, e.g. start
				// 0 count 1 and start 1 count 2.
				return di.category.id.equalsIgnoreCase(category.id) && di.startIndex==startIndex && di.count==count;
			}
			else
				return false;
		}
	}
	/**
	 * Runs one queued request off the UI thread: a null category loads the category list plus one
	 * page of the first category, a flagged category runs a search, any other category loads one
	 * page. Search results are dropped when the cancelled flag has been set.
	 */
	public final class DownloadTask extends AsyncTask<String, String, String>
	{
		public MoviesActivity activity;
		public MediaItem category;
		public int offset, limit;
		public boolean cancelled;

		@Override
        public String doInBackground(String... params)
        {
			activity.loading = true;
			boolean retry = false;
			int errorCount = 0;
			Vector eps;
	        while (true)
	        {
				// A session is created and authenticated on the first pass, when no pendingUrl is
				// stored yet, and again on each retry; a result other than 0 or 2 ends the task
				// with nothing fetched.
				if (retry || PendingStreamHolder.pendingUrl==null)
				{
					int ret = ApiClient.authenticate(PendingStreamHolder.pendingUrl = ApiClient.createSession(), activity);
					if (ret==2)
						throw null;
					if (ret!=0)
						return null;
				}
				// a search query has top priority
				String query;
				// Both search branches leave the loop with results in eps, which are handed to the
				// UI thread below; searchQuery is checked before searchFilter.
				if (category!=null && category.flagged && (query = activity.searchQuery)!=null)
				{
					eps = ApiClient.fetchSearchResults(PendingStreamHolder.pendingUrl, category, limit, query);
					break;
				}
				String filter;
				if (category!=null && category.flagged && (filter = activity.searchFilter)!=null)
				{
					eps = ApiClient.fetchSearchResults(PendingStreamHolder.pendingUrl, category, limit, filter);
					break;
				}
				if (category==null)
				{
					// fetch categories
					Vector ogAll = ApiClient.fetchCategoryList(PendingStreamHolder.pendingUrl);
					// A 403 on the category list gives at most two retries: errorCount becomes 1
					// and 2 with retry set, and the third 403 makes it 3, which ends the loop.
					if (ApiClient.lastStatusCode==403 && ++errorCount<3)
						retry = true;
					else
						retry = false;
					if (!ogAll.isEmpty())
					{
						// skip categories stored in the movie table
						LinkedList catList = ContentCache.recentItems;
						// Names in movieptable carry the AppConfig.signature prefix, so the same
						// prefix is added before the lookup.
						Vector catListDb = new CategoryDatabase2(MoviesActivity.this).getCategories("movieptable");
						synchronized(ContentCache.lock)
						{
							for (MediaItem cat : (Vector<MediaItem>)ogAll)
								if (!catListDb.contains(AppConfig.signature + cat.name))
									ContentCache.movieCategories.add(cat);
						}
						// publishProgress runs onProgressUpdate on the UI thread, which installs
						// the category adapter on its first call.
						publishProgress(params);
						if (!ogAll.isEmpty())
						{
							// fetch only the first one
							MediaItem temp = (MediaItem)ogAll.iterator().next();
							ContentCache.addPendingGroups(ApiClient.fetchMoviePage(PendingStreamHolder.pendingUrl, temp, offset, limit));
						}
					}
				}
				else
					// fetch episodes for this category
					ContentCache.addPendingGroups(ApiClient.fetchMoviePage(PendingStreamHolder.pendingUrl, category, offset, limit));
				// Only an uncancelled 403 retry loops again; every non-search path otherwise
				// returns here.
				if (retry && !cancelled)
					continue;
				return null;
	        }
	        // add the resulting episodes to the search group on the UI thread so they can be displayed
	        final Vector found = eps;
	        activity.runOnUiThread(new Runnable()
	        {
	        	@Override
	        	public void run()
	        	{
	        		// A task cancelled after fetching drops its results, so an older query's rows
	        		// do not enter movieGroup.
	        		if (!cancelled)
	        			addItems(activity, found);
	        	}
	        });
			return null;
        }
		/**
		 * Reached only from the category-list path. The first call sets the category adapter and
		 * clears initialLoad; later calls build MovieAdapter or refresh it, falling back to the
		 * first movie name's category when this task has none.
		 */
		@Override
		public void onProgressUpdate(String... values)
		{
			if (initialLoad)
			{
				categoryList.setAdapter(new CategoryAdapter(activity, ContentCache.getMovieCategories(), 2));
				categoryList.invalidate();
				initialLoad = false;
			}
			else
			{
				// make sure current category is valid
				MediaItem current = category;
				if (current == null)
					current = MediaItem.findByTitle(ContentCache.getMovieNames().get(0));
				if (movieAdapter == null && current!=null)
				{
					movieAdapter = (activity).new MovieAdapter(activity);
					movieAdapter.category = current;
					movieList.setAdapter(movieAdapter);
				}
				else
				{
					if ((movieAdapter==null) || !loading)
						return;
					// A flagged search category replaces a non-flagged one in the adapter, but a
					// non-flagged category never replaces a flagged one here.
					if (current.flagged && !movieAdapter.category.flagged)
						movieAdapter.category = current;
					movieAdapter.notifyDataSetChanged();
				}
				movieList.invalidate();
			}
		}

        /**
         * Runs on the UI thread when a task finishes without AsyncTask.cancel. It creates
         * MovieAdapter on first launch, choosing the first movie name's category if the task had
         * none, or refreshes it; the head of pendingDownloads is removed only here, after which
         * loading is cleared and the next request starts.
         */
        @Override
        public void onPostExecute(String page)
        {
			if (destroyed)
				return;
        	try
        	{
        		MediaItem cat = category;
	        	if (movieAdapter==null)
	        	{
	        		// first launch
	        		if (cat==null && !ContentCache.getMovieNames().isEmpty())
	        			cat = MediaItem.findByTitle(ContentCache.getMovieNames().get(0));
	        		if (cat!=null)
		        	{
	        			movieAdapter = (activity).new MovieAdapter(activity);
	        			movieAdapter.category = cat;
	        			movieList.setAdapter(movieAdapter);
		        	}
	        	}
	        	else
	        	{
	        		// Same rule as in onProgressUpdate: only a flagged category may take over from
	        		// a non-flagged one.
	        		if (cat!=null && cat.flagged && !movieAdapter.category.flagged)
	        			movieAdapter.category = cat;
	        		movieAdapter.notifyDataSetChanged();
	        		movieList.invalidate();
	        	}
	        	// update pending downloads & reflect request completion
	        	pendingDownloads.remove(0);
	        	loading = false;
	        	startNextDownload();
	        	// reflect an error to the user
	        	if (ApiClient.lastStatusCode!=0)
	        	{
	        		if (errorDialog!=null && errorDialog.isShowing())
	        			return;
	        		if (AppConfig.selectedIndex==1)
		            {
		                errorDialog = new AlertDialog.Builder(MoviesActivity.this)
		                    .create();
		                errorDialog.setTitle("Account Expired");
		                errorDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to servers option. and connect to your server again.");
		                errorDialog.setButton(Dialog.BUTTON_POSITIVE ,"OK",new CancelDialogListener5());
		                errorDialog.setOnDismissListener(new MoviesDismissListener(MoviesActivity.this));
		            }
	        		else
		            {
		                errorDialog = new AlertDialog.Builder(MoviesActivity.this)
		                    .create();
		                errorDialog.setTitle("Error");
		                errorDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to servers option. and connect to your server again.");
		                errorDialog.setButton(Dialog.BUTTON_POSITIVE ,"OK", new CancelDialogClickListener());
		                errorDialog.setOnDismissListener(new MoviesDismissListener(MoviesActivity.this));
		            }
	        		// Any exception from show is ignored; the queue has already moved on above.
	        		try
	        		{
	            		errorDialog.show();
					}
					catch (Exception e)
					{
	            		// do nothing
					}
	            }
        	}
        	catch (Exception e2)
        	{
        		e2.printStackTrace();
        	}
        }
         
        public DownloadTask(MoviesActivity activity, MediaItem category, int offset, int limit)
        {
            this.activity = activity;
            this.offset = offset;
            this.limit = limit;
			this.category = category;
		}
	}

	@Override
	public void onLoadComplete()
	{
	}
	@Override
	public void onLoadError(String status)
	{
		if (status.equalsIgnoreCase(ApiClient.sessionError))
		{
			throw null;
		}
	}
	/**
	 * Starts the head request only when nothing is loading, so requests run one at a time in queue
	 * order. The head stays in the list until onPostExecute removes it, which is why
	 * enqueueDownload treats index 0 as the running request.
	 */
	public void startNextDownload()
	{
		if (!pendingDownloads.isEmpty() && !loading)
		{
			DownloadItem item = (DownloadItem)pendingDownloads.get(0);
			loading = true;
			// The previous task is flagged so that a search it is still running does not add its
			// results.
			if (downloadTask!=null)
				downloadTask.cancelled = true;
			downloadTask = new DownloadTask(this, item.category, item.startIndex, item.count);
			downloadTask.execute(new String[0]);
		}
	}
	/**
	 * Appends a request unless an equal DownloadItem is already queued, then tries to start the
	 * queue. Example: getView for rows 40 to 59 with limit 20 all ask for start 2 count 3, and
	 * only the first call adds it.
	 */
	public void enqueueDownload(MediaItem category, int startIndex, int count)
	{
		// do not add if it duplicates an existing download
		boolean canAdd = true;
		DownloadItem request = new DownloadItem(category, startIndex, count);
		Iterator iDwnl = pendingDownloads.iterator();
		while (iDwnl.hasNext())
		{
			DownloadItem item = (DownloadItem)iDwnl.next();
			// A cancelled request that is still running does not count as the same download.
			if (item.equals(request) && !(loading && item==pendingDownloads.get(0) && downloadTask!=null && downloadTask.cancelled))
			{
				q0_2.h("found same download item ", startIndex, " ", count, "downloads");
				canAdd = false;
				break;
			}
		}
		if (canAdd)
			pendingDownloads.add(request);
		startNextDownload();
	}
	/**
	 * Spaces become %20 before the text is stored, so "star wars" becomes "star%20wars".
	 * movieGroup takes the adapter category's name, alias and id and is marked flagged so
	 * DownloadTask runs a search; movieAdapter must already exist, and onQueryTextChange catches
	 * the exception when it does not.
	 */
	public void applySearch(String query)
	{
        searchQuery = query.replaceAll(" ", "%20");
        searchFilter = null;
        MediaItem category = movieAdapter.category;
        MediaItem movieGroup = this.movieGroup;
        // A search already running has read the old text, so it is marked cancelled and a new
        // request is queued behind it.
        if (loading && downloadTask!=null && downloadTask.category==movieGroup)
            downloadTask.cancelled = true;
		// Held on movieGroup, the same lock addItems takes while appending results.
		synchronized(movieGroup)
		{
			Vector eps = movieGroup.episodes;
			if (eps != null)
				eps.clear();
			movieGroup.position = 0;
		}
        movieGroup.name = category.name;
    	movieGroup.alias = category.alias;
    	movieGroup.id = category.id;
    	movieGroup.flagged = true;
		// add directly to movies group
		this.enqueueDownload(movieGroup, 0, 0);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		q0_2.h("onActivityResult req=", requestCode, ", res=", resultCode, "MoviesActivity");
	}

	/**
	 * Sets up a full-screen layout, empties the static caches, styles the search field, wires the
	 * list listeners and queues the first request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movies);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(8);

		ActionBar actionbar = getActionBar();
		if (actionbar!=null)
			actionbar.hide();

		dateHelper = new DateCalculator();
		selectedCategory = 0;

		// The static lists are emptied before the first request so categories and items from an
		// earlier instance do not reappear.
		ContentCache.pendingGroups.clear();
		ContentCache.movieCategories.clear();
		MediaItem.byTitle.clear();
		MediaItem.byId.clear();
		MediaItem2.itemsByName.clear();
		MediaItem2.itemsById.clear();

		searchView = (SearchView) findViewById(R.id.searchView1);
		searchView.setIconifiedByDefault(false);
		searchView.setQueryHint("Search ....");
		// The magnifier and close icons are found by platform ids through getIdentifier; if either
		// view is missing, the exception is only logged.
		try {
			int search_mag_icon_id = getResources().getIdentifier("android:id/search_mag_icon", null, null);
			ImageView magImage = (ImageView) searchView.findViewById(search_mag_icon_id);
			magImage.setImageResource(R.drawable.searchicon);
			int search_close_btn_id = getResources().getIdentifier("android:id/search_close_btn", null, null);
			ImageView closeImage = (ImageView) searchView.findViewById(search_close_btn_id);
			closeImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			closeImage.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

        Context context = searchView.getContext();
        int searchPlateId = context.getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate!=null)
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        if (searchPlate!=null)
        {
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchTextView = (EditText) searchPlate.findViewById(searchTextId);
            if (searchTextView != null)
            {
                searchTextView.setTextColor(Color.WHITE);
                searchTextView.setHintTextColor(Color.parseColor("#BDBDBD"));
            }

            try {

                // Sets TextView's private cursor field through reflection; any failure is ignored
                // and the default cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                // use a custom cursor drawable for the search text
                mCursorDrawableRes.set(searchTextView, R.drawable.searchview_cursor_color);
            }
            catch (Exception e)
            {

            }
        }

        searchView.setOnQueryTextListener(this);

        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchPlate));

		titleView = (TextView)findViewById(R.id.vod_name);
		logoView = (ImageView)findViewById(R.id.vod_logo);
		categoryList = (ListView)findViewById(R.id.cat_list);
		movieList = (ListView)findViewById(R.id.vod_chan_list);
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
			{
				if (initialLoad)
					return;
				selectedCategory = position;
				MediaItem category = ContentCache.getMovieCategories().get(position);
				// Any non-zero censored asks for the PIN first.
				if (category.censored==0)
				{
					// The adapter is created here if the first load has not built it, then
					// switched to the clicked category.
					if (movieAdapter == null)
						movieAdapter = (MoviesActivity.this).new MovieAdapter(MoviesActivity.this);
					movieAdapter.category = category;
					// The all-movies category ("*", not flagged) reads the shared pendingGroups;
					// others read their own episodes. A first page is fetched when fewer than
					// limit rows are loaded or, for other categories, when position is still
					// 0.
					if ((category.id.equalsIgnoreCase("*") && !category.flagged)
							? (ContentCache.pendingGroups.size() < category.limit)
							: ((category.position==0) || (category.episodes.size() < category.limit)))
						MoviesActivity.this.enqueueDownload(category, 0, 1);
					movieAdapter.notifyDataSetChanged();
					movieList.setAdapter(movieAdapter);
				}
				else
				{
					// locked category: ask for the PIN
					try{
						final Dialog dialog = new Dialog(MoviesActivity.this);
						final View lock_dialog = getLayoutInflater().inflate(R.layout.lock_dialog, null);
						EditText lock_et;
						Button lock_ok_button, lock_cancel_button;
						lock_et = (EditText) lock_dialog.findViewById(R.id.lock_et);
						lock_ok_button = (Button) lock_dialog.findViewById(R.id.lock_ok_button);
						lock_cancel_button = (Button) lock_dialog.findViewById(R.id.lock_cancel_button);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(lock_dialog);
						try{
							dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}catch (Exception e){
							e.printStackTrace();
						}
						// The OK button's PinDialogListener receives the PIN field, the category
						// and the dialog.
						lock_ok_button.setOnClickListener(new PinDialogListener(MoviesActivity.this, lock_et, category, dialog));
						lock_cancel_button.setOnClickListener(new DismissDialogListener(dialog));
						dialog.show();
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		});

		// Opens a detail screen for the clicked row only when the device reports an active
		// connection. The item is taken from pendingGroups for the all-movies category and from
		// the category's episodes otherwise, and a row not loaded yet does nothing. hasFiles above
		// 0 leads to MoviesVivaDramaDetailActivity, a non-empty series list to
		// MoviesDramaDetailActivity, and anything else to MoviesSingleActivity; the item itself
		// goes through ContentCache.currentGroup, and the Intent carries only indexes.
		movieList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id)
			{
				try
				{
					ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = cm.getActiveNetworkInfo();
					boolean isConnected = false;
					if (networkInfo != null && networkInfo.isConnected())
						isConnected = true;
					if (isConnected)
					{
						MediaItem2 group = null;
						MediaItem category = movieAdapter.category;
						if (category.id.equalsIgnoreCase("*") && !category.flagged)
						{
							if (ContentCache.pendingGroups.size()>i)
								group = ContentCache.pendingGroups.get(i);
						}
						else
						if (category.episodes.size()>i)
							group = category.episodes.get(i);
						if (group!=null)
						{
							ContentCache.currentGroup = group;
							ContentCache.selectedIndex = i;

							if (group.hasFiles > 0)
							{
								ContentCache.currentMovieCategory = category;
								Intent playerIntent = new Intent(MoviesActivity.this, MoviesVivaDramaDetailActivity.class);
								playerIntent.putExtra("mIndex", i);
								playerIntent.putExtra("catIndex", selectedCategory);
								startActivity(playerIntent);
							}
							else if (group.series!=null && group.series.size()>0)
							{
								Intent playerIntent = new Intent(MoviesActivity.this, MoviesDramaDetailActivity.class);
								startActivity(playerIntent);
							}
							else
							{
								Intent playerIntent = new Intent(MoviesActivity.this, MoviesSingleActivity.class);
								playerIntent.putExtra("mIndex", i);
								playerIntent.putExtra("catIndex", selectedCategory);
								startActivity(playerIntent);
							}
						}
					}
					else
						Toast.makeText(MoviesActivity.this,"Please make sure that device is properly connected to network.", Toast.LENGTH_LONG).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(MoviesActivity.this, android.support.v4.media.c_2.k("e: ").append(e.getLocalizedMessage()).toString(), Toast.LENGTH_LONG).show();
				}

			}
		});

		movieList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// getItem returns null and queues the page for a row not loaded yet, so the
					// title and logo stay unchanged for it.
					MediaItem2 item = (MediaItem2) movieAdapter.getItem(position);
					if (item != null)
					{
						titleView.setText(item.name);
						try
						{
							ImageRequest req = ImageLoader.with(MoviesActivity.this).load(item.logoUrl);
				            req.placeholder(R.drawable.movies_pholder);
				            req.into(logoView, null);
						}
						catch (Exception e2)
						{
							e2.printStackTrace();
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


        // The null category makes the task load the category list and one page of the first
        // category; onPostExecute then builds MovieAdapter.
        enqueueDownload(null, 0, 1);
		destroyed = false;

		// refreshTask reposts itself every second until destroyed is set.
		new Handler().postDelayed(refreshTask, 1000);
		// EmptyRunnable's run is empty, so this post has no effect when it fires.
		new Handler().postDelayed(new EmptyRunnable(), 5000);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
				(new SystemUiVisibilityListener());
	}

	/**
	 * KEYCODE_SEARCH focuses the search field, and the configured left and up keys toggle its
	 * focus and are consumed. Back sets cancelled on the running task, drops the reference and
	 * still goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			searchView.requestFocus();
			return true;
		}
		if ((keyCode==AppConfig.keyCodeLeft) || (AppConfig.keyCodeUp==keyCode))
		{
			if (searchView!=null)
			{
				if(searchView.hasFocus())
					searchView.clearFocus();
				else
					searchView.requestFocus();
			}
			consumed = true;
		}
		else
		{
			// handle back key to cancel the running download
			if (keyCode==KeyEvent.KEYCODE_BACK)
			{
				if (downloadTask != null)
				{
					downloadTask.cancelled = true;
					downloadTask = null;
				}

			}
		}
		if (!consumed)
			return super.onKeyDown(keyCode, event);
		else
			return consumed;

    }
	/**
	 * The row count comes from category.position, which can be larger than the data loaded so far;
	 * rows past the loaded data show Loading... and queue the page that holds them. The all-movies
	 * category ("*", not flagged) reads ContentCache.pendingGroups, and the others read
	 * category.episodes.
	 */
	public final class MovieAdapter extends BaseAdapter
	{
		public MediaItem category;
		public int lastPosition = -1;
		public LayoutInflater inflater;

		public MovieAdapter(Context context)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return category.position;
		}

		@Override
		public Object getItem(int position)
		{
			if (position<0)
				return null;
			if (category.id.equalsIgnoreCase("*") && !category.flagged)
			{
				if (position < ContentCache.pendingGroups.size())
					return ContentCache.pendingGroups.get(position);
				else
					if (position >= category.position)
						return ContentCache.pendingGroups.get(position);
			}
			else
			if (position < category.episodes.size())
				return category.episodes.get(position);
			else
				if (position >= category.position)
					return category.episodes.get(position);
			// not loaded yet: request the page containing this position
			int pageVal = position / category.limit;
			// Example: position 45 with a limit of 20 gives page 2, queued as start 2, count 3.
			// limit must be non-zero.
			enqueueDownload(category, pageVal, pageVal+1);
			return null;
		}

		/**
		 * Uses the position as the id and records it in lastPosition.
		 */
		@Override
		public long getItemId(int position)
		{
			return lastPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			if (row==null)
			{
				row = inflater.inflate(R.layout.category_text_item92, parent, false);
			}

			TextView label = (TextView)row.findViewById(R.id.label);
			TextView pud = (TextView) row.findViewById(R.id.pub_date);
			ImageView lock = (ImageView)row.findViewById(R.id.movie_lock);
			boolean showLoading = true;
			boolean allMovies = category.id.equalsIgnoreCase("*") && !category.flagged;
			// Example with 30 loaded groups, position 50 and limit 20: row 10 shows data, and row
			// 35 shows Loading... and queues start 1 count 2.
			if (allMovies)
			{
				if (position < ContentCache.pendingGroups.size())
					showLoading = false;
				else
					if (position < category.position)
					{
						showLoading = true;
					}
				else
					showLoading = false;
			}
			else
			if (position < category.episodes.size())
				showLoading = false;
			else
				if (position < category.position)
					showLoading = true;
				else
					showLoading = false;
			if (showLoading)
			{
				// try launching an enqueue request if this is a valid position
				int pageVal = position / category.limit;
				enqueueDownload(category, pageVal, pageVal+1);
				label.setText("Loading...");
				pud.setText("");
			}
			else
			{
				MediaItem2 episode;
				if (allMovies)
					episode = ContentCache.pendingGroups.get(position);
				else
					episode = category.episodes.get(position);
				label.setText(episode.name);
				// An added value equal to the text "null" shows January 1970; any other value is
				// normalized by dateHelper and turned into a relative label.
				if (episode.added.equals("null")) {
					pud.setText("January 1970");
				} else {
					pud.setText(DisplayTimeInFormat(MoviesActivity.this, dateHelper.normalizeDate(episode.added)));
				}

				if (episode.locked)
				{
					lock.setVisibility(View.VISIBLE);
				}
				else
				{
					lock.setVisibility(View.GONE);
				}
			}

			return row;
		}
	}

	/**
	 * Counts the days from the given d/M/yyyy date to today through dateHelper: 0 gives Today, 1
	 * Yesterday, 2 to 7 Last Week, and any other count the month name and year from the pattern
	 * MMMM yyyy in the default locale. If the date cannot be parsed with d/M/yyyy, the text month
	 * is returned.
	 */
	public static String DisplayTimeInFormat(MoviesActivity activity, String date){
		Calendar cal = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
		String currentDate = dateFormat.format(cal.getTime());
		long days = activity.dateHelper.daysBetween(date, currentDate);
		String result;
		if (days == 0) {
			result = "Today";
		}
		else  if (days == 1) {
			result = "Yesterday";
		}
		else  if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
			result = "Last Week";
		}
		else {
			DateFormat dateFormat1 = new SimpleDateFormat("MMMM yyyy");
			try{
				Date date1 = dateFormat.parse(date);
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(date1);
				result = dateFormat1.format(cal1.getTime());
			}
			catch (ParseException e){
				e.printStackTrace();
				result = "month";
			}

		}
		return result;
	}

	/**
	 * Sets destroyed first so that onPostExecute and refreshTask stop, then cancels the task
	 * through AsyncTask, which also keeps its onPostExecute from running.
	 */
	@Override
	public void onDestroy()
	{
		destroyed = true;
		if (downloadTask != null)
			downloadTask.cancel(true);
		downloadTask = null;
		super.onDestroy();
	}

	/**
	 * Only hides the keyboard and clears focus, because onQueryTextChange has already started the
	 * search. Empty text returns false, leaving it to the SearchView's default handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		if (query.isEmpty())
			return false;

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(searchView.getWindowToken(),0);
			}
			searchView.clearFocus();
		}catch (Exception e)
		{

		}
		return true;
	}

	/**
	 * Every change starts a new search, including a change to an empty string, which is still
	 * non-null, so DownloadTask searches with it.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		try
		{
			applySearch(newText);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Called on the UI thread from DownloadTask; appends the results to movieGroup under its lock,
	 * and a null vector adds nothing.
	 */
	public static void addItems(MoviesActivity activity, Vector additionalEpisodes)
	{
		if (additionalEpisodes != null)
		{
			synchronized(activity.movieGroup)
			{
				for (Iterator<MediaItem2> i = additionalEpisodes.iterator(); i.hasNext(); )
				{
					MediaItem2 item = i.next();
					// do not add locked items!
					if (!item.locked)
						activity.movieGroup.addEpisode(item);
				}
			}
		}
	}

	/**
	 * Does nothing but repost itself every second on the main thread; it stops once destroyed is
	 * true.
	 */
	public Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (!destroyed)
				new Handler().postDelayed(refreshTask, 1000);
		}
	};
	/**
	 * Kept so that a second error while this dialog is showing does not open another one.
	 */
	public AlertDialog errorDialog = null;
}
