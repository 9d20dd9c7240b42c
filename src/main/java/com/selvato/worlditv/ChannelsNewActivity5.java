/*
 * Runs a live TV screen: a channel list next to a small video window that can go fullscreen, with
 * now/next guide text, a progress bar for the current program, and favourites. Channel pages come
 * from the server through ApiClient by way of a queue that runs one load at a time (queueDownload,
 * startNextDownload, ChannelLoadTask), and that queue appends to channels and ContentCache; the
 * list adapter queues missing pages as their rows are drawn. playChannel either plays a channel's
 * command at once or first resolves a temporary link on a worker thread, then loads guide data and
 * reports the channel as watched. Worker threads hand results back through runOnUiThread, where
 * requestedChannel and currentChannel decide whether a late result is still wanted. A loop that
 * runs every 5 s refreshes the program progress until onDestroy sets isDestroyed.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

import app.db.FavTvChannelsDatabase;
import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.CancelDialogClickListener;
import app.ui.Channel;
import app.ui.ChannelAdapter;
import app.ui.ChannelCategory;
import app.ui.ChannelsNewFinishListener;
import app.ui.ContentCache;
import app.ui.FavoriteToggleClickListener;
import app.ui.PendingStreamHolder;
import app.ui.TvGuideClickListener;
import app.ui.ChannelDismissClickListener;
import loader.BackgroundLoader;
import targets.DrawableTarget;
import compat.ColorResolver;
import imaging.ImageLoader;
import imaging.ImageRequest;
import app.util.TimeFormatter;

/**
 * Nearly every method assumes onCreate has already bound the views; the loaders and listeners
 * started there call back into the fields below on the UI thread.
 */
public class ChannelsNewActivity5 extends Activity {

	/**
	 * Channels of the list now shown, indexed by list position, selectedIndex and lockedIndex. A
	 * category or favourites switch refills it, and ChannelLoadTask appends pages to it from a
	 * worker thread; Vector's methods are synchronized.
	 */
	public Vector<Channel> channels = new Vector<Channel>();
	
	public LinearLayout channelInfoLayout;
	public TextView channelNameText;
	public TextView channelProgramText;
	public TextView epgCurProgram;
	public TextView epgCurProgramDesc;
	public TextView currentProgramTimeText;
	public TextView nextProgramText;
	public TextView nextProgramTimeText;
	public LinearLayout epgLayout;
	
	public ListView channelList;
	public ArrayAdapter<String> shortEpgAdapter;
	public ListView shortEpgList;
	
	/**
	 * The channel last handed to the player; reloadRunnable replays it, showEpg's progress reads
	 * its guide, and EpgDisplayLoader only updates the views while its channel is this one.
	 */
	public Channel currentChannel;
	/**
	 * Row last highlighted in the list; the weekly guide key passes it to EPGOfWeekActivity.
	 */
	public Channel selectedChannel;
	/**
	 * Last channel passed to playChannel. For temporary links it runs ahead of currentChannel
	 * until the link resolves, and StreamUrlLoader drops any result for another channel.
	 */
	private Channel requestedChannel;
	/**
	 * Index into channels of the channel being played, set by a row click and moved by playNext
	 * and playPrevious; -1 until the first click, so the first playNext goes to index 0.
	 */
	public int selectedIndex = -1;
	public boolean isFavouriteMode = false;

	public RelativeLayout topLayout;
	
	public ImageView channelLogo;
	public IjkVideoView videoView;
	public TextView viewingChannelText;
	public TextView viewingProgramText;
	public TextView viewingDescText;
	public TextView resolutionText;
	public TextView categoryText;
	public TextView durationText;
	public ChannelListAdapter channelAdapter;
	public ChannelAdapter favouritesAdapter;
	public ChannelCategory currentCategory;
	public int initialCategoryPos = 0;
	public String categoryName = "";
	public boolean isFullscreen;
	/**
	 * Retry counters for createLink, the first category's page and a category page; as fields they
	 * are shared by every running loader of the same kind.
	 */
	public int streamRetries = 1;
	public int categoryRetries = 1;
	public int programRetries = 1;
	/**
	 * Row of a locked channel waiting for its PIN; showPinDialog plays channels.get(lockedIndex)
	 * when the PIN matches.
	 */
	public int lockedIndex = 0;
	
	/**
	 * Display size, snapped in onCreate to 1920x1080 or 1280x720 when close to those; static, so
	 * every instance sees the latest values.
	 */
	public static int screenWidth, screenHeight;
	public TimeFormatter timeCalculator;
	
	public FavTvChannelsDatabase favouritesStore;
	
	/**
	 * Created while the activity is constructed on the main thread, so it posts to the main
	 * looper. reloadRunnable is only ever posted through this instance, so removeCallbacks here
	 * cancels every pending reload.
	 */
	public Handler handler = new Handler();
	
	/**
	 * Set by the player's error listener and cleared by playChannel; while set, a completion event
	 * queues no reload.
	 */
	public boolean hasError;

	/**
	 * Restarts currentChannel. It is posted 20 s after buffering starts, 4 s after an error and
	 * 200 ms after a clean completion, and removed when rendering starts, buffering ends, a new
	 * channel is played or the activity is destroyed.
	 */
	public Runnable reloadRunnable = new Runnable() {
		
		@Override
		public void run() {
			playChannel(currentChannel);
		}
	};

	public ImageView timeshiftLogo;
	
	public String resolution;
	
	/**
	 * True from startNextDownload until ChannelLoadTask.onPostExecute; while true, queueDownload
	 * only queues and the next range waits.
	 */
	public boolean isLoading;
	
	public SeekBar progressBar;
	public SeekBar secondProgressBar;
	
	public ChannelLoadTask channelLoadTask;

	/**
	 * Length of the current program in milliseconds (the guide's duration times 1000), written by
	 * showEpg and epgUpdateRunnable.
	 */
	public long programDuration;
	
