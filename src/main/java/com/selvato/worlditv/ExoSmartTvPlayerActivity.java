/*
 * Runs a live-TV screen that lists one category's channels beside a small video window, plays the
 * chosen channel, shows its short program guide and switches to fullscreen on demand. Categories
 * and channel pages come from ApiClient through a queue of DownloadTask runs that execute one at a
 * time. ChannelUrlLoader, EpgLoader and EpgRefreshLoader fetch stream links and guides on plain
 * threads and hand results back with runOnUiThread. The shared channels vector, currentChannel,
 * selectedIndex and the ContentCache lists tie these parts together: the list adapter reads the
 * cache and queues missing pages, and playChannel and playUrl drive a single player that onPause
 * releases and onResume rebuilds. Two repeating runnables keep the program progress bars current
 * and hide the fullscreen info panel after idle time, and remote keys map to zapping, favourites,
 * guide and info actions.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import compat.ColorResolver;
import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.CancelDialogClickListener;
import app.ui.CancelDialogListenerThree;
import app.ui.Channel;
import app.ui.ChannelCategory;
import app.ui.AudioTrackItem;
import app.ui.ContentCache;
import app.ui.ChannelDismissClickListener;
import app.ui.ExoSmartFavoriteClickListener;
import app.ui.ExoSmartGuideClickListener;
import app.ui.ExoSmartTvFinishOnDismissListener;
import app.ui.ExoSmartTvPlayerListener;
import app.ui.PendingStreamHolder;
import app.ui.SmartTvTrackLoader;
import app.db.FavTvChannelsDatabase;
import extractor.ExtractorSet;
import hls.HlsExtractorSet;
import http.WebClient;
import image.ImageLoader;
import image.ImageRequest;
import loader.RequestManagers;
import network.WebSourceFactory;
import playback.BufferControl;
import playback.PlayerFactory;
import playback.RendererProvider;
import playback.VideoPlayer;
import selection.AdaptiveChooser;
import selection.TrackChooser;
import source.MediaStream;
import source.ProgressiveStream;
import target.ImageTarget;
import app.util.TimeFormatter;
import upstream.BandwidthCounter;
import upstream.RetryPolicy;
import upstream.StreamSourceFactory;
import util.PlayerUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class ExoSmartTvPlayerActivity extends Activity {
	public SurfaceView videoSurface;
	public VideoPlayer player;
	/**
	 * Display size in pixels, snapped in onCreate to 1080/720 and 1920/1280 when the reported size
	 * falls in a nearby range; being static, it holds whatever the last created instance measured.
	 */
	public static int screenHeight, screenWidth;
	public TrackChooser trackSelector;
	public TextView epgCurrentProgram, epgDescription;
	public LinearLayout epgLayout;
	public long programDuration;
	/**
	 * currentChannel is the one last handed to the player, set in playChannel or after a link
	 * resolves; selectedChannel is the row highlighted in the list, whose guide the week-EPG key
	 * opens.
	 */
	public Channel currentChannel, selectedChannel;
	/**
	 * Entries shown by the list, indexed the same as list positions; DownloadTask appends to it
	 * from a worker thread, and Vector's methods are synchronized.
	 */
	public Vector<Channel> channels = new Vector<Channel>();
	public ListView channelList, shortEpgList;
	public ArrayAdapter<String> shortEpgAdapter;
	public TextView categoryText, durationText, viewingChannelName, viewingProgramText,
			resolutionText, viewingDescText;
	public RelativeLayout topLayout;
	public LinearLayout infoLayout;
	public ImageView channelLogo, timeshiftLogo;
	public TextView channelNameText, channelProgramText,nextProgramText;
	public TextView currentProgramTime, nextProgramTime;
	public String  savedTitle;
	/**
	 * autoPlay decides whether playUrl prepares and starts playback; onPause clears it, while
	 * onCreate, onResume and the guide result set it again.
	 */
	public boolean fullscreen, autoPlay;
	public TimeFormatter timeCalculator;
	/**
	 * Position in channels of the playing entry, -1 before any pick, so nextChannel from -1 moves
	 * to 0; lockedChannelIndex holds the position the PIN dialog plays once the right PIN is
	 * entered.
	 */
	public int selectedIndex = -1;
	public int lockedChannelIndex=0;
	public Handler handler = new Handler();
	/**
	 * Restarts the current channel; playChannel removes any pending post of this runnable before
	 * it starts a new stream.
	 */
	public Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			playChannel(currentChannel);
		}
	};
	/**
	 * Set in onDestroy; it stops the EPG refresh loop from re-posting and makes
	 * DownloadTask.onPostExecute skip all UI work.
	 */
	public boolean destroyed;
	public boolean showingFavourites = false;
	/**
	 * True from the moment a DownloadTask starts until its onPostExecute runs, so
	 * startNextDownload never starts a second task in parallel.
	 */
	public boolean downloadInProgress;
	/**
	 * Retry counters shared with background loops: shortEpgRetries bounds createLink in
	 * ChannelUrlLoader, while favouriteRetries and downloadRetries bound channel page fetches in
	 * DownloadTask.
	 */
	public int shortEpgRetries = 1;
	public int favouriteRetries = 1;
	public int downloadRetries = 1;
	public int categoryPosition = 0;
	public String categoryName = "";
	public SeekBar progressBar;
	public SeekBar secondProgressBar;
	/**
	 * Uptime in milliseconds of the last zap or fullscreen entry; hideInfoRunnable compares
	 * against it.
	 */
	public long lastTouchTime;
	public boolean infoHidden = false;
	public ArrayList<AudioTrackItem> favouriteChannels;
	public ArrayList<AudioTrackItem> pendingChannels;
	public ArrayList<AudioTrackItem> recentChannels;
	
	/* Used to parse program start times */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
	
	/**
	 * Polls once a second after fullscreen entry or a zap, and once more than 5 s have passed
	 * since lastTouchTime it hides the info and EPG panels and sets infoHidden. A zap inside the
	 * window only moves lastTouchTime, so the hide comes 5 s after the last zap: zaps at t=0 and
	 * t=3 s hide the panel at the first poll after t=8 s.
	 */
	public Runnable hideInfoRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (SystemClock.uptimeMillis() - lastTouchTime > 5000) {
					infoHidden = true;
					if (infoLayout != null) {
						infoLayout.setVisibility(View.GONE );
					}
					hideEpgLayout();
				} else {
					// Re-posts itself only while infoHidden is false, so setting that flag
					// anywhere else ends the chain.
					if (!infoHidden) {
						new Handler().postDelayed(hideInfoRunnable, 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	public FavTvChannelsDatabase favourites;
	public app.ui.ChannelAdapter favouritesAdapter;
	public ChannelCategory currentCategory;
	/**
	 * Every 5 seconds until destroyed, recomputes how far into its first program the playing
	 * channel is and updates both progress bars and the minutes label; any exception is logged and
	 * the loop still re-posts.
	 */
	public Runnable epgRefreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				if (currentChannel != null && currentChannel.extra != null && !currentChannel.extra.programs.isEmpty()) {
					Calendar          calendar = Calendar.getInstance();
					// the current program is over, so the EPG is fetched again
					if (currentChannel.extra.programs.get(0).endTimeLabel.equalsIgnoreCase(timeFormat.format(calendar.getTime()))) {
						// The end label is matched to the minute, so a guide reload starts on each
						// 5-second tick within that minute.
						new Thread(new EpgLoader(ExoSmartTvPlayerActivity.this, ""+currentChannel.channelId, currentChannel)).start();	
					}
					startTimeText = currentChannel.extra.programs.get(0).startTimeLabel+"";
					currentTimeText = timeFormat.format(calendar.getTime());
					// Both labels parse to clock times on the same epoch day, so only the time of
					// day matters in the subtractions below.
					Date              startTime = timeFormat.parse(startTimeText);
					Date              currentTime = timeFormat.parse(currentTimeText);
					long timeDifference;
					if ((startTimeText.contains("PM")||startTimeText.contains("pm")) &&( currentTimeText.contains("AM")|| currentTimeText.contains("am"))) {
						// the program started before midnight, so the elapsed time wraps around the day
						long forwardTime = startTime.getTime() - currentTime.getTime();
						int			hours   = (int) (forwardTime / (1000 * 60 * 60));
						int			minutes = (int) ((forwardTime / (1000 * 60)) % 60);
						long		seconds = (int) ((forwardTime / 1000) % 60);
						long timeFormatLong =  TimeUnit.HOURS.toSeconds(hours ) +
								TimeUnit.MINUTES.toSeconds(minutes ) + seconds ;
						// Example: start 11:30 PM and now 12:15 AM parse to 23:30 and 00:15,
						// forwardTime is 23 h 15 min = 83700 s, and 86400 − 83700 leaves 2700 s,
						// the 45 minutes actually elapsed.
						timeDifference = (86400) -  ( (timeFormatLong ));
					} else  {
						// Same-day case: start 10:00 AM and now 10:20 AM give 1200 s; splitting
						// into hours, minutes and seconds and adding them back drops leftover
						// milliseconds.
						long forwardTime = currentTime.getTime()-startTime.getTime() ;
						int			hours   = (int) (forwardTime / (1000 * 60 * 60));
						int			minutes = (int) ((forwardTime / (1000 * 60)) % 60);
						long		seconds = (int) ((forwardTime / 1000) % 60);
						timeDifference =  TimeUnit.HOURS.toSeconds(hours ) +
								TimeUnit.MINUTES.toSeconds(minutes ) + seconds ;
					}
					// The guide's duration is in seconds; both values passed to
					// getProgressPercentage are in milliseconds, and both bars have a maximum of
					// 100.
					programDuration = currentChannel.extra.programs.get(0).duration * (1000);
					int progress = timeCalculator.getProgressPercentage(timeDifference * 1000, programDuration);
					progressBar.setProgress(progress );
					secondProgressBar.setProgress(progress);
					if (durationText != null) {
						durationText.setVisibility(View.VISIBLE);
						durationText.setText(TimeUnit.MILLISECONDS.toMinutes(programDuration)+" Min"  );
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  
			
			if (!destroyed) {
				new Handler().postDelayed(epgRefreshRunnable, 5 * 1000);
			}
		}
	};
	public String startTimeText,currentTimeText;

	public ExoSmartTvPlayerActivity() {
		new Handler();
		new ChannelCategory();
	}

	/**
	 * Request 7 returns from the week-EPG screen launched in onKeyDown and restarts the current
	 * channel with autoPlay on; for request 100 the category download is queued only when the
	 * cache is still empty.
	 */
	@Override
	public final void onActivityResult(int req, int res, Intent data) {
		Log.d("StalkerProtocol", "onActivityResult req=" + req + ", res=" + res);
		if (req == 100) {
			if (ContentCache.getChannels().isEmpty()) {
				queueDownload(null, 0, 1);
			}
		} else if (req == 7) {
			autoPlay = true;
			playChannel(currentChannel);
		}
	}

	/**
	 * Adapter for ordinary categories, while favourites use favouritesAdapter; it stays null until
	 * a category is shown or a download finishes, and onPostExecute checks for that.
	 */
	public ChannelAdapter channelAdapter;

	/**
	 * Builds the views, then reads catPos from the intent to choose what to list: 0 is the first
	 * cached category, 1 is favourites from the local database, and any other n is cached category
	 * n−1. Censored categories load only after the PIN dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exo_smart_tv_player);
		try {
			topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);

			// Loads the background drawable asynchronously; a plain colour is set while it loads
			// or if it fails, and the catch covers a load that throws at once.
			RequestManagers.get(ExoSmartTvPlayerActivity.this).forActivity(ExoSmartTvPlayerActivity.this).load( R.drawable.back15 ).into(
							new ImageTarget<Drawable>() {
								@Override
								public void onLoadStarted(Drawable zoom) {
									topLayout.setBackgroundColor(ColorResolver.getColor(ExoSmartTvPlayerActivity.this, R.color.colorSettingBackground));
								}

								@Override
								public void onLoadFailed(Drawable errorDrawable) {
									topLayout.setBackgroundColor(ColorResolver.getColor(ExoSmartTvPlayerActivity.this, R.color.colorSettingBackground));
								}

								@Override
								public void onResourceReady(Drawable resource) {
									topLayout.setBackground(resource);
								}

								@Override
								public void onLoadCleared( Drawable placeHolder) {
								}
							}
					);
		} catch (Exception e) {
			topLayout.setBackgroundColor(ColorResolver.getColor(this, R.color.colorSettingBackground));
			e.printStackTrace();
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		HomeActivity.hideSystemUi(this);
        lockedChannelIndex = 0;
		autoPlay = true;
		favourites = new FavTvChannelsDatabase(this);
		showingFavourites = false;
		// Fills ContentCache.channelIndexes with the saved favourite ids so rows can show the
		// favourite icon; "no" skips the adapter refresh because no adapter exists yet.
		updateFavouriteChIdsList("no");
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float density = outMetrics.density;
		Log.d("StalkerProtocol", "metrics density: " + density);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		Log.d("StalkerProtocol", "Height: " + screenHeight);
		// Example: a reported height of 1200 is treated as 1080 and 700 as 720; heights outside
		// both ranges are kept as reported.
		if (screenHeight > 1000 && screenHeight < 1400) {
			screenHeight = 1080;
		} else if (screenHeight > 650 && screenHeight < 800) {
			screenHeight = 720;
		}

		screenWidth = windowManager.getDefaultDisplay().getWidth();
		Log.d("StalkerProtocol", "Width: " + screenWidth);
		if (screenWidth > 1850 && screenWidth < 2000) {
			screenWidth = 1920;
		} else if (screenWidth > 1200 && screenWidth < 1350) {
			screenWidth = 1280;
		}
		// Starts the progress loop one second in; it then re-posts itself every 5 seconds until
		// destroyed is set.
		new Handler().postDelayed(epgRefreshRunnable, 1000);
		
		progressBar = (SeekBar) findViewById(R.id.progressBar);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		secondProgressBar = (SeekBar) findViewById(R.id.progressBar2);
		secondProgressBar.setProgress(0);
		secondProgressBar.setMax(100);
		
		timeCalculator = new TimeFormatter();
		String timeStampFormat = "yyyy-mm-dd hh:mm:ss";
		SimpleDateFormat dateFormat = new SimpleDateFormat(timeStampFormat);
		videoSurface = (SurfaceView) findViewById(R.id.surfaceView);
		Log.d("StalkerProtocol", "onCreate: " + screenWidth * 9 / 16);
		epgCurrentProgram = (TextView) findViewById(R.id.channel_full_epg_cur_program);
		epgDescription = (TextView) findViewById(R.id.channel_full_epg_cur_program_desc);
		epgLayout = (LinearLayout) findViewById(R.id.channel_full_epg_layout);
		epgLayout.setVisibility(View.GONE);
		channelList = (ListView) findViewById(R.id.chan_list);
		shortEpgList = (ListView) findViewById(R.id.short_epg);
		TextView titleText = (TextView) findViewById(R.id.live_tv_cat);
		// getExtras() is read without a null check, so the launching intent must carry extras;
		// catName may be absent, which the title code checks.
		categoryPosition = getIntent().getExtras().getInt("catPos",0);
		categoryName = getIntent().getExtras().getString("catName");
		shortEpgAdapter = new ArrayAdapter<String>(this, R.layout.text_item15);
		shortEpgList.setAdapter(shortEpgAdapter);
		shortEpgList.setFocusable(false);
		viewingChannelName = (TextView) findViewById(R.id.viewing_channel_text);
		viewingProgramText = (TextView) findViewById(R.id.viewing_channel_program);
		viewingDescText = (TextView) findViewById(R.id.viewing_channel_desc);
		timeshiftLogo = (ImageView) findViewById(R.id.timeshift_logo);
		resolutionText = (TextView) findViewById(R.id.channel_resolution);
		categoryText = (TextView) findViewById(R.id.channels_full_category);
		durationText = (TextView) findViewById(R.id.cur_prog_duration);
		infoLayout = (LinearLayout) findViewById(R.id.channel_info_layout);
		channelLogo = (ImageView) findViewById(R.id.channel_full_logo);
		channelNameText = (TextView) findViewById(R.id.channel_full_name);
		channelProgramText = (TextView) findViewById(R.id.channel_full_program);
		currentProgramTime = (TextView) findViewById(R.id.current_program_date_time);
		nextProgramText = (TextView) findViewById(R.id.channel_next_full_program);
		nextProgramTime = (TextView) findViewById(R.id.next_program_date_time);
		try {
			if (categoryName!=null) {
					titleText.setText("TV - Channels - " + categoryName);
				categoryText.setText("Group  |  " + categoryName );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		TextView durationTitleText = (TextView) findViewById(R.id.vod_name);
		ImageView imageView = (ImageView) findViewById(R.id.vod_logo);
		if (ContentCache.getChannels().isEmpty()) {
			// Opened from Home, not TvCat: the categories and the first one's channels load, as
			// for request 100.
			queueDownload(null, 0, 1);
		} else try {
			channels.clear();
			if (categoryPosition == 0) {
				showingFavourites = false;
				final ChannelCategory category = ContentCache.getChannels().get(categoryPosition);
				if (channelAdapter == null) channelAdapter = new ChannelAdapter(ExoSmartTvPlayerActivity.this);
				channelAdapter.setCategory(category);
				// A category with id "*" takes its channels from ContentCache.pendingItems instead
				// of category.channels; the adapter and the download rules below follow the same
				// split.
				if (category.id.equalsIgnoreCase("*")) {
					if (ContentCache.pendingItems.size() > 0) channels.addAll(ContentCache.pendingItems);
				} else {
					if (category.channels.size() > 0) channels.addAll(category.channels);
				}
				final int position1;
				// Page 0 is queued when fewer entries than one page (limit) are cached, or, for a
				// normal category, when position, the total count the adapter reports, is still 0.
				// Example: limit 14 with 5 cached channels queues (category, 0, 1).
				boolean download1 = category.id.equalsIgnoreCase("*") ? ContentCache.pendingItems.size() < category.limit : (category.position == 0 || category.channels.size() < category.limit);
				if (download1) {
					position1 = 0;
					queueDownload(category, position1, position1 + 1);
				}
				channelAdapter.notifyDataSetChanged();
				channelList.setAdapter(channelAdapter);
			} else if (categoryPosition == 1) {
				try {
					showingFavourites = true;
					channelList.setAdapter(null);
					channels.clear();
					if (favourites != null) {
						channels.addAll(favourites.getChannels(AppConfig.signature));
						updateFavouriteChIdsList("no");
						// Favourites get their own adapter over the same channels vector, so
						// removing a favourite later only needs channels reloaded and the adapter
						// notified.
						favouritesAdapter = new app.ui.ChannelAdapter(ExoSmartTvPlayerActivity.this, R.layout.text_item4, channels);
						favouritesAdapter.notifyDataSetChanged();
						channelList.setAdapter(favouritesAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showingFavourites = false;
				// Positions above 1 are shifted down by one because position 1 is the favourites
				// entry: catPos 3 reads cached category 2.
				final ChannelCategory category = ContentCache.getChannels().get(categoryPosition - 1);
				if (category.censored != 0) {

					showCategoryLockDialog(category);
				} else {
				if (channelAdapter == null) channelAdapter = new ChannelAdapter(ExoSmartTvPlayerActivity.this);
				channelAdapter.setCategory(category);

				if (category.id.equalsIgnoreCase("*")) {
					if (ContentCache.pendingItems.size() > 0) channels.addAll(ContentCache.pendingItems);
				} else {
					if (category.channels.size() > 0) channels.addAll(category.channels);
				}
				final int position1;
				boolean download1 = category.id.equalsIgnoreCase("*") ? ContentCache.pendingItems.size() < category.limit : (category.position == 0 || category.channels.size() < category.limit);
				if (download1) {
					position1 = 0;
					queueDownload(category, position1, position1 + 1);
				}
				channelAdapter.notifyDataSetChanged();
				channelList.setAdapter(channelAdapter);
			}}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A tap in fullscreen only leaves fullscreen. Otherwise selectedIndex moves to the tapped
		// row; tapping the playing channel enlarges it when the player is ready, a locked one asks
		// for the PIN, and any other is played.
		channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				try {
					if (fullscreen) {
						exitFullscreen();
					} else {
						Channel newChannel = channels.get(pos);
						selectedIndex = pos;
						if (newChannel != null && currentChannel != null) {
							// The playing channel is recognised by an equal number plus a name
							// contained in the playing name, or by an equal name.
							if ((currentChannel.number != null && currentChannel.number.equalsIgnoreCase(newChannel.number) && currentChannel.name.toLowerCase().contains(newChannel.name.toLowerCase())) || currentChannel.name.equalsIgnoreCase(newChannel.name)) {
								// 3: the player is ready
								if (player.getPlaybackState() == 3) {
									enterFullscreen();
								}
								return;
							}
						}
						newChannel = channels.get(pos);
						if (newChannel.locked) {
							lockedChannelIndex = pos;
							showPinDialog();
						}else {
							playChannel(newChannel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		videoSurface.clearFocus();
		videoSurface.setFocusable(false);
		videoSurface.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!fullscreen) {
					enterFullscreen();
				} else {
					exitFullscreen();
				}
			}
		});
		// Highlighting a row with the remote fetches that channel's guide into the short EPG list
		// without playing it.
		channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View arg1, int index, long arg3) {
				try {
					Channel newChannel = channels.get(index);
					selectedChannel = newChannel;
					new Thread(new EpgRefreshLoader(ExoSmartTvPlayerActivity.this, ""+ newChannel.channelId, newChannel)).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The video surface is shown one second after creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				videoSurface.setVisibility(View.VISIBLE);
			}
		}, 1000);
		destroyed = false;
		// Whenever the status or navigation bar comes back, it is hidden again two seconds later.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							HomeActivity.hideSystemUi(ExoSmartTvPlayerActivity.this);
						}
					}, 2000);
				}
			}
		});

	}

	/**
	 * Starts the head of pendingDownloads unless one is already running; the head stays queued
	 * until onPostExecute removes it, so equal requests made meanwhile are dropped by
	 * queueDownload.
	 */
	public final void startNextDownload() {
		if (!pendingDownloads.isEmpty()) {
			if (downloadInProgress) {
				return;
			}
			DownloadItem item = pendingDownloads.get(0);
			downloadInProgress = true;
			// Marks the previous task for stopping; DownloadTask reads the flag only at the end of
			// a retry pass.
			if (downloadTask != null) {
				downloadTask.cancelRequested = true;
			}
			downloadTask = new DownloadTask(ExoSmartTvPlayerActivity.this, item.category, item.startIndex, item.endIndex);
			downloadTask.execute(new String[0]);
		}
	}

	/**
	 * Adds the page request unless an equal one is already queued, then tries to start the queue;
	 * a null category asks for the category list plus the first category's first page.
	 */
	public final void queueDownload(ChannelCategory category, int startIndex, int endIndex) {
		boolean alreadySame = false;
		DownloadItem item = new DownloadItem(category, startIndex, endIndex);
		for (DownloadItem ele : pendingDownloads) {
			if (ele.equals(item)) {
				alreadySame = true;
				Log.d("downloads", "found same download item " + startIndex + " " + endIndex);
				break;
			}
		}
		if (!alreadySame) {
			pendingDownloads.add(item);
		}
		startNextDownload();
	}

	/** The worker thread that actually does the downloading. */
	public DownloadTask downloadTask;

	/**
	 * One page request; startIndex and endIndex are the page bounds passed to
	 * ApiClient.getChannels, so page 2 is (2, 3).
	 */
	public final class DownloadItem {
		public DownloadItem(ChannelCategory category, int startIndex, int endIndex) {
			this.category = category;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		public ChannelCategory category;
		public int startIndex;
		public int endIndex;

		/**
		 * Two requests with a null category are equal whatever their indices; otherwise the ids
		 * must match ignoring case and both indices must be equal, and a null category never
		 * equals a non-null one.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof DownloadItem) {
				DownloadItem item = (DownloadItem) o;
				if ((item.category == null && category == null) || (item.category != null && category != null && item.category.id.equalsIgnoreCase(category.id) && item.startIndex == startIndex && item.endIndex == endIndex)) {
					return true;
				}
			}
			return false;
		}
	}

	public ArrayList<DownloadItem> pendingDownloads = new ArrayList<DownloadItem>();
	public AlertDialog errorDialog = null;

	/**
	 * Fetches one queued page, or with no category the category list, on a background thread and
	 * appends the results to channels and ContentCache. onPostExecute on the UI thread refreshes
	 * the list, advances the queue and shows an error dialog when the last API status was not 0.
	 */
	public final class DownloadTask extends AsyncTask<String, String, String> {
		public DownloadTask(ExoSmartTvPlayerActivity context, ChannelCategory category, int startIndex, int endIndex) {
			this.activity = context;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.category = category;
		}

		public ExoSmartTvPlayerActivity activity;
		public boolean cancelRequested;
		public int startIndex;
		public int endIndex;
		public ChannelCategory category;

		@Override
		protected String doInBackground(String... params) {
			int forbiddenCounter = 0;
			boolean retry = false;
			activity.downloadInProgress = true;
			do {
				// A new session is created and authenticated when none exists or after a 403; a
				// status that is neither 0 nor 2 ends the task without loading anything.
				if (retry || PendingStreamHolder.pendingUrl == null) {
					PendingStreamHolder.pendingUrl = ApiClient.createSession();
					int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
					if (status == 2) {
						throw null;
					}
					if (status != 0) return null;
				}
				if (category != null) {

					Vector<Channel> newChannels = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, startIndex, endIndex);
					downloadRetries = 1;
					// An empty page is fetched again up to four more times, five calls in all: the
					// counter runs from 1 to 4 and the loop breaks once it exceeds 3.
					while (newChannels.isEmpty()) {
						newChannels = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, startIndex, endIndex);
						if (downloadRetries > 3) break;
						downloadRetries += 1;
					}
					channels.addAll(newChannels);
					// Pages of the category named ALL are also added to ContentCache.pendingItems.
					if (category.name.equalsIgnoreCase("ALL")) {
						ContentCache.addPendingItems(newChannels);
					}
				} else {
					Vector<ChannelCategory> categories = ApiClient.getCategories(PendingStreamHolder.pendingUrl);
					// A 403 on the category list sets retry, so the loop opens a new session and
					// tries again; the counter allows at most three passes.
					retry = ApiClient.lastStatusCode == 403 && ++forbiddenCounter < 3;
					// With categories loaded, the first category's page is fetched with the same
					// five-call bound, stored in both channels and pendingItems, and the task
					// returns without another pass.
					if (!categories.isEmpty()) {
						ContentCache.addChannels(categories, ExoSmartTvPlayerActivity.this);
						publishProgress(params);
						Vector<Channel> newChannels = ApiClient.getChannels(PendingStreamHolder.pendingUrl, categories.get(0), startIndex, endIndex);
						favouriteRetries = 1;
						while (newChannels.isEmpty()) {

							newChannels = ApiClient.getChannels(PendingStreamHolder.pendingUrl, categories.get(0), startIndex, endIndex);
							if (favouriteRetries > 3) break;
							favouriteRetries += 1;
						}
						channels.addAll(newChannels);

						ContentCache.addPendingItems(newChannels);
						return null;
					}
				}
			} while (retry && !cancelRequested);
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// After onDestroy nothing is touched, and the queue is left as it is.
			if (activity.destroyed) {
				return;
			}
			try {
				// The first finished download creates the adapter, falling back to the first
				// cached category when the request had none.
				if (activity.channelAdapter == null) {
					ChannelCategory nonNullCategory = category;
					if (nonNullCategory == null) {
						nonNullCategory = ContentCache.getChannels().get(0);
					}
					if (nonNullCategory != null) {
						activity.channelAdapter = new ChannelAdapter(activity);
						activity.channelAdapter.setCategory(nonNullCategory);
						activity.channelList.setAdapter(activity.channelAdapter);
					}
				} else {
					activity.channelAdapter.notifyDataSetChanged();
					activity.channelList.invalidate();
				}
				// Removing the head, clearing the flag and starting the next request must happen
				// here; without them the queue would stall with downloadInProgress left true.
				activity.pendingDownloads.remove(0);
				activity.downloadInProgress = false;
				activity.startNextDownload();
				// Status 0 ends here; any other status builds one error dialog, and no new one is
				// built while the previous one is still showing.
				if (ApiClient.lastStatusCode == 0) {
					return;
				}
				if (activity.errorDialog != null) {
					if (activity.errorDialog.isShowing()) {
						return;
					}
				}
				// AppConfig.selectedIndex equal to 1 picks the account-expired text and any other
				// value the connection text; both dialogs get the same kind of dismiss listener
				// built from the activity.
				if (AppConfig.selectedIndex == 1) {
						activity.errorDialog = new AlertDialog.Builder(activity).create();
					activity.errorDialog.setTitle("Account Expired");
					activity.errorDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
						activity.errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CancelDialogListenerThree());
                    activity.errorDialog.setOnDismissListener(new ExoSmartTvFinishOnDismissListener(activity));
				} else {
					activity.errorDialog = new AlertDialog.Builder(activity).create();
					activity.errorDialog.setTitle("Error ");
					activity.errorDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
					activity.errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CancelDialogClickListener());
					activity.errorDialog.setOnDismissListener(new ExoSmartTvFinishOnDismissListener(activity));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				activity.errorDialog.show();
			} catch(Exception e) { }
		}
	}

	/**
	 * Maps remote keys: search is swallowed, up and down zap only in fullscreen, back in
	 * fullscreen returns to the list, menu opens the channel menu, and further key codes are
	 * compared with values held in AppConfig. Most branches still reach the default Activity
	 * handling at the end.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) { // returning true interrupts the
												// event from being handled any
												// further
			return true;
		}
		// handle arrow keys only during fullscreen
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fullscreen) {
			nextChannel();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fullscreen) {
			previousChannel();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// Outside fullscreen, and for HOME, the key falls through to the default handling.
			if (fullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
				exitFullscreen();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			try {
				if (!fullscreen && channelList != null && channels != null) {
					// The dialog acts on the highlighted row; with nothing highlighted
					// getSelectedItemPosition returns -1, and the exception from channels.get is
					// caught and logged.
					Channel channelsData = channels.get(channelList.getSelectedItemPosition());
					final Dialog dialog = new Dialog(ExoSmartTvPlayerActivity.this);
					final View dialogView = getLayoutInflater().inflate(R.layout.custom_tv_dialog, null);
					Button favourites_button = (Button) dialogView.findViewById(R.id.movies_button);
					Button guide_button = (Button) dialogView.findViewById(R.id.series_button);
					Button cancel_button = (Button) dialogView.findViewById(R.id.cancel_button);
					if (favourites != null) {
						// The favourites button label depends on whether the highlighted channel
						// is already saved under AppConfig.signature.
						boolean isFavourite = favourites.containsChannel(channelsData.channelId, AppConfig.signature);
						if (isFavourite) {
							favourites_button.setText("Remove From Favourites");
						} else {
							favourites_button.setText( "Add To Favourites");
						}
					}
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(dialogView);
					dialog.setCancelable(false);
					try {
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cancel_button.setOnClickListener(new ChannelDismissClickListener(ExoSmartTvPlayerActivity.this, dialog));
					favourites_button.setOnClickListener(new ExoSmartFavoriteClickListener(ExoSmartTvPlayerActivity.this, channelsData, dialog));
					guide_button.setOnClickListener(new ExoSmartGuideClickListener(ExoSmartTvPlayerActivity.this, dialog));
					// Called after the built-in listeners are set, so a listener set in
					// menuListeners replaces the one set above for that button.
					menuListeners(favourites_button, guide_button, cancel_button, channelsData, dialog);
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The menu key is always consumed, including in fullscreen where no dialog is shown.
			return true;
		}else if (keyCode == AppConfig.iconSize) {
			Intent intent = new Intent(ExoSmartTvPlayerActivity.this, EPGOfWeekActivity.class);
			intent.putExtra("currentChannelObj", selectedChannel);
			startActivityForResult(intent, 7);
		}else if (keyCode == AppConfig.menuWidth) {
			if (fullscreen) {
				if (infoLayout.getVisibility() == View.GONE) {
					infoLayout.setVisibility(View.VISIBLE);
					if (epgLayout != null)
						epgLayout.setVisibility(View.VISIBLE);
					infoHidden = true;
				}
				else {
					if (epgLayout != null && epgLayout.getVisibility() == View.GONE) {
						if (epgLayout != null)
							epgLayout.setVisibility(View.VISIBLE);
						infoHidden = true;
					}
					else {
						infoLayout.setVisibility(View.GONE);
						hideEpgLayout();
					}
				}
			}
		}else if(keyCode== AppConfig.requestCode) {
			try {
				if (channelList != null && channels != null) {
					Channel chanData = channels.get(channelList.getSelectedItemPosition());
					if (chanData != null) {
						if (fullscreen) {
							if (currentChannel != null) {
								if (!showingFavourites) {
									if (favourites != null) {
										if (favourites.containsChannel(currentChannel.channelId, AppConfig.signature)) {
											Toast.makeText(getBaseContext(), "Already In Favorites."  , Toast.LENGTH_LONG).show();
										} else {
											favourites.addChannel(currentChannel, AppConfig.signature);
											Toast.makeText(getBaseContext(), "Added To Favorites."  , Toast.LENGTH_LONG).show();
										}
									}
								} else {
									try {
										if (favourites != null) {
											favourites.removeChannel(currentChannel, AppConfig.signature);
											Toast.makeText(getBaseContext(), "Removed From Favorites."  , Toast.LENGTH_LONG).show();
											channels.clear();
											channels.addAll(favourites.getChannels(AppConfig.signature));
											favouritesAdapter.notifyDataSetChanged();
											channelList.invalidate();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							if (!showingFavourites) {
								if (favourites != null) {
									if (favourites.containsChannel(chanData.channelId, AppConfig.signature)) {
										Toast.makeText(ExoSmartTvPlayerActivity.this, "Already In Favorites."  , Toast.LENGTH_LONG).show();
									} else {
										favourites.addChannel(chanData, AppConfig.signature);
										Toast.makeText(ExoSmartTvPlayerActivity.this, "Added To Favorites."  , Toast.LENGTH_LONG).show();
									}
								}
							} else {
								try {
									if (favourites != null) {
										favourites.removeChannel(chanData, AppConfig.signature);
										Toast.makeText(ExoSmartTvPlayerActivity.this, "Removed From Favorites."  , Toast.LENGTH_LONG).show();
										channels.clear();
										channels.addAll(favourites.getChannels(AppConfig.signature));
										favouritesAdapter.notifyDataSetChanged();
										channelList.invalidate();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(keyCode== AppConfig.keyCodeBack) {
			if (fullscreen) {
				nextChannel();
			}
		}else if(keyCode== AppConfig.keyCodeMenu) {
			if (fullscreen) {
				previousChannel();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	

	/** Lets a screen built on this one put its own listeners on the menu dialog's buttons. */
	public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
	}

	public final void hideEpgLayout() {
		if (epgLayout != null)
			epgLayout.setVisibility(View.GONE);
		
	}
	
	/** Zapping onto a locked channel other than the playing one asks for the PIN first. */
	private void zapTo(Channel channel) {
		// lockedChannelIndex is copied from selectedIndex, which callers have already moved to the
		// new entry, so the PIN dialog plays that entry.
		if (channel != null && channel.locked && channel != currentChannel) {
			lockedChannelIndex = selectedIndex;
			showPinDialog();
		} else {
			playChannel(channel);
		}
	}

	/**
	 * Moves selectedIndex one step forward and zaps; at the end of the list nextChannel stays
	 * currentChannel, which zapTo hands back to playChannel. In fullscreen it also shows the info
	 * panel and restarts the idle timer.
	 */
	public final void nextChannel() {
		try {
			Channel nextChannel = currentChannel;
			if (showingFavourites) {
				if (selectedIndex + 1 < channels.size()) {
					selectedIndex += 1;
					nextChannel = channels.get(selectedIndex);
				}
			} else {
				if (selectedIndex + 1 < channels.size()) {
					selectedIndex += 1;
					// When more channels exist than are loaded and the new index is the last
					// loaded one, the next page is queued. Example: limit 14 with 28 of 50 loaded,
					// moving to index 27 queues page 28 / 14 = 2 as (2, 3).
					if (channels.size() < currentCategory.position) {
						if (selectedIndex + 1 == channels.size()) {
							int startIndex = (selectedIndex + 1) / currentCategory.limit;
							queueDownload(currentCategory, startIndex, startIndex + 1);
						}
					}
					nextChannel = channels.get(selectedIndex);
				}
			}
			
			zapTo(nextChannel);
			if (fullscreen){
				if (infoLayout.getVisibility() == View.VISIBLE) {
					lastTouchTime = SystemClock.uptimeMillis();
				} else {
					infoHidden = false;
					new Handler().postDelayed(hideInfoRunnable, 1000);
					lastTouchTime = SystemClock.uptimeMillis();
					infoLayout.setVisibility(View.VISIBLE );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the player on first use and reuses it afterwards, stopping any previous stream before
	 * the new source is made. The source type comes from the URL's last path segment: m3u8 or m3u
	 * in all lower or all upper case goes to HLS, mpd to DASH, anything else to a progressive
	 * source.
	 */
	public final void playUrl(String videourl) {
		if (player == null) {
			AdaptiveChooser.Factory videoTrackSelectionFactory = new AdaptiveChooser.Factory();
			trackSelector = new TrackChooser(videoTrackSelectionFactory);
			BufferControl loadControl = new BufferControl();
			player = PlayerFactory.create(ExoSmartTvPlayerActivity.this, new RendererProvider(ExoSmartTvPlayerActivity.this, 2), trackSelector, loadControl);
			player.setup();
			player.setVideoSurfaceView(videoSurface);
			player.addVideoListener(new SmartTvTrackLoader(ExoSmartTvPlayerActivity.this));
			player.addListener(new ExoSmartTvPlayerListener(ExoSmartTvPlayerActivity.this));
		}

		player.stop();
				
		WebClient.Builder builder = new WebClient.Builder();
		WebClient client = new WebClient(builder);
		BandwidthCounter bandwidthMeterA = new BandwidthCounter();
		WebSourceFactory okHttpDataSourceFactory = new WebSourceFactory(client, PlayerUtil.userAgent(this));
		StreamSourceFactory downloadedMediaDataSourceFactory = new StreamSourceFactory(this, bandwidthMeterA, okHttpDataSourceFactory);
		new ExtractorSet().create();
		Uri videoUri = Uri.parse(videourl);
		MediaStream mediaSource=null;
		if (!videoUri.getLastPathSegment().contains("m3u8") && !videoUri.getLastPathSegment().contains("m3u")  && !videoUri.getLastPathSegment().contains("M3U8") && !videoUri.getLastPathSegment().contains("M3U")) {
			if (!videoUri.getLastPathSegment().contains("mpd") && !videoUri.getLastPathSegment().contains("MPD") ) {

				ExtractorSet allocator = new ExtractorSet();
				RetryPolicy extractorsFactory = new RetryPolicy();
			mediaSource = new ProgressiveStream(videoUri, downloadedMediaDataSourceFactory , allocator, extractorsFactory, 1024 * 1024);
			} else {

			mediaSource = new DashMediaSource.Factory(downloadedMediaDataSourceFactory).createMediaSource(Uri.parse(videourl));

			}

		} else {
			HlsExtractorSet factory = new HlsExtractorSet();
			HlsMediaSource.Factory factory2 = new HlsMediaSource.Factory(downloadedMediaDataSourceFactory);
			factory2.a(factory);
			mediaSource = factory2.createMediaSource(Uri.parse(videourl));
		}
		// While paused autoPlay is false, so a URL arriving then is not prepared; onResume replays
		// currentChannel only when no player exists.
		if (autoPlay) {

			player.prepare(mediaSource, true, true);
			player.setPlayWhenReady(true);
		}

	}
	
	/**
	 * Shows the first two programs of epgData as current and next: both go into the short EPG
	 * list, their titles and times into the info panel, and the first description into both
	 * description views, with texts cleared where data is missing. It then sets the progress bars
	 * from currentChannel.extra, which may differ from epgData, and returns the current "start -
	 * end  title" line, or null when there are no programs.
	 */
	public final String showEpg(EpgSchedule epgData) {
		String currentDescription = null;
		String currentProgramName = null;
		String nextProgramName = null;
		String currentDuration=null;
		String nextDuration = null;
		String currentDescToShow = null;

		Vector<EpgSchedule.EpgProgram> programs = epgData.programs;
		shortEpgAdapter.clear();
		{
			int pos = 0;
			for (EpgSchedule.EpgProgram program : programs) {
				// Only positions 0 and 1 are used; the loop stops at the third program.
				if (pos > 1) {
					break;
				}
				shortEpgAdapter.add(program.startTime + " - " + program.title);
				if (pos == 0) {
					currentDescToShow = program.startTime + " - " + program.endTime + "     " + program.title;
					currentDescription = program.description;
					currentProgramName = program.title;
					currentDuration = program.startTime + " - " + program.endTime ;
				}
				if (1 == pos) {
					nextProgramName = program.title;
					nextDuration = program.startTime + " - " + program.endTime ;
				}
				pos += 1;
			}
		}

		shortEpgAdapter.notifyDataSetChanged();
		shortEpgList.invalidate();

		if (epgCurrentProgram != null && channelProgramText != null  && currentProgramTime != null
				&& currentProgramName != null && currentDuration != null  ){
			channelProgramText.setText(currentProgramName);
			currentProgramTime.setText(currentDuration);
			epgCurrentProgram.setText(currentProgramName);
		}  else {
			channelProgramText.setText("");
			currentProgramTime.setText("");
			epgCurrentProgram.setText("");
			if (progressBar!= null) {
				progressBar.setProgress(0);
			}
			if (secondProgressBar!= null) {
				secondProgressBar.setProgress(0);
			}

		}
		if (nextProgramText != null && nextProgramTime != null
				&&nextProgramName!= null && nextDuration !=null) {
			nextProgramText.setText(nextProgramName);
			nextProgramTime.setText(nextDuration);
		} else {
			nextProgramText.setText("");
			nextProgramTime.setText("");
		}

		if (viewingProgramText != null  && currentDescToShow != null){

			viewingProgramText.setText(currentDescToShow );
		} else {
			viewingProgramText.setText("");
		}
		if (epgDescription != null && viewingDescText != null && currentDescription != null) {
			viewingDescText.setText(currentDescription);
			epgDescription.setText(currentDescription);
		} else {
			viewingDescText.setText("");
			epgDescription.setText ("");
		}
		try {
		if (currentChannel == null) {
			return currentDescToShow;
		}
		if (currentChannel.extra == null || currentChannel.extra.programs.isEmpty()) {
			return currentDescToShow;
		}

				// Same elapsed-time calculation as epgRefreshRunnable, so the bars update at once
				// instead of at the next 5-second tick.
				Calendar          calendar = Calendar.getInstance();
				startTimeText = currentChannel.extra.programs.get(0).startTimeLabel+"";
				currentTimeText = timeFormat.format(calendar.getTime());
				Date              startTime = timeFormat.parse(startTimeText);
				Date              currentTime = timeFormat.parse(currentTimeText);
				long timeDifference;

				if ((startTimeText.contains("PM")||startTimeText.contains("pm")) &&( currentTimeText.contains("AM")|| currentTimeText.contains("am"))) {
					// the program started before midnight, so the elapsed time wraps around the day
					long forwardTime = startTime.getTime() - currentTime.getTime();
					int			hours   = (int) (forwardTime / (1000 * 60 * 60));
					int			minutes = (int) ((forwardTime / (1000 * 60)) % 60);
					long		seconds = (int) ((forwardTime / 1000) % 60);
					long timeFormatLong =  TimeUnit.HOURS.toSeconds(hours) +
											TimeUnit.MINUTES.toSeconds(minutes ) + seconds  ;
					timeDifference = (86400) -  ( (timeFormatLong ));
				} else {
					long forwardTime = currentTime.getTime()-startTime.getTime() ;
					int			hours   = (int) (forwardTime / (1000 * 60 * 60));
					int			minutes = (int) ((forwardTime / (1000 * 60)) % 60);
					long		seconds = (int) ((forwardTime / 1000) % 60);
					timeDifference =  TimeUnit.HOURS.toSeconds(hours ) +
										TimeUnit.MINUTES.toSeconds(minutes ) + seconds ;
				}
				programDuration = currentChannel.extra.programs.get(0).duration * (1000);
				int progress = timeCalculator.getProgressPercentage(timeDifference * 1000, programDuration);
				progressBar.setProgress(progress );
				secondProgressBar.setProgress(progress );
				if (durationText != null) {
					durationText.setVisibility(View.VISIBLE);
					durationText.setText(TimeUnit.MILLISECONDS.toMinutes(programDuration)+" Min"  );
				}
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return currentDescToShow;
	}

	/**
	 * Fetches the short guide for one channel id off the UI thread, caches it in channel.extra,
	 * whose loadedAt playChannel checks against 5 minutes, and shows it through showEpg; a null
	 * result leaves both the channel and the screen unchanged.
	 */
	public final class EpgLoader implements Runnable {
		public EpgSchedule epg;
		public ExoSmartTvPlayerActivity activity;
		public String url;
		public Channel channel;

		public EpgLoader(ExoSmartTvPlayerActivity activity, String url, Channel channel) {
			this.activity = activity;
			this.url = url;
			this.channel = channel;
		}

		@Override
		public void run() {
			epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, url);
			if (epg == null) {
				return;
			}
			channel.extra = epg;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// showEpg runs for the channel this loader was started for, even if another
					// channel is playing by the time the guide arrives.
					activity.showEpg(epg);
					if (channel == currentChannel) {

					}
				}
			});
		}
	}

	/**
	 * Like EpgLoader, but it fills only the short EPG list, with every program instead of two, and
	 * leaves the info panel and bars alone; used for the highlighted row.
	 */
	public final class EpgRefreshLoader implements Runnable {
		public EpgSchedule epg;
		public ExoSmartTvPlayerActivity activity;
		public String url;
		public Channel channel;

		public EpgRefreshLoader(ExoSmartTvPlayerActivity activity, String url, Channel channel) {
			this.activity = activity;
			this.url = url;
			this.channel = channel;
		}

		@Override
		public void run() {
			epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, url);
			if (epg == null) {
				return;
			}
			channel.extra = epg;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Vector<EpgSchedule.EpgProgram> programs = epg.programs;
						activity.shortEpgAdapter.clear();
						int pos = 0;
						for (EpgSchedule.EpgProgram program : programs) {
							activity.shortEpgAdapter.add(program.startTime + " - " + program.title);
							pos += 1;
						}
						activity.shortEpgAdapter.notifyDataSetChanged();
						activity.shortEpgList.invalidate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (channel == currentChannel) {

					}
				}
			});
		}
	}

	/**
	 * Stretches the surface to fill its parent and moves focus to it from the list; if the info
	 * panel was hidden it is shown and the auto-hide poll starts.
	 */
	public final void enterFullscreen( ) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
		relativeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		relativeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		relativeParams.alignWithParent = true;
		relativeParams.leftMargin = 0;
		relativeParams.topMargin = 0;
		relativeParams.rightMargin = 0; 
		videoSurface.setLayoutParams(relativeParams);
		videoSurface.setFocusable(true);
		videoSurface.requestFocus();
		fullscreen = true;
		if (infoLayout.getVisibility() == View.VISIBLE) {
			lastTouchTime = SystemClock.uptimeMillis();
		} else {
			infoHidden = false;
			new Handler().postDelayed(hideInfoRunnable, 1000);
			lastTouchTime = SystemClock.uptimeMillis();
			infoLayout.setVisibility(View.VISIBLE );
		}
		HomeActivity.hideSystemUi(this);
	}

	/**
	 * Puts the surface back in the preview box of 520 x 293 dp at left 710 dp and top 70 dp,
	 * scaled by density, hides both panels and returns focus to the list at selectedIndex.
	 * Example: density 1.5 gives 780 x 439 px at (1065, 105).
	 */
	public final void exitFullscreen() {
		
		channelList.setSelection(selectedIndex);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) videoSurface.getLayoutParams();
		relativeParams.width = (int) (520 * dm.density);
		relativeParams.height = (int) (293 * dm.density);
		relativeParams.leftMargin = (int) (710 * dm.density);
		relativeParams.topMargin = (int) (70 * dm.density);
		infoLayout.setVisibility(View.GONE );
		hideEpgLayout();
		videoSurface.setLayoutParams(relativeParams);
		videoSurface.clearFocus();
		videoSurface.setFocusable(false);
		fullscreen = false;
		channelList.requestFocus();
		HomeActivity.hideSystemUi(this);
	}

	/**
	 * Setting destroyed first stops the refresh loop and any later onPostExecute work; the running
	 * task is cancelled and the player released.
	 */
	@Override
	public final void onDestroy() {
		destroyed = true;
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		downloadTask = null;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		autoPlay = true;
		if (player == null && currentChannel != null) {
			playChannel(currentChannel);
		}
	}

	/**
	 * Releases the player so that onResume rebuilds it, clears autoPlay so a link resolving
	 * meanwhile is not played, and closes the API session in the background.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		try {
			autoPlay = false;
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			new SessionCloseTask().execute(new Integer[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of nextChannel without paging: at index 0, or before any pick, the current channel is
	 * handed to zapTo again.
	 */
	public final void previousChannel() {
		try {
			Channel nextChannel = currentChannel;
			if (showingFavourites) {
				if (selectedIndex - 1 < 0) {
					nextChannel = currentChannel;
				} else {
					selectedIndex -= 1;
					nextChannel = channels.get(selectedIndex);
				}
			} else {
				if (selectedIndex - 1 < 0) {
					nextChannel = currentChannel;
				} else {
					selectedIndex -= 1;
					nextChannel = channels.get(selectedIndex);
				}
			}
			zapTo(nextChannel);
			if (fullscreen){
				if (infoLayout.getVisibility() == View.VISIBLE) {
					lastTouchTime = SystemClock.uptimeMillis();
				} else {
					infoHidden = false;
					new Handler().postDelayed(hideInfoRunnable, 1000);
					lastTouchTime = SystemClock.uptimeMillis();
					infoLayout.setVisibility(View.VISIBLE );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays one channel from its cmd string, keeping only what follows the first space ("abc def"
	 * becomes "def"; a leading space is left as is). Channels flagged useHttpTmpLink first resolve
	 * a temporary link on a background thread and become currentChannel only when that succeeds;
	 * others play at once.
	 */
	public final void playChannel(Channel channel) {
		if (channel == null) {
			return;
		}
		if (durationText != null)
		durationText.setVisibility(View.INVISIBLE );
		if (timeshiftLogo != null) {
			// An archive value other than "0" shows the timeshift icon.
			if (!channel.archive.equals("0")) {

					timeshiftLogo.setVisibility(View.VISIBLE);
				} else {
				timeshiftLogo.setVisibility(View.GONE);
			}
		}
		// Drops a pending reload so it cannot restart the previous channel after this one starts.
		handler.removeCallbacks(reloadRunnable);
		String url = channel.cmd;
		int spaceIndex = url.indexOf(" ");
		if (spaceIndex > 0) {
			url = url.substring(spaceIndex + 1);
		}
		if (channel.useHttpTmpLink) {
			viewingChannelName.setText(channel.name);
			channelNameText.setText(channel.number + ". " + channel.name);
			try {
				ImageRequest request;
				if (channel.logoUrl.isEmpty()) {
					request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
				} else {
					request = ImageLoader.with(this).load(channel.logoUrl);
					request.placeholder(R.drawable.placefinal2);
					request.error(R.drawable.placefinal2);
				}
				request.into(channelLogo, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread t = new Thread(new ChannelUrlLoader(ExoSmartTvPlayerActivity.this, url, channel));
			t.start();
		} else {
			playUrl(url);
			currentChannel = channel;
			viewingChannelName.setText(channel.name);
			channelNameText.setText(channel.number + ". " + channel.name);
			try {
				ImageRequest request;
				if (channel.logoUrl.isEmpty()) {
					request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
				} else {
					request = ImageLoader.with(this).load(channel.logoUrl);
					request.placeholder(R.drawable.placefinal2);
					request.error(R.drawable.placefinal2);
				}
				request.into(channelLogo, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (channel.extra == null || System.currentTimeMillis() - channel.extra.loadedAt.getTime() > 300000L) { // milliseconds, so 5 minutes
				Thread t = new Thread(new EpgLoader(ExoSmartTvPlayerActivity.this, "" + channel.channelId, channel));
				t.start();
			} else {
				showEpg(channel.extra);
			}
			try {
					// Reports the channel as watched on a background AsyncTask; failures are only
					// logged.
					new ChannelRangeLoadTask().execute(channel.channelId, channel.commandId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves a playable link for url through ApiClient.createLink, re-authenticating when no
	 * session exists or after a 403. On the UI thread, and only when the last status is 0, it
	 * plays the link, records the channel as currentChannel, fetches its guide and reports it
	 * watched.
	 */
	public final class ChannelUrlLoader implements Runnable {
		public String result;
		public ExoSmartTvPlayerActivity activity;
		public String url;
		public Channel channel;

		public ChannelUrlLoader(ExoSmartTvPlayerActivity activity, String url, Channel channel) {
			this.activity = activity;
			this.url = url;
			this.channel = channel;
		}

		@Override
		public void run() {
			result = "";
			boolean retry = false;
			int forbiddenCounter = 0;
			do {
				if (retry || PendingStreamHolder.pendingUrl == null) {
					PendingStreamHolder.pendingUrl = ApiClient.createSession();
					int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
					if (status == 2) {
						throw null;
					}
					if (status != 0) break;
				}
				result = ApiClient.createLink(PendingStreamHolder.pendingUrl, url);
				shortEpgRetries = 1;
				// An empty link is requested at most twice more, three calls per pass, and a 403
				// allows one further pass with a new session.
				while (result.isEmpty()) {
					result = ApiClient.createLink(PendingStreamHolder.pendingUrl, url);
					if (shortEpgRetries > 1) break;
					shortEpgRetries += 1;
				}
				retry = ApiClient.lastStatusCode == 403 && ++forbiddenCounter < 2;
			} while (retry);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On a nonzero status nothing is played and currentChannel keeps the previous
					// channel.
					if (ApiClient.lastStatusCode == 0) {
						activity.playUrl(result);
						activity.currentChannel = channel;
						Thread t = new Thread(new EpgLoader(activity, "" + channel.channelId, channel));
						t.start();
						try {
							new ChannelRangeLoadTask().execute(channel.channelId, channel.commandId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Passes channelId and then commandId to ApiClient.markWatched, in the order execute was given
	 * them.
	 */
	public final class ChannelRangeLoadTask extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(Integer... params) {
			try {
				ApiClient.markWatched(PendingStreamHolder.pendingUrl, params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Asks for the PIN before playing channels at lockedChannelIndex: an empty field or a wrong
	 * PIN shows a toast and keeps the dialog open, while text equal to AppConfig.serverPort plays
	 * the channel and closes the dialog.
	 */
	public final void showPinDialog() {
		try {
			final Dialog dialog = new Dialog(ExoSmartTvPlayerActivity.this);
			final View dialogView = getLayoutInflater().inflate(R.layout.lock_dialog, null);
			final EditText pinField = (EditText) dialogView.findViewById(R.id.lock_et);
			Button button1 = (Button) dialogView.findViewById(R.id.lock_ok_button);
			Button button2 = (Button) dialogView.findViewById(R.id.lock_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			try {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
						Toast.makeText(ExoSmartTvPlayerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
					} else if (pinField.getText().toString().equals(AppConfig.serverPort)) {
						final Channel channel = channels.get(lockedChannelIndex);
							playChannel(channel);

						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					} else {
						Toast.makeText(ExoSmartTvPlayerActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
					}
				}
			});
			button2.setOnClickListener(new LockDialogCancelListener(dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same PIN check, but a match loads the censored category into the list exactly as onCreate
	 * does for an open one, queuing page 0 when too little is cached; cancelling leaves the list
	 * without an adapter.
	 */
	public final void showCategoryLockDialog(final ChannelCategory category) {
		try {
			final Dialog dialog = new Dialog(ExoSmartTvPlayerActivity.this);
			final View dialogView = getLayoutInflater().inflate(R.layout.lock_dialog, null);
			final EditText pinField = (EditText) dialogView.findViewById(R.id.lock_et);
			Button button1 = (Button) dialogView.findViewById(R.id.lock_ok_button);
			Button button2 = (Button) dialogView.findViewById(R.id.lock_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			try {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			button1.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
						Toast.makeText(ExoSmartTvPlayerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
					} else if (pinField.getText().toString().equals(AppConfig.serverPort)) {
						if (channelAdapter == null) channelAdapter = new ChannelAdapter(ExoSmartTvPlayerActivity.this);
						channelAdapter.setCategory(category);
						if (category.id.equalsIgnoreCase("*")) {
							if (category != null && ContentCache.pendingItems.size() > 0) channels.addAll(ContentCache.pendingItems);
						} else {
							if (category != null && category.channels.size() > 0) channels.addAll(category.channels);
						}
						final int position1;
						boolean download1 = category.id.equalsIgnoreCase("*") ? ContentCache.pendingItems.size() < category.limit : (category.position == 0 || category.channels.size() < category.limit);
						if (download1) {
							position1 = 0;
							queueDownload(category, position1, position1 + 1);
						}
						channelAdapter.notifyDataSetChanged();
						channelList.setAdapter(channelAdapter);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					} else {
						Toast.makeText(ExoSmartTvPlayerActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
					}
				}
			});
			button2.setOnClickListener(new ChannelLockCancelListener(dialog));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the API session held in PendingStreamHolder.pendingUrl on a background thread; errors
	 * are only logged.
	 */
	public final class SessionCloseTask extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(Integer... params) {
			try {
				ApiClient.closeSession(PendingStreamHolder.pendingUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Reloads ContentCache.channelIndexes, the favourite ids that getView checks for the favourite
	 * icon; "yes" in any case also refreshes channelAdapter, which must exist by then.
	 */
	public final void updateFavouriteChIdsList(String notifyAdapter) {
		try {
			if (favourites != null) {
				ContentCache.channelIndexes.clear();
				ContentCache.channelIndexes.addAll(favourites.getChannelIds(AppConfig.signature));
			}
			if (notifyAdapter.equalsIgnoreCase("yes")) {
				Log.d("StalkerProtocol", "updateFavouriteChIdsList: called... " + ContentCache.channelIndexes.size());
				channelAdapter.notifyDataSetChanged();
				channelList.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists a category with paging: getCount reports category.position, the full count, while only
	 * loaded entries sit in category.channels, or in ContentCache.pendingItems for id "*". Rows
	 * past the loaded part queue their page and show "Loading..." until onPostExecute notifies the
	 * adapter.
	 */
	public final class ChannelAdapter extends BaseAdapter {
		public LayoutInflater inflater;
		public ChannelCategory category;

		public ChannelAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Also sets currentCategory, which nextChannel uses for paging.
		 */
		public void setCategory(ChannelCategory category) {
			this.category = category;
			currentCategory = category;
		}

		@Override
		public int getCount() {
			return category.position;
		}

		@Override
		public Object getItem(int position) {
			if (position < 0) {
				return null;
			}
			if (category.id.equalsIgnoreCase("*")) {
				if (position < ContentCache.pendingItems.size()) {
					return ContentCache.pendingItems.get(position);
				}
				if (position < category.position) {
					// The page number is position / limit: with limit 14, position 30 queues page
					// 2 as (2, 3), and null is returned until it arrives.
					int startIndex = position / category.limit;
					queueDownload(category, startIndex, startIndex + 1);
					return null;
				}
				return ContentCache.pendingItems.get(position);
			} else {
				if (position < category.channels.size()) {
					return category.channels.get(position);
				}
				if (position < category.position) {
					int startIndex = position / category.limit;
					queueDownload(category, startIndex, startIndex + 1);
					return null;
				}
				return category.channels.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View listViewRow, ViewGroup listView) {
			if (listViewRow == null) {
				listViewRow = inflater.inflate(R.layout.text_item4, listView, false);
			}
			TextView rowText = (TextView) listViewRow.findViewById(R.id.chan_name);
			TextView rowNumber = (TextView) listViewRow.findViewById(R.id.chan_number);
			ImageView rowLogo = (ImageView) listViewRow.findViewById(R.id.chan_logo);
			ImageView timeshiftLogo = (ImageView) listViewRow.findViewById(R.id.timeshift_clock);
			ImageView lockLogo = (ImageView) listViewRow.findViewById(R.id.movie_lock);
			ImageView favIcon = (ImageView) listViewRow.findViewById(R.id.fav_icon);
			if (category.id.equalsIgnoreCase("*")) {
				if (position < ContentCache.pendingItems.size() || position >= category.position) {
					Channel channel = ContentCache.pendingItems.get(position);
					rowText.setText(channel.name);

					if (channel.number != null && !channel.number.isEmpty()) {
						rowNumber.setVisibility(View.VISIBLE);
						rowNumber.setText("" + channel.number);
					}
					if (!channel.archive.equals("0")) {

						timeshiftLogo.setVisibility(View.VISIBLE);
					} else {
						timeshiftLogo.setVisibility(View.GONE);
					}
					try {
						ImageRequest request;
						if (channel.logoUrl.isEmpty()) {
							request = ImageLoader.with(ExoSmartTvPlayerActivity.this).loadResource(R.drawable.placefinal2);
						} else {
							request = ImageLoader.with(ExoSmartTvPlayerActivity.this).load(channel.logoUrl);
							request.placeholder(R.drawable.placefinal2);
						}
						request.into(rowLogo, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (channel.locked) {
						lockLogo.setVisibility(View.VISIBLE);
					} else {
						lockLogo.setVisibility(View.GONE);
					}
					// The icon follows ContentCache.channelIndexes, so updateFavouriteChIdsList
					// must run before a refresh for a favourite change to show.
					if (favourites != null) {
						if (ContentCache.channelIndexes != null && !ContentCache.channelIndexes.isEmpty() && ContentCache.channelIndexes.contains(channel.channelId)) {
							favIcon.setVisibility(View.VISIBLE);
						} else {
							favIcon.setVisibility(View.GONE);
						}
					} else {
						favIcon.setVisibility(View.GONE);
					}
				} else {
					int startIndex = position / category.limit;
					queueDownload(category, startIndex, startIndex + 1);
					rowText.setText("Loading...");
				}
			} else {
				// Same row rendering as the "*" branch above, reading category.channels instead of
				// pendingItems.
				if (position < category.channels.size() || position >= category.position) {
					Channel channel = category.channels.get(position);
					rowText.setText(channel.name);
					if (channel.number != null && !channel.number.isEmpty()) {
						rowNumber.setVisibility(View.VISIBLE);
						rowNumber.setText("" + channel.number);
					}
					if (!channel.archive.equals("0")) {

						timeshiftLogo.setVisibility(View.VISIBLE);
					} else {
						timeshiftLogo.setVisibility(View.GONE);
					}
					try {
						ImageRequest request;
						if (channel.logoUrl.isEmpty()) {
							request = ImageLoader.with(ExoSmartTvPlayerActivity.this).loadResource(R.drawable.placefinal2);
						} else {
							request = ImageLoader.with(ExoSmartTvPlayerActivity.this).load(channel.logoUrl);
							request.placeholder(R.drawable.placefinal2);
						}
						request.into(rowLogo, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (channel.locked) {
						lockLogo.setVisibility(View.VISIBLE);
					} else {
						lockLogo.setVisibility(View.GONE);
					}
					if (favourites != null) {
						if (ContentCache.channelIndexes != null && !ContentCache.channelIndexes.isEmpty() && ContentCache.channelIndexes.contains(channel.channelId)) {
							favIcon.setVisibility(View.VISIBLE);
						} else {
							favIcon.setVisibility(View.GONE);
						}
					} else {
						favIcon.setVisibility(View.GONE);
					}
				} else {
					int startIndex = position / category.limit;
					queueDownload(category, startIndex, startIndex + 1);
					rowText.setText("Loading...");
				}
			}
			return listViewRow;
		}
	}

}