	/**
	 * Has two paths. A channel flagged useHttpTmpLink first gets a fresh link on a StreamUrlLoader
	 * thread, and currentChannel changes only when that link arrives. Any other channel plays its
	 * command at once, becomes currentChannel, shows cached or newly fetched guide data and is
	 * reported as watched via ChannelDataTask. A null channel is ignored.
	 */
	public final void playChannel(Channel channel) {
		if (channel == null) 
			return;
		// Recorded before any other work, so a StreamUrlLoader still running for an earlier
		// channel finds its result stale.
		requestedChannel = channel;
		if (durationText != null)
			durationText.setVisibility(View.INVISIBLE);

		if (timeshiftLogo != null) {
			// An archive value other than "0" shows the timeshift logo; archive must not be null.
			if (!channel.archive.equals("0")) {
				timeshiftLogo.setVisibility(View.VISIBLE);
			} else {
				timeshiftLogo.setVisibility(View.GONE);
			}
		}
		
		// Cancels a pending automatic reload so it cannot restart the previous channel after the
		// switch.
		handler.removeCallbacks(reloadRunnable);
		hasError = false;
		
		String url = channel.cmd;
		
		// Only the text after the first space is used, e.g. "abc def" becomes "def"; with no
		// space, or a space at index 0, the command is used whole.
		int spaceix = url.indexOf(" ");
		if (spaceix > 0) {
			url = url.substring(spaceix+1);
		}
		
		// Labels and logo are set now, but playback and currentChannel wait for the worker thread,
		// which passes the trimmed command to createLink.
		if (channel.useHttpTmpLink) {
			viewingChannelText.setText(channel.name);
			channelNameText.setText(channel.number + ". "+ channel.name);
			
			try {
				ImageRequest request;
				// An empty logoUrl loads the bundled placeholder; a URL shows the placeholder
				// while loading and on failure. Loader exceptions are only logged.
				if (channel.logoUrl.isEmpty()) {
					request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
				} else {
					request = ImageLoader.with(this).loadUrl(channel.logoUrl);
					request.placeholder(R.drawable.placefinal2);
					request.error(R.drawable.placefinal2);
				}
				request.into(channelLogo, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			new Thread(new StreamUrlLoader(this, url, channel)).start();
		} else {

			if (videoView.isPlaying())
				videoView.f();
	
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
			headers.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
			videoView.setVideoURI(Uri.parse(url), headers);
	        videoView.start();
	        
			// From here on, reloadRunnable, showEpg's progress and guide results are tied to this
			// channel.
			currentChannel = channel;
			viewingChannelText.setText(channel.name);
			channelNameText.setText(channel.number + ". "+ channel.name);
			
			try {
				ImageRequest request;
				if (channel.logoUrl.isEmpty()) {
					request = ImageLoader.with(this).loadResource(R.drawable.placefinal2);
				} else {
					request = ImageLoader.with(this).loadUrl(channel.logoUrl);
					request.placeholder(R.drawable.placefinal2);
					request.error(R.drawable.placefinal2);
				}
				request.into(channelLogo, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Guide data cached on the channel is reused when it was loaded at most 5 * 60 * 1000
			// = 300000 ms (5 minutes) ago. Older or missing data is fetched on a thread and shown
			// only if the channel is still current then.
			if (channel.extra != null) {
				long diff = System.currentTimeMillis() - channel.extra.loadedAt.getTime();
				if (diff <= 5 * 60 * 1000) {
					showEpg(channel.extra);
			    } else {
			    	new Thread(new EpgDisplayLoader(this, ""+channel.channelId, channel)).start();
			    }
			} else {
				new Thread(new EpgDisplayLoader(this, ""+channel.channelId, channel)).start();
			}

			try {
				// Reports the channel to the server in the background; failures are only logged.
				new ChannelDataTask().execute(channel.channelId, channel.commandId);
			}catch(Exception e){
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Moves selectedIndex one step down the list and plays that entry. At the last loaded entry
	 * the index stays put, channel remains currentChannel, and the current channel is started
	 * again.
	 */
	public final void playNext() {
		try {
			Channel channel = currentChannel;
			if (isFavouriteMode) {
				if ((selectedIndex + 1) < channels.size()) {
					selectedIndex++;
					videoView.f();
					channel = channels.get(selectedIndex);
				}
			} else {
				if ((selectedIndex + 1) < channels.size()) {
					selectedIndex++;

					// In a category, reaching the last loaded row while more channels exist
					// (position is the category's total) queues the next page. E.g. limit 10, 20
					// loaded, total 50: moving to index 19 gives p = 20 / 10 = 2 and queues range
					// 2 to 3.
					if (channels.size() < currentCategory.position) {
						if ((selectedIndex + 1) == channels.size()) {
							int p = (selectedIndex + 1) / currentCategory.limit;
							queueDownload(currentCategory, p, p+1);
						}
					}

					videoView.f();
					channel = channels.get(selectedIndex);
				}
			}
			playChannel(channel);
			
			// In fullscreen the info panel is kept up for at least 5 s more. A fresh lastTouchTime
			// restarts hideControlsRunnable's countdown, and if the panel was hidden a new 1 s
			// polling chain is started.
			if (isFullscreen) {
				if (channelInfoLayout.getVisibility() == View.VISIBLE) {
					lastTouchTime = SystemClock.uptimeMillis();
				} else {
					controlsHidden = false;
					Handler handler = new Handler();
					handler.postDelayed(hideControlsRunnable, 1000);
					lastTouchTime = SystemClock.uptimeMillis();
					channelInfoLayout.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Mirror of playNext towards index 0, except that it never queues pages; at index 0 the
	 * current channel is started again.
	 */
	public final void playPrevious() {
		try {
			Channel channel = currentChannel;
			if (isFavouriteMode) {
				if (selectedIndex - 1 < 0) {
					//currently there is no previous favourite
				} else {
					selectedIndex--;
					videoView.f();
					channel = channels.get(selectedIndex);
				}
			} else {
				if (selectedIndex - 1 < 0) {
					//currently there is no previous
				} else {
					selectedIndex--;
					videoView.f();
					channel = channels.get(selectedIndex);
				}
			}
			playChannel(channel);
			
			if (isFullscreen) {
				if (channelInfoLayout.getVisibility() == View.VISIBLE) {
					lastTouchTime = SystemClock.uptimeMillis();
				} else {
					controlsHidden = false;
					Handler handler = new Handler();
					handler.postDelayed(hideControlsRunnable, 1000);
					lastTouchTime = SystemClock.uptimeMillis();
					channelInfoLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Uptime in ms of the last action that should keep the fullscreen info panel visible.
	 */
	public long lastTouchTime;
	/**
	 * When true, hideControlsRunnable stops rescheduling itself; the menuWidth key sets it so
	 * panels opened there stay up.
	 */
	public boolean controlsHidden = false;
	
	/**
	 * Polls once a second. After more than 5000 ms without a new lastTouchTime it hides the info
	 * panel and the guide layout and ends the chain; otherwise it posts itself again unless
	 * controlsHidden is set. E.g. last touch at uptime 10000 and a run at 15001 hides the panel.
	 */
	public Runnable hideControlsRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				long uptime = SystemClock.uptimeMillis();
				if (uptime - lastTouchTime > 5000) {
					controlsHidden = true;
					if (channelInfoLayout != null)
						channelInfoLayout.setVisibility(View.GONE);
					hideChannelInfo();
				} else {
					if (!controlsHidden) {
						Handler handler = new Handler();
						handler.postDelayed(hideControlsRunnable, 1000);
					}
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	};
	
	/**
	 * Resolves a channel's temporary stream link on a worker thread, signing in again when there
	 * is no session or after a 403. It then plays the link on the UI thread if the channel is
	 * still the one requested.
	 */
	public final class StreamUrlLoader implements Runnable {
		public String resolvedLink;
		public ChannelsNewActivity5 activity;
		public String streamUrl;
		public Channel channel;
		
		public StreamUrlLoader(ChannelsNewActivity5 activity, String url, Channel channel) {
			this.activity = activity;
			this.streamUrl = url;
			this.channel = channel;
		}

		@Override
		public void run() {
			resolvedLink = "";
			int forbiddenCount = 0;
			boolean shouldRetry = false;
			do {
				// A session is created on first use or after a 403. An authenticate result of 2
				// throws on this worker thread; any other non-zero result leaves the loop with an
				// empty link.
				if (shouldRetry || PendingStreamHolder.pendingUrl == null) {
					PendingStreamHolder.pendingUrl = ApiClient.createSession();
					int relogResult = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
					if (relogResult == 2)
						throw new NullPointerException();
					if (relogResult != 0)
						break;
				}
				
				// createLink runs at most three times per pass while the result stays empty: once
				// here, then twice in the loop as streamRetries goes from 1 to 2 and then exceeds
				// 1.
				resolvedLink = ApiClient.createLink(PendingStreamHolder.pendingUrl, streamUrl);
				
				streamRetries = 1;
				while (resolvedLink.isEmpty()) {
					resolvedLink = ApiClient.createLink(PendingStreamHolder.pendingUrl, streamUrl);
					if (streamRetries > 1) {
						break;
					}
					streamRetries++;
				}
				// Allows one retry after a 403: forbiddenCount becomes 1 (1 < 2, retry), then 2
				// (stop).
				if (ApiClient.lastStatusCode == 403 && ++forbiddenCount < 2)
					shouldRetry = true;
				else
					shouldRetry = false;
			} while (shouldRetry);

			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ChannelsNewActivity5 activity = StreamUrlLoader.this.activity;
					Channel target = StreamUrlLoader.this.channel;
					if (target != activity.requestedChannel)
						return;
					String streamUrl = resolvedLink;
					if (activity.videoView.isPlaying())
						activity.videoView.f();
					
					// Plays only when this channel is still the one last asked for and the last
					// portal request reported status 0. Otherwise nothing is played and
					// currentChannel keeps its old value.
					if (ApiClient.lastStatusCode == 0) {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
						headers.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
						activity.videoView.setVideoURI(Uri.parse(streamUrl), headers);
				        activity.videoView.start();
				        
				        // On this path currentChannel changes only here, so until then
				        // reloadRunnable still replays the previous channel.
				        activity.currentChannel = target;
				        // Guide data is always fetched again here, without the 5-minute cache
				        // check of the direct path.
				        new Thread(activity.new EpgDisplayLoader(activity, ""+target.channelId, target)).start();

				        try {
							new ChannelDataTask().execute(target.channelId, target.commandId);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			});

		}
		
	}
	
	/**
	 * Starts the head of pendingDownloads unless a load is running. The item stays at the head
	 * while it loads, so queueDownload still counts it as a duplicate; onPostExecute removes it
	 * and calls back here for the next one.
	 */
	public final void startNextDownload() {
		if (!pendingDownloads.isEmpty() && !isLoading) {
			DownloadItem item = pendingDownloads.get(0);
			isLoading = true;
			// Marks the previous task so its retry loop ends after its current pass.
			if (channelLoadTask != null) {
				channelLoadTask.cancelled = true;
			}
			channelLoadTask = new ChannelLoadTask(this, item.category, item.rangeStart, item.rangeEnd);
			channelLoadTask.execute();
		}
	}

	/**
	 * Queue of ranges to load, in order; index 0 is the range loading now or about to load.
	 */
	public ArrayList<DownloadItem> pendingDownloads = new ArrayList<DownloadItem>();
	
	/**
	 * Appends a range unless an equal one is already queued, then tries to start loading. Repeated
	 * calls for the same unloaded row, as getView makes while drawing, add nothing; the range
	 * start is the page index pos / limit.
	 */
	public final void queueDownload(ChannelCategory category, int rangeStart, int rangeEnd) {
		DownloadItem item = new DownloadItem(category, rangeStart, rangeEnd);
		boolean found = false;
		for (DownloadItem it : pendingDownloads) {
			if (it.equals(item)) {
				found = true;
				Log.d("downloads", "found same download item "+rangeStart+" "+ rangeEnd);
				break;
			}
		}
		if (!found)
			pendingDownloads.add(item);
		startNextDownload();
	}


	/**
	 * Sends markWatched with ids[0] as the channel id and ids[1] as the command id over the shared
	 * session; the result is ignored.
	 */
	public final class ChannelDataTask extends AsyncTask<Integer, String, String>{
		@Override
		public String doInBackground(Integer... ids) {
			try {
				ApiClient.markWatched(PendingStreamHolder.pendingUrl, ids[0], ids[1]);
			} catch(Exception e){
				e.printStackTrace();
			}
			return "";
		}	
	}
	
	/**
	 * PIN gate for a censored category. On a match it adds the category's cached channels to
	 * channels, queues the first range when fewer than limit are cached, binds the adapter and
	 * closes. Cancel only closes the dialog and leaves the list as it was.
	 */
	public final void showCategoryPinDialog(final ChannelCategory category) {
		try {
			final Dialog dialog = new Dialog(this);
			View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);
			final EditText pinField = (EditText) view.findViewById(R.id.lock_et);
			Button okButton = (Button) view.findViewById(R.id.lock_ok_button);
			Button cancelButton = (Button) view.findViewById(R.id.lock_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			try {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {	e.printStackTrace(); }
			
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Empty input and a wrong PIN both only show a toast and leave the dialog
					// open. The entered text is compared exactly with AppConfig.serverPort.
					if (pinField.getText().toString().equals("") || pinField.getText() == null) {
						Toast.makeText(ChannelsNewActivity5.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
					} else {
						String pin = AppConfig.serverPort;
						if (pinField.getText().toString().equals(pin)) {
							if (channelAdapter == null) {
								channelAdapter = new ChannelListAdapter(ChannelsNewActivity5.this);
							}
							channelAdapter.setCategory(category);
							// "*" is the all-channels category; its rows live in
							// ContentCache.pendingItems, not in category.channels.
							if (category.id.equalsIgnoreCase("*")) {
								if (category != null && ContentCache.pendingItems.size() > 0)
									channels.addAll(ContentCache.pendingItems);
							} else {
								if (category != null && category.channels.size() > 0)
									channels.addAll(category.channels);
							}
							// E.g. with limit 10 and 4 cached rows, range 0 to 1 is queued. A
							// non-"*" category with position 0 queues it even when rows are
							// cached.
							if (category.id.equalsIgnoreCase("*")) {
								if (ContentCache.pendingItems.size() < category.limit) {
									queueDownload(category, 0, 1);
								}
							} else {
								if (category.position == 0 || category.channels.size() < category.limit) {
									queueDownload(category, 0, 1);
								}
							}
							// setAdapter makes the list read getCount again, which is
							// category.position.
							channelAdapter.notifyDataSetChanged();
							channelList.setAdapter(channelAdapter);
							if (dialog.isShowing())
								dialog.dismiss();
						} else {
							Toast.makeText(ChannelsNewActivity5.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			cancelButton.setOnClickListener(new LockDialogCancelListener(dialog));
			
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PIN gate for a locked channel. A match plays channels.get(lockedIndex), which the row click
	 * set just before; an empty or wrong entry keeps the dialog open.
	 */
	public final void showPinDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			View view = getLayoutInflater().inflate(R.layout.lock_dialog, null);
			final EditText pinField = (EditText) view.findViewById(R.id.lock_et);
			Button okButton = (Button) view.findViewById(R.id.lock_ok_button);
			Button cancelButton = (Button) view.findViewById(R.id.lock_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			try {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {	e.printStackTrace(); }
			
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (pinField.getText().toString().equals("") || pinField.getText() == null) {
						Toast.makeText(ChannelsNewActivity5.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
					} else {
						String pin = AppConfig.serverPort;
						if (pinField.getText().toString().equals(pin)) {
							Channel channel = channels.get(lockedIndex);
							playChannel(channel);

							if (dialog.isShowing())
								dialog.dismiss();
						} else {
							Toast.makeText(ChannelsNewActivity5.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			
			cancelButton.setOnClickListener(new LockCancelListener(dialog));
			
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches EPG for one channel on a worker thread, caches it in channel.extra and, while the
	 * channel is still currentChannel, passes it to showEpg on the UI thread. A null result leaves
	 * the cache and the views unchanged.
	 */
	public final class EpgDisplayLoader implements Runnable {

		public EpgSchedule epg;
		public ChannelsNewActivity5 activity;
		public String channelId;
		public Channel channel;

		public EpgDisplayLoader(ChannelsNewActivity5 activity, String channelId, Channel channel) {
			this.activity = activity;
			this.channelId = channelId;
			this.channel = channel;
		}

		@Override
		public void run() {
			epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);
			if (epg == null) 
				return;
			channel.extra = epg;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (channel == getActivity().currentChannel)
						getActivity().showEpg(epg);
				}
			});
		}
		private ChannelsNewActivity5 getActivity() {
			return ChannelsNewActivity5.this;
		}
	}

	/**
	 * Fetches guide data for the highlighted row, caches it in channel.extra and fills the short
	 * guide list with every program as "start - title". It does not check which row is highlighted
	 * now, so the list shows whichever fetch finishes last.
	 */
	public final class EpgListLoader implements Runnable {

		public EpgSchedule epg;
		public ChannelsNewActivity5 activity;
		public String channelId;
		public Channel channel;

		public EpgListLoader(ChannelsNewActivity5 activity, String channelId, Channel channel) {
			this.activity = activity;
			this.channelId = channelId;
			this.channel = channel;
		}

		@Override
		public void run() {
			epg = ApiClient.getShortEpg(PendingStreamHolder.pendingUrl, channelId);
			if (epg == null) 
				return;
			channel.extra = epg;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ChannelsNewActivity5 target = getActivity();
					try {
						Vector<EpgSchedule.EpgProgram> programs = epg.programs;
						// Cleared first, so rows of the previously highlighted channel do not
						// remain.
						target.shortEpgAdapter.clear();
						for (EpgSchedule.EpgProgram program : programs) {
							target.shortEpgAdapter.add(program.startTime + " - " + program.title);
						}
						target.shortEpgAdapter.notifyDataSetChanged();
						target.shortEpgList.invalidate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		private ChannelsNewActivity5 getActivity() {
			return ChannelsNewActivity5.this;
		}
	}

	public String programStartText;
	public String nowTimeText;
	
	/**
	 * Writes the first program of epg as now playing and the second as next, lists those two in
	 * the short guide, and returns the first one's "start - end     title" text, or null when
	 * there are no programs. The progress part reads currentChannel.extra rather than epg, so it
	 * always reflects the playing channel.
	 */
	public final String showEpg(EpgSchedule epg) {
		//pre fill view with current program epg info
		String cProgram = null;
		String cProgramTimeFormatted = null;
		String fullName = null;
		String cProgramDesc = null;
		String nextProgram = null;
		String nextProgramTimeFormatted = null;
		Vector<EpgSchedule.EpgProgram> programs = epg.programs;
		int cnt = 0;
		shortEpgAdapter.clear();
		// Stops after two programs (cnt 0 and 1).
		for (EpgSchedule.EpgProgram program : programs) {
			if (cnt > 1)
				break;
			shortEpgAdapter.add(program.startTime + " - " + program.title);
			if (0 == cnt) {
				cProgram = program.title;
				fullName = program.startTime + " - " + program.endTime+"     "+program.title;
				cProgramTimeFormatted = program.startTime + " - " + program.endTime;
				cProgramDesc = program.description;
			}
			if (1 == cnt) {
				nextProgram = program.title;
				nextProgramTimeFormatted = program.startTime + " - " + program.endTime;
			}
			cnt++;
		}
		shortEpgAdapter.notifyDataSetChanged();
		shortEpgList.invalidate();
		// With a view missing or no current program, the texts are cleared and both bars reset to
		// 0.
		if (epgCurProgram != null && channelProgramText != null && currentProgramTimeText != null && cProgram != null && cProgramTimeFormatted != null) {
			channelProgramText.setText(cProgram);
			currentProgramTimeText.setText(cProgramTimeFormatted);
			epgCurProgram.setText(cProgram);
		}else{
			channelProgramText.setText("");
			currentProgramTimeText.setText("");
			epgCurProgram.setText("");
			if(progressBar != null){
				progressBar.setProgress(0);
			}
			if(secondProgressBar != null){
				secondProgressBar.setProgress(0);
			}
			
		}

		if (nextProgramText != null && nextProgramTimeText != null && nextProgram != null && nextProgramTimeFormatted != null) {
			nextProgramText.setText(nextProgram);
			nextProgramTimeText.setText(nextProgramTimeFormatted);
		}else{
			
			nextProgramText.setText("");
			nextProgramTimeText.setText("");
		}				

		if (viewingProgramText != null && fullName != null) {
			viewingProgramText.setText(fullName);
		}else{
			
			viewingProgramText.setText("");
		}	
		
		if (epgCurProgramDesc != null && viewingDescText != null && cProgramDesc != null) {
			viewingDescText.setText(cProgramDesc);
			epgCurProgramDesc.setText(cProgramDesc);
		}else{
			
			viewingDescText.setText("");
			epgCurProgramDesc.setText("");
		}	
	
	    int percentage = 0;
	    try {
	    	// Without a playing channel or with an empty guide there is no progress; the texts set
	    	// above stay.
	    	if (currentChannel == null)
	    		return fullName;
	    	EpgSchedule schedule = currentChannel.extra;
	    	if (schedule == null || schedule.programs.isEmpty())
	    		return fullName;
	    	
			Calendar cal = Calendar.getInstance(); 
			// Both times are "hh:mm aa" strings parsed onto the same day, so only clock times
			// count; 12 AM parses to hour 0.
			programStartText = String.valueOf(currentChannel.extra.programs.get(0).startTimeLabel);
			nowTimeText = timeFormat.format(cal.getTime());
			
	    	Date startDate = timeFormat.parse(programStartText);
			Date nowDate = timeFormat.parse(nowTimeText);

			// Worked example: start 11:30 PM, now 12:15 AM gives start - now = 23 h 15 min = 83700
			// s, and 86400 - 83700 = 2700 s, i.e. 45 minutes elapsed.
			if (( (programStartText.contains("PM") ) || (programStartText.contains("pm"))) && ( (nowTimeText.contains("AM") ) || ( nowTimeText.contains("am") ) )){
				// the program started before midnight, so a whole day is added
				long secondsDifference = (startDate.getTime() - nowDate.getTime());

				int hours = (int) ( (secondsDifference) / (1000 * 60 * 60));
				int minutes2 = (int) ( (secondsDifference) / (1000 * 60) ) % 60;
				int seconds2 = (int) ( (secondsDifference) / (1000) ) % 60;
			
				long hoursToSeconds = TimeUnit.HOURS.toSeconds(hours);
				long minutesToSeconds = TimeUnit.MINUTES.toSeconds(minutes2);

				long total = hoursToSeconds + minutesToSeconds + seconds2;	
			    long daySeconds = 86400 - total;
                // duration is multiplied by 1000 and later shown with toMinutes, so it is read as
                // seconds: 3600 gives 3600000 ms and "60 Min".
                programDuration = currentChannel.extra.programs.get(0).duration * 1000;

				// Elapsed time and length, both in ms, go to TimeFormatter, and its result sets
				// both bars, whose maximum is 100.
				percentage = timeCalculator.getProgressPercentage(daySeconds*1000, programDuration);

			}else{
			
				// Same half of the day, or AM to PM: elapsed = now - start, e.g. 08:00 PM to 08:20
				// PM gives 1200 s. Splitting into hours, minutes and seconds and summing gives the
				// same seconds back.
				long secondsDifference = (nowDate.getTime() - startDate.getTime());
					
				int hours = (int) ( (secondsDifference) / (1000 * 60 * 60));
				int minutes2 = (int) ( (secondsDifference) / (1000 * 60) ) % 60;
				int seconds2 = (int) ( (secondsDifference) / (1000) ) % 60;
			
				long hoursToSeconds = TimeUnit.HOURS.toSeconds(hours);
				long minutesToSeconds = TimeUnit.MINUTES.toSeconds(minutes2);
				long secondsToSeconds = seconds2;
				
			    long total = hoursToSeconds + minutesToSeconds + secondsToSeconds;		
			    
                programDuration = currentChannel.extra.programs.get(0).duration * 1000;

				percentage = timeCalculator.getProgressPercentage(total*1000, programDuration);

			}

			progressBar.setProgress(percentage);
			int secondPercentage = percentage;
			secondProgressBar.setProgress(secondPercentage);
			if (durationText != null) {
				durationText.setVisibility(View.VISIBLE);
				durationText.setText(TimeUnit.MILLISECONDS.toMinutes(programDuration)+" Min");
			}

		}catch (Exception e) {
			e.printStackTrace();
		}

		return fullName;
	}

	/**
	 * Shared by showEpg and epgUpdateRunnable, which both run on the main thread. Locale.ENGLISH
	 * keeps the markers as "AM" and "PM", the strings the midnight checks search for.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
	
	/**
	 * Runs every 5 s while the activity lives. It fetches the EPG again when the first program's
	 * endTimeLabel equals the current "hh:mm aa" string. That string matches for a whole minute, so the
	 * fetch can start several times. It then recomputes the progress the same way as showEpg.
	 */
	public Runnable epgUpdateRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (currentChannel != null && currentChannel.extra != null && !currentChannel.extra.programs.isEmpty()) {
					Calendar cal = Calendar.getInstance(); 
					
					// reload the guide once the current program has ended
					if (currentChannel.extra.programs.get(0).endTimeLabel.equalsIgnoreCase(timeFormat.format(cal.getTime()))) {
						new Thread(new EpgDisplayLoader(ChannelsNewActivity5.this, ""+currentChannel.channelId, currentChannel)).start();
					}
									
				    int percentage;

				    programStartText = String.valueOf(currentChannel.extra.programs.get(0).startTimeLabel);
					nowTimeText = timeFormat.format(cal.getTime());

					Date startDate = timeFormat.parse(programStartText);
					Date nowDate = timeFormat.parse(nowTimeText);
					
					if (( (programStartText.contains("PM") ) || (programStartText.contains("pm"))) && ( (nowTimeText.contains("AM") ) || ( nowTimeText.contains("am") ) )){
					
						long secondsDifference = (startDate.getTime() - nowDate.getTime());

						int hours = (int) ( (secondsDifference) / (1000 * 60 * 60));
						int minutes3 = (int) ( (secondsDifference) / (1000 * 60) ) % 60;
						int seconds3 = (int) ( (secondsDifference) / (1000) ) % 60;
					
						long hoursToSeconds = TimeUnit.HOURS.toSeconds(hours);
						long minutesToSeconds = TimeUnit.MINUTES.toSeconds(minutes3);

						long total = hoursToSeconds + minutesToSeconds + seconds3;	
					    long daySeconds = 86400 - total;
		                programDuration = currentChannel.extra.programs.get(0).duration * 1000;

						percentage = timeCalculator.getProgressPercentage(daySeconds*1000, programDuration);
					
					}else{
						long secondsDifference = (nowDate.getTime() - startDate.getTime());

						int hours = (int) ( (secondsDifference) / (1000 * 60 * 60));
						int minutes2 = (int) ( (secondsDifference) / (1000 * 60) ) % 60;
						int seconds2 = (int) ( (secondsDifference) / (1000) ) % 60;
					
					    long hoursToSeconds = TimeUnit.HOURS.toSeconds(hours);
					    long minutesToSeconds = TimeUnit.MINUTES.toSeconds(minutes2);
					    long secondsToSeconds = seconds2;
					    
					    long totalSeconds = hoursToSeconds + minutesToSeconds + secondsToSeconds;
					    programDuration = currentChannel.extra.programs.get(0).duration * 1000;
					   
					    percentage = timeCalculator.getProgressPercentage(totalSeconds*1000, programDuration);

					}

					progressBar.setProgress(percentage);
					int secondPercentage = percentage;
					secondProgressBar.setProgress(secondPercentage);
			
					if (durationText != null) {
						durationText.setVisibility(View.VISIBLE);
						durationText.setText(TimeUnit.MILLISECONDS.toMinutes(programDuration)+" Min");
						
					}
				}
	
			}catch (Exception e) {
				e.printStackTrace();

			}
			
			// Rescheduled even when the body threw, since the catch above absorbs it.
			if (!isDestroyed)
				new Handler().postDelayed(epgUpdateRunnable, 5000);
		}
	};
	
	/**
	 * Only one error dialog is shown at a time; ChannelLoadTask builds no new one while this one
	 * is showing.
	 */
	public AlertDialog errorDialog = null;

	/**
	 * Set in onDestroy. It ends the EPG loop and makes ChannelLoadTask.onPostExecute return
	 * without touching views or the queue.
	 */
	public boolean isDestroyed;

	/**
	 * Reloads ContentCache.channelIndexes from the store for AppConfig.signature. Passing
	 * "yes" (any case) also redraws the channel list.
	 */
	public final void refreshFavourites(String updateAdapter) {
		try {
			if (favouritesStore != null) {
				ContentCache.channelIndexes.clear();
				Vector<Integer> newNumbers = favouritesStore.getChannelIds(AppConfig.signature);
				ContentCache.channelIndexes.addAll(newNumbers);
			}
			if (updateAdapter.equalsIgnoreCase("yes")) {
				Log.d("StalkerProtocol", "updateFavouriteChIdsList: called... " + ContentCache.channelIndexes.size());
				channelAdapter.notifyDataSetChanged();
				channelList.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads one page range. With a null category, it first fetches the category list and stores it
	 * in ContentCache, then loads the range of the first category into channels and pendingItems.
	 * Otherwise it loads the range for category and also appends it to pendingItems when alias is
	 * "ALL".
	 */
	public final class ChannelLoadTask extends AsyncTask<String, String, String> {
		/**
		 * Set by startNextDownload when a newer task starts; checked only at the end of each retry
		 * pass.
		 */
		public boolean cancelled;
		public ChannelsNewActivity5 activity;
		public int rangeStart;
		public int rangeEnd;
		public ChannelCategory category;
		
		public ChannelLoadTask(ChannelsNewActivity5 activity, ChannelCategory category, int rangeStart, int rangeEnd) {
			this.activity = activity;
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
			this.category = category;
		}
		
		@Override
		public void onProgressUpdate(String... progress) {
		}

		@Override
		public String doInBackground(String... params) {
			// Also set here; it stays true until onPostExecute.
			activity.isLoading = true;
			boolean shouldRetry = false;
			int forbiddenCount = 0;
			do {
				//fetch channels from server
				if (shouldRetry || PendingStreamHolder.pendingUrl == null) {
					PendingStreamHolder.pendingUrl = ApiClient.createSession();
					int relogResult = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
					if (relogResult == 2)
						throw new NullPointerException();
					if (relogResult != 0)
						return null;
				}
				
				if (category == null) {
					//get categories and parse response
					Vector categories = ApiClient.getCategories(PendingStreamHolder.pendingUrl);
					// Up to two retries after 403: forbiddenCount values 1 and 2 pass the < 3
					// test, 3 does not. When categories come back empty and no retry is due, the
					// task ends with nothing loaded.
					if (ApiClient.lastStatusCode == 403 && ++forbiddenCount < 3)
						shouldRetry = true;
					else
						shouldRetry = false;
					if (!categories.isEmpty()) {
						// The category list is cached before the first category's channels load,
						// so onPostExecute can take ContentCache.getChannels().get(0) for the
						// adapter.
						ContentCache.addChannels(categories, ChannelsNewActivity5.this);
						publishProgress(params);

						// Tried up to five times while the result is empty: once here, then four
						// loop calls as categoryRetries goes from 1 to 4 and then exceeds 3.
						Vector cc = ApiClient.getChannels(PendingStreamHolder.pendingUrl, (ChannelCategory) categories.get(0), rangeStart, rangeEnd);
						categoryRetries = 1;
						while (cc.isEmpty()) {
							cc = ApiClient.getChannels(PendingStreamHolder.pendingUrl, (ChannelCategory) categories.get(0), rangeStart, rangeEnd);
							if (categoryRetries > 3) {
								break;
							}
							categoryRetries++;
						}
						channels.addAll(cc);
						ContentCache.addPendingItems(cc);
						// Returning here ends the task even when this pass set shouldRetry.
						return null;
					}
				} else {
					// shouldRetry is never set in this branch, so a task with a category runs the
					// loop once, retrying the fetch up to five times while empty as above.
					Vector cc = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, rangeStart, rangeEnd);
					programRetries  = 1;
					while (cc.isEmpty()) {
						cc = ApiClient.getChannels(PendingStreamHolder.pendingUrl, category, rangeStart, rangeEnd);
						if (programRetries > 3) {
							break;
						}
						programRetries++;
					}
					channels.addAll(cc);
					if (category.alias.equalsIgnoreCase("ALL"))
						ContentCache.addPendingItems(cc);
				}
			} while (shouldRetry && !cancelled);
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			// After onDestroy nothing is updated and the finished range stays queued.
			if (activity.isDestroyed)
				return;

			try {
				// The first load of a screen opened without categories creates the adapter on the
				// first cached category; later loads only refresh the list.
				if (activity.channelAdapter == null) {
					ChannelCategory toload = this.category;
					if (toload == null && !ContentCache.getChannels().isEmpty())
						toload = ContentCache.getChannels().get(0);

					if (toload != null ) {
						activity.channelAdapter = activity.new ChannelListAdapter(activity);
						activity.channelAdapter.setCategory(toload);
						activity.channelList.setAdapter(activity.channelAdapter);
					}
				} else {
					activity.channelAdapter.notifyDataSetChanged();
					activity.channelList.invalidate();
				}

				// Removes the head item, the range this task loaded, then starts the next queued
				// range.
				activity.pendingDownloads.remove(0);
				activity.isLoading = false;
				activity.startNextDownload();

				// Status 0 ends here with no dialog. Any other status builds one error dialog
				// whose dismissal goes to ChannelsNewFinishListener.
				if (ApiClient.lastStatusCode == 0)
					return;

				if (activity.errorDialog != null && activity.errorDialog.isShowing())
					return;

				// AppConfig.selectedIndex 1 selects the expired-account text. Both dialogs get an
				// OK button at -1, which is DialogInterface.BUTTON_POSITIVE, and the same
				// listeners.
				if (AppConfig.selectedIndex == 1) {
					activity.errorDialog = new AlertDialog.Builder(activity).a();
					activity.errorDialog.setTitle("Account Expired");
					activity.errorDialog.setMessage("Please contact your provider.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
					activity.errorDialog.setButton(-1, "OK" ,new CancelDialogClickListener());
					activity.errorDialog.setOnDismissListener(new ChannelsNewFinishListener(activity));
				} else {
					activity.errorDialog = new AlertDialog.Builder(activity).a();
					activity.errorDialog.setTitle("Error ");
					activity.errorDialog.setMessage("Please make sure that your device is properly connected to Internet.\nOR \nExit dialog and go to main screen. press menu button and connect to your server again.");
					activity.errorDialog.setButton(-1, "OK" ,new CancelDialogClickListener());
					activity.errorDialog.setOnDismissListener(new ChannelsNewFinishListener(activity));
				}
				// onErrorDialog runs before show, so an override sees the dialog fully built but
				// not yet visible.
				activity.onErrorDialog(activity.errorDialog);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				activity.errorDialog.show();
			}
			catch(Exception e){
			}
		}
	}

	/** Lets a screen built on this one put its own listeners on the menu dialog's buttons. */
	public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
	}

	/** Lets a screen built on this one close itself with its own listener when the error dialog goes. */
	public void onErrorDialog(Dialog dialog) {
	}

	public ChannelsNewActivity5() {
		new Handler();
		new ChannelCategory();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channels_new5);

		try {
			topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
			// The background image loads asynchronously; the plain setting colour is used while it
			// loads, when it fails, or when starting the load throws.
			BackgroundLoader.get(ChannelsNewActivity5.this).with(ChannelsNewActivity5.this).load(R.drawable.back15).into(new DrawableTarget<Drawable>() {

				@Override
				public void onResourceReady(Drawable drawable) {
					topLayout.setBackground(drawable);

				}

				@Override
				public void onLoadStarted(Drawable t) {
					topLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity5.this, R.color.colorSettingBackground));
				}

				@Override
				public void onLoadFailed(Drawable t) {
					topLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity5.this, R.color.colorSettingBackground));
				}

				@Override
				public void onLoadCleared(Drawable t) {
				}
			});
		} catch (Exception e) {
			topLayout.setBackgroundColor(ColorResolver.getColor(ChannelsNewActivity5.this, R.color.colorSettingBackground));
			e.printStackTrace();
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		HomeActivity.hideSystemUi(this);

		lockedIndex = 0;
		favouritesStore = new FavTvChannelsDatabase(this);
		
		isFavouriteMode = false;
		
		// Loads favourite ids for the row icons without redrawing, since no adapter exists yet.
		refreshFavourites("no");
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Log.d("StalkerProtocol", "metrics density: " + metrics.density);
		WindowManager mWinMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Bounds are exclusive. Heights above 1000 and below 1400 become 1080, and above 650 and
		// below 800 become 720. Widths above 1850 and below 2000 become 1920, and above 1200 and
		// below 1350 become 1280. E.g. 1900 x 1050 becomes 1920 x 1080, while 2160 stays as it is.
		screenHeight = mWinMgr.getDefaultDisplay().getHeight();
        Log.d("StalkerProtocol", "Height: " + screenHeight);
		if ((screenHeight > 1000) && (screenHeight < 1400)) {
			screenHeight = 1080;
		} else if ((screenHeight > 650) && (screenHeight < 800)) {
			screenHeight = 720;
		}
		
		screenWidth = mWinMgr.getDefaultDisplay().getWidth();
        Log.d("StalkerProtocol", "Width: " + screenWidth);
		if ((screenWidth > 1850) && (screenWidth < 2000)) {
			screenWidth = 1920;
		} else if ((screenWidth > 1200) && (screenWidth < 1350)) {
			screenWidth = 1280;
		}			
			
		// Starts the 5 s progress loop after 1 s; each pass does nothing until a channel with
		// guide data is current.
		new Handler().postDelayed(epgUpdateRunnable, 1000);
		
		    progressBar = (SeekBar) findViewById(R.id.progressBar);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			
			secondProgressBar = (SeekBar) findViewById(R.id.progressBar2);
			secondProgressBar.setProgress(0);
			secondProgressBar.setMax(100);
			
			timeCalculator = new TimeFormatter();
			
			new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
			
			videoView = (IjkVideoView) findViewById(R.id.video_window);
			epgCurProgram = (TextView) findViewById(R.id.channel_full_epg_cur_program);
			epgCurProgramDesc = (TextView) findViewById(R.id.channel_full_epg_cur_program_desc);
			epgLayout = (LinearLayout) findViewById(R.id.channel_full_epg_layout);
			epgLayout.setVisibility(View.GONE);
			channelList = (ListView) findViewById(R.id.chan_list);
			shortEpgList = (ListView) findViewById(R.id.short_epg);			
			TextView catText = (TextView) findViewById(R.id.live_tv_cat);
			
			// catPos defaults to 0; the intent must carry an extras bundle.
			initialCategoryPos = this.getIntent().getExtras().getInt("catPos", 0);
			categoryName = this.getIntent().getExtras().getString("catName");
			shortEpgAdapter = new ArrayAdapter<String>(this, R.layout.text_item15);
			shortEpgList.setAdapter(shortEpgAdapter);
			shortEpgList.setFocusable(false);

			viewingChannelText = (TextView) findViewById(R.id.viewing_channel_text);
			viewingProgramText = (TextView) findViewById(R.id.viewing_channel_program);
			viewingDescText = (TextView) findViewById(R.id.viewing_channel_desc);
			timeshiftLogo = (ImageView) findViewById(R.id.timeshift_logo);
			resolutionText = (TextView) findViewById(R.id.channel_resolution);
			categoryText = (TextView) findViewById(R.id.channels_full_category);
			durationText = (TextView) findViewById(R.id.cur_prog_duration);
			channelInfoLayout = (LinearLayout) findViewById(R.id.channel_info_layout);
			channelLogo = (ImageView) findViewById(R.id.channel_full_logo);
			channelNameText = (TextView) findViewById(R.id.channel_full_name);
			channelProgramText = (TextView) findViewById(R.id.channel_full_program);
			currentProgramTimeText = (TextView) findViewById(R.id.current_program_date_time);
			nextProgramText = (TextView) findViewById(R.id.channel_next_full_program);
			nextProgramTimeText = (TextView) findViewById(R.id.next_program_date_time);
			try {
				if (this.categoryName != null) {
					catText.setText("TV - Channels - " + categoryName);
					categoryText.setText("Group  |  " + categoryName);
				}
			} catch (Exception e) { e.printStackTrace(); }
		
		
			videoView.clearFocus();
			videoView.setFocusable(false);
			// Once prepared, the video size is shown and buffering events drive the reload timer.
			// Buffering start schedules reloadRunnable in 20 s, and video or audio rendering start
			// or buffering end cancels it, so only a stall longer than 20 s restarts the channel.
			videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer arg0) {
					try {
						if (resolutionText != null) {
							resolution = arg0.getVideoWidth()+" * "+arg0.getVideoHeight();
							resolutionText.setText(resolution);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					arg0.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
						
						@Override
						public boolean onInfo(IMediaPlayer mp, int what, int extra) {
							switch (what) {
							case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
							case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
							case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
								runOnUiThread(new Runnable() {
									public void run() {
										handler.removeCallbacks(reloadRunnable);
									}
								});
								
								Log.d("CHANNEL", "\n\n========= onInfo what="+what+" extra="+extra);
								break;
							case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
								runOnUiThread(new Runnable() {
									public void run() {
										handler.postDelayed(reloadRunnable, 20000);
									}
								});
								
								Log.d("CHANNEL", "\n\n========= onInfo what="+what+" extra="+extra);
								break;
								
							default:
								Log.d("CHANNEL", "\n\n========= onInfo what="+what+" extra="+extra);
								break;
							}
							return false;
						}
					});
				}
			});
			// On error a reload is queued after 4 s, the info panel is shown for 2 s if it was
			// hidden, and the system bars are hidden again after 3 s.
			videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					hasError = true;
					handler.postDelayed(reloadRunnable, 4000);
					if (channelInfoLayout.getVisibility() == View.GONE) {
						channelInfoLayout.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								channelInfoLayout.setVisibility(View.GONE);
								hideChannelInfo();
							}
						}, 2000);
					}
					
					Log.d("CHANNEL", "\n\n========= onError what="+what+" extra="+extra);
					runOnUiThread(new Runnable() {
						public void run() {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									HomeActivity.hideSystemUi(ChannelsNewActivity5.this);
								}
							}, 3000);
						}
					});
					return false;
				}
			});
			// A normal end of stream restarts the channel after 200 ms; after an error the error
			// listener has already queued the reload.
			videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				public void onCompletion(IMediaPlayer mp) {
					Log.d("CHANNEL", "\n\n========= onCompletion "+hasError);
					if (!hasError)
						handler.postDelayed(reloadRunnable, 200);
				}
			});
			
			final TextView vodName = (TextView) findViewById(R.id.vod_name);
			final ImageView vodLogo = (ImageView) findViewById(R.id.vod_logo);
			
			if (ContentCache.getChannels().isEmpty()) {
				// Opened from Home, not TvCat: the categories and the first one's channels load,
				// as for request 100.
				queueDownload(null, 0, 1);
			} else try {
				channels.clear();
				// catPos 0 opens the first category, 1 the favourites, and n ≥ 2 the category at n
				// - 1; e.g. catPos 3 opens ContentCache.getChannels().get(2).
				if (initialCategoryPos == 0) {
					isFavouriteMode = false;
					final ChannelCategory category = ContentCache.getChannels().get(initialCategoryPos);
					if (channelAdapter == null)
						channelAdapter = new ChannelListAdapter(this);
					channelAdapter.setCategory(category);
					// Cached rows go in at once. For "*" they come from ContentCache.pendingItems,
					// and range 0 to 1 is queued when fewer than limit are cached. For other
					// categories it is also queued when position is 0.
					if (category.id.equalsIgnoreCase("*")) {
						if (ContentCache.pendingItems.size() > 0)
							channels.addAll(ContentCache.pendingItems);
					} else {
						if (category.channels.size() > 0)
							channels.addAll(category.channels);
					}
					
					if (category.id.equalsIgnoreCase("*")) {
						if (ContentCache.pendingItems.size() < category.limit)
							queueDownload(category, 0, 1);
					} else {
						if (category.position == 0 || category.channels.size() < category.limit)
							queueDownload(category, 0, 1);
					}
					
					
					channelAdapter.notifyDataSetChanged();
					channelList.setAdapter(channelAdapter);
				} else if (initialCategoryPos == 1) {
					// Favourites come whole from the store and use a separate adapter, with no
					// paging.
					isFavouriteMode = true;
					channelList.setAdapter(null);
					channels.clear();
					if (favouritesStore != null) {
						channels.addAll(favouritesStore.getChannels(AppConfig.signature));
						refreshFavourites("no");
						favouritesAdapter = new ChannelAdapter(this, R.layout.text_item4, channels);
						favouritesAdapter.notifyDataSetChanged();
						channelList.setAdapter(favouritesAdapter);
					}
				} else {
					isFavouriteMode = false;
					final ChannelCategory category = ContentCache.getChannels().get(initialCategoryPos - 1);
					// A censored category shows nothing until showCategoryPinDialog accepts the
					// PIN.
					if (category.censored != 0) {
						showCategoryPinDialog(category);
													
					} else {					
						if (channelAdapter == null)
							channelAdapter = new ChannelListAdapter(this);
						channelAdapter.setCategory(category);
						if (category.id.equalsIgnoreCase("*")) {
							if (ContentCache.pendingItems.size() > 0)
								channels.addAll(ContentCache.pendingItems);
						} else {
							if (category.channels.size() > 0)
								channels.addAll(category.channels);
						}
						
						if (category.id.equalsIgnoreCase("*")) {
							if (ContentCache.pendingItems.size() < category.limit)
								queueDownload(category, 0, 1);
						} else {
							if (category.position == 0 || category.channels.size() < category.limit)
								queueDownload(category, 0, 1);
						}
						
						
						channelAdapter.notifyDataSetChanged();
						channelList.setAdapter(channelAdapter);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					try {
						// In fullscreen a click only leaves fullscreen.
						if (ChannelsNewActivity5.this.isFullscreen) {
							ChannelsNewActivity5.this.exitFullscreen();
							return;
						}
						Channel channel = ChannelsNewActivity5.this.channels.get(pos);
						ChannelsNewActivity5.this.selectedIndex = pos;
						if (channel != null && currentChannel != null) {
							// && binds tighter than ||, so an exact name match alone counts as the
							// same channel, as does an equal number together with a contained
							// name. Clicking the channel already playing goes fullscreen, or
							// starts the player when it is not playing; selectedIndex still
							// follows the click.
							if (currentChannel.number != null 
									&& currentChannel.number.equalsIgnoreCase(channel.number) 
									&& currentChannel.name.toLowerCase().contains(channel.name.toLowerCase())
								|| currentChannel.name.equalsIgnoreCase(channel.name)) {
								if (videoView.isPlaying())
									enterFullscreen();
								else
									videoView.start();
								return;
							}
						}
						
						final Channel channel2 = ChannelsNewActivity5.this.channels.get(pos);
						// A locked channel waits for its PIN; lockedIndex tells showPinDialog
						// which row to play.
						if (channel2.locked) {
							lockedIndex = pos;
							showPinDialog();
						} else{
							playChannel(channel2);							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			videoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!isFullscreen)
						enterFullscreen();
					else
						exitFullscreen();
				}
			});
			// Highlighting a row loads its guide into the short list and records it as
			// selectedChannel for the weekly guide key.
			channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					try {
						final Channel channel = ChannelsNewActivity5.this.channels.get(pos);
						selectedChannel = channel;
						new Thread(new EpgListLoader(ChannelsNewActivity5.this, ""+channel.channelId, channel)).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
	
				}
			});
	
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					videoView.setVisibility(View.VISIBLE);
				}
			}, 1000);
		isDestroyed = false;
    	
    	// Whenever the status or navigation bar shows again, it is hidden again 2 s later.
    	this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener (
    			new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
					|| (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							HomeActivity.hideSystemUi(ChannelsNewActivity5.this);
						}
					}, 2000);
	            }
			}
		});
	}

	/**
	 * Keys are matched in order, fixed key codes first and then the codes in AppConfig, so an
	 * AppConfig code equal to an earlier fixed key takes that earlier branch. Only search, back in
	 * fullscreen and menu are consumed here; every other key, handled or not, also goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		// In fullscreen, up plays the next list entry and down the previous one.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && isFullscreen) {
			playNext();
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && isFullscreen) {
			playPrevious();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// left and right only get the default handling
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (isFullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
				exitFullscreen();
				return true;
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
		
				try {
					if (!isFullscreen) {
						if (channelList != null && channels != null) {
							// getSelectedItemPosition is -1 when no row is highlighted;
							// channels.get then throws, and the catch leaves the screen without a
							// dialog.
							Channel ch = channels.get(channelList.getSelectedItemPosition());
							Dialog dialog = new Dialog(this);
							View dialogLayout = getLayoutInflater().inflate(R.layout.custom_tv_dialog, null);
							Button moviesButton = (Button) dialogLayout.findViewById(R.id.movies_button);
							Button seriesButton = (Button) dialogLayout.findViewById(R.id.series_button);
							Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancel_button);

							if (favouritesStore != null) {
								// The button label says whether the highlighted channel is already
								// a favourite; FavoriteToggleClickListener gets that channel.
								moviesButton.setText(favouritesStore
									.containsChannel(ch.channelId, AppConfig.signature) ? "Remove From Favourites"
										: "Add To Favourites");
							}
							
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(dialogLayout);
							dialog.setCancelable(false);
							
							try {
								dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							} catch (Exception e) {	e.printStackTrace(); }			
						
							cancelButton.setOnClickListener(new ChannelDismissClickListener(this, dialog));
							moviesButton.setOnClickListener(new FavoriteToggleClickListener(this, ch, dialog));
							seriesButton.setOnClickListener(new TvGuideClickListener(this, dialog));
							// Runs after the default listeners are set, so any listener the hook
							// sets replaces the default one.
							menuListeners(moviesButton, seriesButton, cancelButton, ch, dialog);
							dialog.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			return true;
		
		} else if (keyCode == AppConfig.iconSize) {
			videoView.f();		
			Intent i = new Intent(ChannelsNewActivity5.this, EPGOfWeekActivity.class);
			i.putExtra("currentChannelObj", selectedChannel);
			// Request 7 makes onActivityResult play currentChannel again on return.
			startActivityForResult(i, 7);
		} else if (keyCode == AppConfig.menuWidth) {
			// Cycles the fullscreen panels. Info hidden: info and guide are shown. Info shown,
			// guide hidden: the guide is added. Both shown: both are hidden. controlsHidden keeps
			// the auto-hide poll from closing panels opened here.
			if (isFullscreen) {
				if (channelInfoLayout.getVisibility() == View.GONE) {
					channelInfoLayout.setVisibility(View.VISIBLE);
					if (epgLayout != null) {
						epgLayout.setVisibility(View.VISIBLE);
					}	
					controlsHidden = true;
				} else {
					if (epgLayout != null && epgLayout.getVisibility() == View.GONE) {
						if (epgLayout != null) {
							epgLayout.setVisibility(View.VISIBLE);
						}	
						controlsHidden = true;
					} else {
						channelInfoLayout.setVisibility(View.GONE);
						hideChannelInfo();
					}
				}
			}
		} else if (keyCode == AppConfig.requestCode) {
			try {
				if (channelList != null && channels != null) {
					// Adds or removes a favourite: in fullscreen it acts on currentChannel,
					// otherwise on the highlighted row. In favourites mode it removes the channel
					// and reloads the list from the store; elsewhere it only adds. A highlighted
					// row is needed even in fullscreen, because ch is read first.
					Channel ch = channels.get(channelList.getSelectedItemPosition());
					if (ch != null) {
						if (isFullscreen) {
							if (currentChannel != null) {
								if (!isFavouriteMode) {
									if (favouritesStore != null) {
										if (favouritesStore.containsChannel(currentChannel.channelId,
											AppConfig.signature)) {
											Toast.makeText(getBaseContext(),
												"Already In Favorites.", Toast.LENGTH_LONG).show();

										} else {
											favouritesStore.addChannel(currentChannel, AppConfig.signature);
											Toast.makeText(getBaseContext(), "Added To Favorites.",
												Toast.LENGTH_LONG).show();
										}
									}
								} else {
									try {
										if (favouritesStore != null) {
											favouritesStore.removeChannel(currentChannel, AppConfig.signature);
											Toast.makeText(getBaseContext(), "Removed From Favorites.",
												Toast.LENGTH_LONG).show();
											channels.clear();
											channels.addAll(favouritesStore.getChannels(AppConfig.signature));
											favouritesAdapter.notifyDataSetChanged();
											channelList.invalidate();
										}
									} catch (Exception e) { e.printStackTrace(); }
								}
							}
						} else {
							if (!isFavouriteMode) {
								if (favouritesStore != null) {
									if (favouritesStore.containsChannel(ch.channelId, AppConfig.signature)) {
										Toast.makeText(this, "Already In Favorites.", Toast.LENGTH_LONG).show();
									} else {
										favouritesStore.addChannel(ch, AppConfig.signature);
										Toast.makeText(this, "Added To Favorites.", Toast.LENGTH_LONG).show();
									}
								}
							} else {
								try {
									if (favouritesStore != null) {
										favouritesStore.removeChannel(ch, AppConfig.signature);
										Toast.makeText(this, "Removed From Favorites.",
												Toast.LENGTH_LONG).show();
										channels.clear();
										channels.addAll(favouritesStore.getChannels(AppConfig.signature));
										favouritesAdapter.notifyDataSetChanged();
										channelList.invalidate();
									}
								} catch (Exception e) { e.printStackTrace(); }
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (keyCode == AppConfig.keyCodeBack && this.isFullscreen) {
			playNext();
		} else if (keyCode == AppConfig.keyCodeMenu && isFullscreen) {
			playPrevious();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Hides only the guide layout; callers hide channelInfoLayout themselves.
	 */
	public final void hideChannelInfo() {
		if (epgLayout != null) {
			epgLayout.setVisibility(View.GONE);
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("StalkerProtocol", "onActivityResult req=" + requestCode + ", res=" + resultCode);
		// Request 100 loads the categories when the cache is still empty; request 7, from the
		// weekly guide, replays currentChannel.
		if (requestCode == 100) {
			if (ContentCache.getChannels().isEmpty())
				queueDownload(null, 0, 1);
		} else if (requestCode == 7) {
			playChannel(currentChannel);
		}
	}

	/**
	 * Stretches the video to the parent, moves focus to it, and shows the info panel with the
	 * auto-hide countdown as in playNext.
	 */
	public final void enterFullscreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.alignWithParent = true;
		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		
        videoView.setLayoutParams(params);
        videoView.setFocusable(true);
		videoView.requestFocus();
		isFullscreen = true;
		
		if (channelInfoLayout.getVisibility() == View.VISIBLE) {
			lastTouchTime = SystemClock.uptimeMillis();
		} else {
			controlsHidden = false;
			Handler handler = new Handler();
			handler.postDelayed(hideControlsRunnable, 1000);
			lastTouchTime = SystemClock.uptimeMillis();
			channelInfoLayout.setVisibility(View.VISIBLE);
		}
		HomeActivity.hideSystemUi(this);
	}

	/**
	 * Puts the video back in its window, 520 x 293 dp at left 710 dp and top 70 dp; e.g. at
	 * density 1.5 that is 780 x 439 px at 1065, 105, since the casts truncate. Selection returns
	 * to the played row and focus to the list.
	 */
	public final void exitFullscreen() {
		channelList.setSelection(selectedIndex);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.width = (int) ((float) 520 * metrics.density);
		params.height = (int) ((float) 293 * metrics.density);
		params.leftMargin = (int) ((float) 710 * metrics.density);
		params.topMargin = (int) ((float) 70 * metrics.density);
		
		channelInfoLayout.setVisibility(View.GONE);
		hideChannelInfo();
        videoView.setLayoutParams(params);
        videoView.clearFocus();
        videoView.setFocusable(false);
		isFullscreen = false;
		channelList.requestFocus();
		HomeActivity.hideSystemUi(this);
	}
	
	//////////////////////
	// adapters
	//////////////////////

	public final class DownloadItem {
		public ChannelCategory category;
		public int rangeStart;
		public int rangeEnd;
		
		public DownloadItem(ChannelCategory category, int rangeStart, int rangeEnd) {
			this.category = category;
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
		}
		
		@Override
		public boolean equals(Object o) {
			// Two items with a null category are always equal, whatever their ranges, so only one
			// category-list load can be queued at a time. Otherwise the category ids (ignoring
			// case) and both range ends must match.
			if (!(o instanceof DownloadItem))
				return false;
			DownloadItem item = (DownloadItem)o;
			if (item.category == null && category == null)
				return true;

			if (item.category != null && category != null 
					&& item.category.id.equalsIgnoreCase(category.id)
					&& item.rangeStart == rangeStart && item.rangeEnd == rangeEnd)
				return true;
			else
				return false;
		}
	}

	/**
	 * Lists currentCategory as totalItems rows. A row not loaded yet shows "Loading..." and queues
	 * its page. For "*" the rows come from ContentCache.pendingItems.
	 */
	public final class ChannelListAdapter extends BaseAdapter {

		public ChannelCategory category;
		public LayoutInflater inflater;

		public ChannelListAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Also sets the activity's currentCategory, which playNext uses for paging.
		 */
		public void setCategory(ChannelCategory category) {
			this.category = category;
			currentCategory = category;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Returns a loaded channel, or queues the row's page and returns null for a row that is
		 * counted but not loaded yet; e.g. limit 10 and pos 25 queue range 2 to 3. Negative
		 * positions give null.
		 */
		@Override
		public Object getItem(int pos) {
			if (pos < 0)
				return null;
			if (category.id.equalsIgnoreCase("*")) {
				//allchannels
				if (pos < ContentCache.pendingItems.size()) {
					return ContentCache.pendingItems.get(pos);
				} else if (pos < category.position) {
					int p = pos / category.limit;
					queueDownload(category, p, p+1);
				} else {
					return ContentCache.pendingItems.get(pos);
				}
			} else {
				if (pos < category.channels.size()) {
					return category.channels.get(pos);
				} else if (pos < category.position) {
					int p = pos / category.limit;
					queueDownload(category, p, p+1);
				} else {
					return category.channels.get(pos);
				}				
			}
			return null;
		}

		/**
		 * The row count is the category's position value, loaded or not, so rows for pages still
		 * to come are drawn as "Loading...".
		 */
		@Override
		public int getCount() {
			return category.position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			View view = v;
			if (v == null) {
				view = inflater.inflate(R.layout.text_item4, parent, false);
			}
			TextView tv = (TextView) view.findViewById(R.id.chan_name);
			TextView chNumber = (TextView) view.findViewById(R.id.chan_number);
			ImageView chLogo = (ImageView) view.findViewById(R.id.chan_logo);
			ImageView timeshiftClock = (ImageView) view.findViewById(R.id.timeshift_clock);
			ImageView lockLogo = (ImageView) view.findViewById(R.id.movie_lock);
			ImageView favLogo = (ImageView) view.findViewById(R.id.fav_icon);
			
			if (category.id.equalsIgnoreCase("*")) {
				//allchannels
				if (pos < ContentCache.pendingItems.size() || pos >= category.position) {
					final Channel ch = ContentCache.pendingItems.get(pos);
					tv.setText(ch.name);
					if (ch.number != null && !ch.number.isEmpty()) {
						chNumber.setVisibility(View.VISIBLE);
						chNumber.setText(ch.number);
					}
					
					if (!ch.archive.equals("0")) {
						timeshiftClock.setVisibility(View.VISIBLE);
					} else {
						timeshiftClock.setVisibility(View.GONE);
					}

					try {
						ImageRequest request;
						if (ch.logoUrl.isEmpty()) {
							request = ImageLoader.with(ChannelsNewActivity5.this).loadResource(R.drawable.placefinal2);
						} else {
							request = ImageLoader.with(ChannelsNewActivity5.this).loadUrl(ch.logoUrl);
							request.placeholder(R.drawable.placefinal2);
						}
						request.into(chLogo, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (ch.locked) {
						lockLogo.setVisibility(View.VISIBLE);
					} else {
						lockLogo.setVisibility(View.GONE);
					}
					
					// The favourite icon is decided by the id set that refreshFavourites filled,
					// not by a database lookup per row.
					if (favouritesStore != null && ContentCache.channelIndexes != null && !ContentCache.channelIndexes.isEmpty()) {
						if (ContentCache.channelIndexes.contains(ch.channelId)) {
							favLogo.setVisibility(View.VISIBLE);
						
						} else {
							favLogo.setVisibility(View.GONE);
						}
					} else {
						favLogo.setVisibility(View.GONE);
					}
				} else {
					// A row not loaded yet queues its page every time it is drawn; queueDownload
					// ignores the repeats while that page is pending.
					int p = pos / category.limit;
					queueDownload(category, p, p+1);
					tv.setText("Loading...");
				}
			} else {
				if (pos < category.channels.size() || pos >= category.position) {
				final Channel ch = category.channels.get(pos);
				tv.setText(ch.name);
				if (ch.number != null && !ch.number.isEmpty()) {
					chNumber.setVisibility(View.VISIBLE);
					chNumber.setText(ch.number);
				}
				
				if (!ch.archive.equals("0")) {
					timeshiftClock.setVisibility(View.VISIBLE);
				} else {
					timeshiftClock.setVisibility(View.GONE);
				}

				try {
					ImageRequest request;
					if (ch.logoUrl.isEmpty()) {
						request = ImageLoader.with(ChannelsNewActivity5.this).loadResource(R.drawable.placefinal2);
					} else {
						request = ImageLoader.with(ChannelsNewActivity5.this).loadUrl(ch.logoUrl);
						request.placeholder(R.drawable.placefinal2);
					}
					request.into(chLogo, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (ch.locked) {
					lockLogo.setVisibility(View.VISIBLE);
				} else {
					lockLogo.setVisibility(View.GONE);
				}
				
				if (favouritesStore != null && ContentCache.channelIndexes != null && !ContentCache.channelIndexes.isEmpty()) {
					if (ContentCache.channelIndexes.contains(ch.channelId)) {
						favLogo.setVisibility(View.VISIBLE);
					} else {
						favLogo.setVisibility(View.GONE);
					}
				} else {
					favLogo.setVisibility(View.GONE);
				}
				} else {
					int p = pos / category.limit;
					queueDownload(category, p, p + 1);
					tv.setText("Loading...");
				}
			}
			
			return view;
		}		
		
	}
	
	/**
	 * isDestroyed ends the EPG loop and makes a finishing ChannelLoadTask return early; the reload
	 * timer and the running load are cancelled, and AsyncTask skips onPostExecute for a cancelled
	 * task.
	 */
	@Override
	public void onDestroy() {
		isDestroyed = true;
		handler.removeCallbacks(reloadRunnable);
		if (channelLoadTask != null)
			channelLoadTask.cancel(true);
		channelLoadTask = null;
		if (videoView.isPlaying())
			videoView.f();
		super.onDestroy();
	}

	/**
	 * Closes the current server session in the background; failures are only logged.
	 */
	public final class SessionCloseTask extends AsyncTask<Integer, String, String>{
		@Override
		public String doInBackground(Integer... ids) {
			try {
				ApiClient.closeSession(PendingStreamHolder.pendingUrl);
			} catch(Exception e){
				e.printStackTrace();
			}
			return "";
		}	
		
	}

	/**
	 * Every pause ends the server session, even when the activity comes back afterwards.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (videoView != null) {
				videoView.f();
				}
				new SessionCloseTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
}
