/*
 * Shows the details screen for one VOD item taken from ContentCache: its text fields, rating,
 * poster and backdrop, a trailer, and a grid of its entries that the user walks through like a
 * tree. VodListLoader fetches entries from the portal in the background, either replacing the root
 * list vodFiles or appending children to the entry it was given. Grid taps move selectedVodFile
 * down the tree and back-key presses move it up, with episodeNames rebuilt and vodAdapter notified
 * at each level. Leaf entries are played either at once through startPlayer or after
 * StreamUrlResolver obtains a link on its own thread. Titles of tapped cells pile up in
 * navigationPath and form the player title; the path is trimmed on back and when the player
 * returns. Both workers share the session held in PendingStreamHolder.pendingUrl and the status in
 * ApiClient.lastStatusCode.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.MovieHistoryDatabase;
import app.ui.AppConfig;
import app.ui.ApiClient;
import app.ui.ContentCache;
import app.ui.DateCalculator;
import app.ui.EpisodesGridAdapter;
import app.ui.MediaItem;
import app.ui.MediaItem2;
import app.ui.EmptyDialogClickListener;
import app.ui.PendingStreamHolder;
import app.ui.StackTraceErrorListener;
import app.ui.VivaDramaDetailDismissListener;
import app.ui.VodEntry;
import app.ui.TrailerCallback;
import app.ui.VolleyErrorPrinter;
import app.ui.YouTubeVideoListener;
import app.ui.BackdropResponseListener;

/**
 * Activity for one item's detail page; the list state below (vodFiles, selectedVodFile, fileIndex,
 * seasonIndex, navigationPath) is read and written by the click handler, the back key, startPlayer
 * and both background workers.
 */
public class MoviesVivaDramaDetailActivity extends e.h_2 {


    /**
     * Trailer view; playYoutubeTrailer makes it visible, and onDestroy releases it.
     */
    public YouTubePlayerView trailerPlayer;
    /**
     * Tested in onActivityResult with the same null, empty and "n/a" checks that
     * playYoutubeTrailer uses before it calls the controller.
     */
    public String trailerVideoId;
    /**
     * Used only when non-null: onPause calls pause() on it and onActivityResult calls d() on it.
     */
    public i7.e_2 playerController;
    /**
     * Created in onCreate; startPlayer adds the movie to it once for each channelId and signature
     * pair.
     */
    public MovieHistoryDatabase watchHistory;
    /**
     * Category of the item; its id goes into every list request and into the player intent as
     * "vivaCatId".
     */
    public MediaItem vivaCategory;
    /**
     * Item shown on this screen, read from ContentCache.currentGroup; it supplies the texts, the
     * TMDB id, channelId and the stream fields.
     */
    public MediaItem2 movie;

    public TextView movieNameText;
    public ImageView posterView;
    public RatingBar ratingBar;
    public TextView ageText;
    public TextView mpaaText;
    public TextView genreText;
    public TextView directorText;
    public TextView actorsText;
    public TextView yearText;
    public TextView lengthText;
    public TextView descriptionText;
    public TextView releaseDateText;

    public GridView episodesGrid;
    public EpisodesGridAdapter vodAdapter;
    public VodListLoader vodLoadTask;

    /**
     * Names of the entries at the level being shown; each drill-down and back step clears and
     * refills it, then notifies vodAdapter.
     */
    public ArrayList<String> episodeNames = new ArrayList<>();
    /**
     * Titles of the cells tapped on the way down. Back and a return from the player each remove
     * the last one, and a return to the root clears it. startPlayer joins them into the player
     * title.
     */
    public ArrayList<String> navigationPath = new ArrayList<>();

    /**
     * Root entries of the item. Null until the parentless VodListLoader finishes, null again after
     * a failed load, and set to null by back at the root.
     */
    public Vector<VodEntry> vodFiles;

    /**
     * Null while the root list is shown. Otherwise it is the entry whose children fill the grid,
     * or the last entry played.
     */
    public VodEntry selectedVodFile;

    /**
     * Set to true in onCreate; when false, loaded children are appended in reverse order.
     */
    public boolean ascending;
    public RelativeLayout topLayout;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    /**
     * Most recent link resolver; any earlier one is flagged cancelled before a new one starts.
     */
    public StreamUrlResolver streamTask;

    public DateCalculator dateCalculator;
    /**
     * Taken from the launch intent and handed on to the player as "mIndex" and "catIndex".
     */
    public int movieIndex = 0;
    public int categoryIndex = 0;

    /**
     * One-based position of the root entry tapped last: tapping cell 0 sets it to 1. startPlayer
     * reads vodFiles at fileIndex - 1.
     */
    public int fileIndex = 0;
    /**
     * One-based position of the season tapped last, or 0 if none; startPlayer turns it into
     * "epPos".
     */
    public int seasonIndex = 0;

    /**
     * Set when a root-level entry turns out to be a playable file; after that, back drops the
     * whole root list rather than stepping up one level.
     */
    public boolean isSonyServer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_viva_drama_detail);

        Log.d("MoviesVivaDramaDetailAc", "onCreate: movies viva drama detail actiivty");

        // Full screen, screen kept on, and the action bar hidden, so the screen has no system
        // chrome.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar bar=getActionBar();
        if(bar!=null)
        {
            bar.hide();
        }
        HomeActivity.hideSystemUi(this);


        // Reset the list state. movie and vivaCategory come from ContentCache statics, so the
        // caller has to fill them before it starts this activity.
        isSonyServer = false;
        vodFiles = null;
        selectedVodFile = null;
        movie = ContentCache.currentGroup;
        vivaCategory = ContentCache.currentMovieCategory;

        ascending = true;
        // getExtras() must return a bundle here; a missing key gives 0 under Bundle.getInt.
        movieIndex = getIntent().getExtras().getInt("mIndex");
        categoryIndex = getIntent().getExtras().getInt("catIndex");

        dateCalculator = new DateCalculator();


        // Trailer and image lookups run only for a non-null movie, keyed by kinopoiskId; their
        // responses go to TrailerCallback and BackdropResponseListener, which receive this
        // activity.
        if(movie != null) {
            String urlCall = AppConfig.tmdbUrl+movie.kinopoiskId+"/videos?api_key="+AppConfig.tmdbApiKey+"&language=en-US&page=1&include_adult=false";
            e1.k_2 mrequest = new e1.k_2(0, urlCall, new TrailerCallback(this), new VolleyErrorPrinter());
            e1.m.a(this).a(mrequest);

            String urlImage = AppConfig.tmdbUrl+movie.kinopoiskId+"/images?api_key="+AppConfig.tmdbApiKey+"&page=1";
            e1.k_2 mrequestImage = new e1.k_2(0, urlImage, new BackdropResponseListener(this), new StackTraceErrorListener());
            e1.m.a(this).a(mrequestImage);
        }



        // Each opening of the screen starts with an empty title path.
        navigationPath.clear();



        // Backdrop from movie.logoUrl. A null URL leaves the layout as it is, an empty one gets
        // the settings colour, and any other value is loaded as the background. An exception here,
        // including a null movie, also falls back to the colour.
        try{
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);

            String imageUrl = movie.logoUrl;

            if(imageUrl != null) {
                if(imageUrl.isEmpty()) {
                    topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
                }else{
                    // In the callback, the d and f overrides set the fallback colour, and i sets
                    // the delivered object as the layout background.
                    f1.c_2.c(this).c(MoviesVivaDramaDetailActivity.this).n(imageUrl).j(3, 5).c().w(new c2.c_2<Drawable>() {
                        @Override
                        public final void d(Drawable errorDrawable) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesVivaDramaDetailActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void f(Drawable placeholder) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesVivaDramaDetailActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void h(Drawable placeholder) {

                        }

                        @Override
                        public final void i(Object resource) {
                            topLayout.setBackground((Drawable) resource);
                        }
                    });
                }
            }
        }catch (Exception e){
            topLayout.setBackgroundColor(z.a_2.b(this, R.color.colorSettingBackground));
            e.printStackTrace();
        }


        try{
            // Views must be bound before the setText calls further down.
            bindViews();
        }catch (Exception e){
            e.printStackTrace();
        }

        watchHistory = new MovieHistoryDatabase(this);

        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        // The on-screen back button closes the activity without the level-by-level walk that the
        // back key performs.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                try{
                    MoviesVivaDramaDetailActivity.this.finish();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        try{
            // Poster loaded from the same logoUrl into posterView, with a placeholder drawable.
            s7.v imgRequest = s7.r_2.g(this).e(movie.logoUrl);
            imgRequest.c =  true; imgRequest.d(R.drawable.placeholderblue1); imgRequest.c(posterView, null);

            // The literal text "null" marks a missing added date and gets fixed text. Other values
            // go through normalizeDate and then formatDate.
            if(movie.added.equals("null")){
                releaseDateText.setText("January 1970");
            }else{
                String finalDate = formatDate(dateCalculator.normalizeDate(movie.added));
                releaseDateText.setText(finalDate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // Runs outside any try block, so the views and movie must already be set.
        movieNameText.setText(movie.name);

        try{
            Log.d("MoviesVivaDramaDetailAc", "onCreateView: "+movie.ratingImdb);
            // Null, the text "null" or empty clears the bar. "N/A" leaves the bar as it was. Any
            // other value is read as a 10-point score and halved for a 5-star bar, so "7.4" shows
            // 3.7 stars. A value that fails to parse is caught and leaves the bar unchanged.
            if (movie.ratingImdb == null || "null".equals(movie.ratingImdb) || movie.ratingImdb.isEmpty()) {
                ratingBar.setRating(0);
            }else{
                if (!movie.ratingImdb.equals("N/A")) {
                    float rating = (Float.parseFloat(movie.ratingImdb) / 2);
                    Log.d("MoviesVivaDramaDetailAc", "onCreateView: "+rating);
                    ratingBar.setRating(rating);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The prefix is literal, so age "13" shows "PG - 13".
        ageText.setText("PG - " + movie.age);
        mpaaText.setText(movie.ratingMpaa);
        genreText.setText(movie.categoryName);
        yearText.setText(movie.year);
        lengthText.setText(movie.time);
        directorText.setText(movie.director);
        actorsText.setText(movie.actors);
        descriptionText.setText(movie.description);

        episodesGrid = (GridView) findViewById(R.id.episodes_gridview);
        // Grid taps. What the tapped index means depends on selectedVodFile: a root entry when it
        // is null; otherwise a season, an episode, or a sibling file, chosen by the flags of the
        // current entry.
        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){


            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int vodFileIndex, long id) {

                try{
                    // Remember the tapped title for the player title before the level changes.
                    TextView titleTv = (TextView) view.findViewById(R.id.episode_tv);
                    if(titleTv != null){
                        navigationPath.add(titleTv.getText().toString());
                    }

                    // Root level: fileIndex keeps the one-based position for startPlayer, so
                    // tapping cell 2 gives 3.
                    if (selectedVodFile == null) {
                        //select vod file
                        fileIndex = vodFileIndex+1;
                        Log.d("MoviesVivaDramaDetailAc", "onItemClick: selected vod file null "+fileIndex);
                        selectedVodFile = vodFiles.get(vodFileIndex);
                        // Children already loaded: show their names and jump back to the first
                        // cell.
                        if (selectedVodFile.children.size() > 0) {
                            // vod file has sub entries, display it in section view
                            episodeNames.clear();
                            for (VodEntry subEntry : selectedVodFile.children) {
                                episodeNames.add(subEntry.name);
                            }
                            vodAdapter.notifyDataSetChanged();
                            episodesGrid.invalidate();
                            episodesGrid.setSelection(0);
                        } else {
                            // vod file has no sub entries, try to play
                            if (vodLoadTask != null) {
                                vodLoadTask.cancelled = true;
                            }

                            // A root entry that is a file is played directly from the root, which
                            // marks the screen for the simpler back handling.
                            if (selectedVodFile.isFile) {
                                isSonyServer = true;
                                // generate link and play
                                try{
                                    // String concatenation, not addition: fileIndex 3 and
                                    // seasonIndex 0 give "30".
                                    MoviesActivity.defaultText = String.valueOf(fileIndex) + String.valueOf(seasonIndex);

                                    String currentEpisodeIndex = MoviesActivity.defaultText;
                                    Log.d("MoviesVivaDramaDetailAc", "onItemClick: is file sony "+ currentEpisodeIndex);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                // Custom sources need a link from the portal first, so a resolver
                                // thread fetches it and calls startPlayer itself. Other sources
                                // play cmd as it is.
                                if (movie.isCustomSource()) {
                                    String[] currentItem = selectedVodFile.url.split(" ");

                                    if (streamTask != null) {
                                        // cancel any running stream link fetching task
                                        streamTask.cancelled = true;
                                    }

                                    String videoURL = currentItem[currentItem.length - 1];
                                    // StreamUrlResolver reads selectedVodFile from this activity
                                    // while it runs, so the entry must be assigned before the
                                    // thread starts.
                                    streamTask = new StreamUrlResolver(MoviesVivaDramaDetailActivity.this, movie);
                                    new Thread(streamTask).start();
                                } else {
                                    // play directly
                                    startPlayer(movie.channelId, selectedVodFile.cmd, movie.description, movie.logoUrl, movie.name, 0);
                                }
                            } else {
                                // get these children
                                vodLoadTask = new VodListLoader(MoviesVivaDramaDetailActivity.this, movie, vivaCategory, selectedVodFile);
                                vodLoadTask.execute(new String[0]);
                            }
                        }
                    } else {
                        //click at sub entry
                        if (selectedVodFile.isSeason) {

                            // Season level: the tapped index is a season, kept one-based like
                            // fileIndex.
                            seasonIndex = vodFileIndex+1;
                            Log.d("MoviesVivaDramaDetailAc", "onItemClick: is season "+seasonIndex);

                            // click at seasons level: select season and get episodes
                            selectedVodFile = selectedVodFile.children.get(vodFileIndex);
                            if (selectedVodFile.children.size() > 0) {
                                // vod file has sub entries, display it in section view
                                episodeNames.clear();
                                for (VodEntry subEntry : selectedVodFile.children) {
                                    episodeNames.add(subEntry.name);
                                }
                                vodAdapter.notifyDataSetChanged();
                                episodesGrid.invalidate();
                            } else {
                                // vod file has no sub entries, try get them
                                if (vodLoadTask != null) {
                                    vodLoadTask.cancelled = true;
                                }

                                // get these children
                                vodLoadTask = new VodListLoader(MoviesVivaDramaDetailActivity.this, movie, vivaCategory, selectedVodFile);
                                vodLoadTask.execute(new String[0]);
                            }
                        } else if (selectedVodFile.isEpisode) {
                            // click at episode level: play this file
                            selectedVodFile = selectedVodFile.children.get(vodFileIndex);

                            try{
                                MoviesActivity.defaultText = String.valueOf(fileIndex) + String.valueOf(seasonIndex);

                                String currentEpisodeIndex = MoviesActivity.defaultText;
                                Log.d("MoviesVivaDramaDetailAc", "onItemClick: is episode "+currentEpisodeIndex);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            // Only "custom" and "http" protocols go through the link resolver; any
                            // other value plays cmd directly.
                            if (selectedVodFile.protocol.equals("custom") || selectedVodFile.protocol.equals("http")) {
                                String[] currentItem = selectedVodFile.url.split(" ");

                                if (streamTask != null) {
                                    // cancel any running stream link fetching task
                                    streamTask.cancelled = true;
                                }

                                String videoURL = currentItem[currentItem.length - 1];
                                streamTask = new StreamUrlResolver(MoviesVivaDramaDetailActivity.this, movie);
                                new Thread(streamTask).start();
                            } else {

                                // play directly
                                startPlayer(movie.channelId, selectedVodFile.cmd, movie.description, movie.logoUrl, movie.name, 0);
                            }
                        } else if (selectedVodFile.isFile) {
                            // click at file level: play this file
                            try{
                                MoviesActivity.defaultText = String.valueOf(fileIndex) + String.valueOf(seasonIndex);

                                String currentEpisodeIndex = MoviesActivity.defaultText;
                                Log.d("MoviesVivaDramaDetailAc", "onItemClick: is file "+currentEpisodeIndex);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            // The file played last is still selected, so the tap is an index into
                            // its parent's children. After episode 2 has played, tapping cell 4
                            // picks the fifth sibling. With no parent, the same file plays again.
                            if (selectedVodFile.parent != null) {
                                if (selectedVodFile.parent.children != null && !selectedVodFile.parent.children.isEmpty()) {
                                    selectedVodFile = selectedVodFile.parent.children.get(vodFileIndex);


                                    Log.d("MoviesVivaDramaDetailAc", "onItemClick: "+selectedVodFile.id);
                                }
                            }else{
                                Log.d("MoviesVivaDramaDetailAc", "onItemClick: parent is null in file");
                            }

                            // Same protocol split as the episode branch.
                            if (selectedVodFile.protocol.equals("custom") || selectedVodFile.protocol.equals("http")) {
                                String[] currentItem = selectedVodFile.url.split(" ");

                                if (streamTask != null) {
                                    // cancel any running stream link fetching task
                                    streamTask.cancelled = true;
                                }

                                String videoURL = currentItem[currentItem.length - 1];
                                streamTask = new StreamUrlResolver(MoviesVivaDramaDetailActivity.this, movie);
                                new Thread(streamTask).start();
                            } else {
                                // play directly
                                startPlayer(movie.channelId, selectedVodFile.cmd, movie.description, movie.logoUrl, movie.name, 0);
                            }
                        }
                    }

                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // begin loading the VOD items
        if (vodLoadTask != null) {
            vodLoadTask.cancelled = true;
        }
        vodLoadTask = new VodListLoader(MoviesVivaDramaDetailActivity.this, movie, vivaCategory, null);
        vodLoadTask.execute(new String[0]);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event){
        // Back first cancels both workers so their results are not applied to a level the user has
        // left, then steps up through the list before leaving the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            if(selectedVodFile != null){
                Log.d("MoviesVivaDramaDetailAc", "onKeyDown: selectedVodfile not null");
            }else if(vodFiles != null){
                Log.d("MoviesVivaDramaDetailAc", "onKeyDown: vodFiles not null");
            }


            // Both workers check the cancelled flag before they apply their results on the UI
            // thread.
            if (streamTask != null) {
                streamTask.cancelled = true;
                streamTask = null;
            }

            if (vodLoadTask != null) {
                vodLoadTask.cancelled = true;
                vodLoadTask = null;
            }

            // After a root-level file has played, back drops the root list and falls through to
            // the superclass handling.
            if(isSonyServer){
                Log.d("MoviesVivaDramaDetailAc", "onKeyDown: is sony tv server");
                vodFiles = null;
                vodAdapter.notifyDataSetChanged();
            } else {

                // Inside the tree: step up one level and consume the key.
                if (selectedVodFile != null) {

                    // Drop the title of the level being left.
                    if (navigationPath != null && !navigationPath.isEmpty()) {
                        navigationPath.remove(navigationPath.size() - 1);
                    }

                    Log.d("MoviesVivaDramaDetailAc", "onKeyDown below: " + navigationPath.size() + " " + selectedVodFile.parent);

                    //if episode has parent
                    int lastFileIndex = 0;
                    // A file first moves to its parent, so one back press after playback leaves
                    // the list that held that file. The index of the entry within its own parent,
                    // or within vodFiles at the root, is remembered so the grid can select it
                    // again.
                    if (selectedVodFile.parent != null) {
                        if (selectedVodFile.isFile) {
                            selectedVodFile = selectedVodFile.parent;
                        }

                        VodEntry parent = selectedVodFile.parent;
                        if (parent != null)
                            lastFileIndex = parent.children.indexOf(selectedVodFile);
                        else
                            lastFileIndex = vodFiles.indexOf(selectedVodFile);

                        // exit back one level in the root
                        selectedVodFile = selectedVodFile.parent;
                        episodeNames.clear();
                        // Stepping past the top of the tree means the root list is shown again and
                        // the path starts over.
                        if (selectedVodFile == null) {
                            navigationPath.clear();
                            for (VodEntry vodFile : vodFiles) {
                                episodeNames.add(vodFile.name);
                            }
                        } else {
                            for (VodEntry subEntry : selectedVodFile.children) {
                                episodeNames.add(subEntry.name);
                            }
                        }

                    } else {
                        // exit back one level in the file list
                        navigationPath.clear();
                        Log.d("MoviesVivaDramaDetailAc", "onKeyDown: parent null "+navigationPath.size());
                        episodeNames.clear();
                        for (VodEntry vodFile : vodFiles) {
                            episodeNames.add(vodFile.name);
                        }
                        lastFileIndex = vodFiles.indexOf(selectedVodFile);
                        selectedVodFile = null;
                    }
                    vodAdapter.notifyDataSetChanged();
                    episodesGrid.invalidate();
                    // indexOf gives -1 if the entry is not in the list.
                    episodesGrid.setSelection(lastFileIndex);

                    return true;
                }

                // At the root with a loaded list: clear it, then let the superclass handle the
                // key.
                if (vodFiles != null) {

                    // exit back one level in the file list
                    navigationPath.clear();
                    Log.d("MoviesVivaDramaDetailAc", "onKeyDown: viva vod not null."+navigationPath.size());
                    vodFiles = null;
                    vodAdapter.notifyDataSetChanged();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the item in history, then opens one of two players chosen by the "appplayer"
     * preference, with the same extras in both cases; request code 1005 brings control back to
     * onActivityResult.
     */
    public final void startPlayer(int movieId, String url, String description, String logo, String name, int f) {
        try{
            // add the movie to history if it is not there yet
            if (watchHistory != null && movie != null && !watchHistory.containsMovieInHistory(movie.channelId, AppConfig.signature))
            {
                watchHistory.insertMovieHistory(movie, AppConfig.signature);
            }
        }catch(Exception e){
            try{
                e.printStackTrace();
            }catch (Exception exp){
                exp.printStackTrace();
            }
        }

        // Missing preference means the default "vodexoplayer".
        String defaultPlayer =
                getSharedPreferences("playerPreferences", Context.MODE_PRIVATE)
                        .getString("appplayer", "vodexoplayer");

        Intent intent;

        if(defaultPlayer.equals("vodexoplayer")) {

            // Title is the name, an underscore, then every path title with no separator: "Show"
            // with path "Season 1", "Ep 3" gives "Show_Season 1Ep 3".
            String titleText = name+"_";

            if(navigationPath != null && !navigationPath.isEmpty()){
                for(String pathTitle: navigationPath){
                    titleText += pathTitle;
                }

            }

            // fileIndex 0 means no root entry was tapped, so the cached entry is left as it was.
            if(vodFiles != null && !vodFiles.isEmpty()){
                if(fileIndex-1 >= 0){
                    ContentCache.selectedVodEntry = vodFiles.get(fileIndex-1);
                }
            }

            // seasonIndex 3 gives position 2; 0, meaning no season, is clamped to 0.
            int episodePosition = seasonIndex - 1 < 0 ? 0 : seasonIndex - 1;

            intent = new Intent(this, ExoNewMoviesPlayerActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("description", description);
            intent.putExtra("vId", movieId);
            intent.putExtra("logo", logo);
            intent.putExtra("name", titleText);
            intent.putExtra("orgName", name);
            intent.putExtra("vodOrSeries", "vod");


            intent.putExtra("vivaVod", "yes");
            intent.putExtra("vivaCatId", vivaCategory.id);
            intent.putExtra("vivaChId", movie.channelId);
            intent.putExtra("epPos", episodePosition);
        }
        else{

            // Any other preference value opens the VLC-based player with the same extras.
            String titleText = name+"_";

            if(navigationPath != null && !navigationPath.isEmpty()){
                for(String pathTitle: navigationPath){
                    titleText += pathTitle;
                }

            }

            if(vodFiles != null && !vodFiles.isEmpty()){
                if(fileIndex-1 >= 0){
                    ContentCache.selectedVodEntry = vodFiles.get(fileIndex-1);
                }
            }

            int episodePosition = seasonIndex - 1 < 0 ? 0 : seasonIndex - 1;

            intent = new Intent(this, VlcNewMoviesPlayerActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("description", description);
            intent.putExtra("vId", movieId);
            intent.putExtra("logo", logo);
            intent.putExtra("name", titleText);
            intent.putExtra("orgName", name);
            intent.putExtra("vodOrSeries", "vod");


            intent.putExtra("vivaVod", "yes");
            intent.putExtra("vivaCatId", vivaCategory.id);
            intent.putExtra("vivaChId", movie.channelId);
            intent.putExtra("epPos", episodePosition);
        }


        intent.putExtra("mIndex", movieIndex);
        intent.putExtra("catIndex", categoryIndex);

        // These extras are added for both players.
        intent.putExtra("portal", "stalkerplay");

        // 1005 is the code onActivityResult matches.
        startActivityForResult(intent, 1005);
    }

    /**
     * Static and called with the activity passed in. The view becomes visible and non-focusable
     * even when there is no usable id; a null, empty or "n/a" id stops there. Otherwise a
     * YouTubeVideoListener for the id is handed to the view's h method.
     */
    public static void playYoutubeTrailer(MoviesVivaDramaDetailActivity activity, String trailerVideoId) {
        try{

            Log.d("MoviesVivaDramaDetailAc", "playYoutubeTrailerPlease: called "+trailerVideoId);

            activity.trailerPlayer.setVisibility(View.VISIBLE);
            activity.trailerPlayer.setFocusable(false);

            if (trailerVideoId == null || trailerVideoId.isEmpty() ||
                    trailerVideoId.equalsIgnoreCase("n/a")) {
                return;
            }


            activity.trailerPlayer.h(new YouTubeVideoListener(activity, trailerVideoId));
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Looks up the detail views by id; onCreate must call this before any of these fields is used.
     */
    private void bindViews() {
        movieNameText = (TextView) findViewById(R.id.movie_name_is);
        posterView = (ImageView) findViewById(R.id.poster);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ageText = (TextView) findViewById(R.id.age);
        mpaaText = (TextView) findViewById(R.id.mpaa);
        genreText = (TextView) findViewById(R.id.genre);
        yearText = (TextView) findViewById(R.id.year);
        lengthText = (TextView) findViewById(R.id.length);
        directorText = (TextView) findViewById(R.id.director);
        actorsText = (TextView) findViewById(R.id.actors);
        descriptionText = (TextView) findViewById(R.id.description);
        releaseDateText = (TextView) findViewById(R.id.img_pub_date);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from a player started by startPlayer: the last path title belonged to the entry
        // just played, so it is removed so that the next play builds a fresh title.
        if(requestCode == 1005){

            if(navigationPath != null && !navigationPath.isEmpty()) {
                navigationPath.remove(navigationPath.size() - 1);
                Log.d("MoviesVivaDramaDetailAc", "onActivityResult: "+navigationPath.size());
            }


            try{
                // The trailer controller is called only when a valid trailer id, the view and the
                // controller all exist.
                if(trailerVideoId != null && !trailerVideoId.isEmpty() && !trailerVideoId.equalsIgnoreCase("n/a") && trailerPlayer != null) {

                    if(playerController != null)
                        playerController.d();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try{
            // Release errors, such as a view that was never set, are only logged.
            trailerPlayer.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        try{
            // Trailer playback is paused only when both the view and its controller exist.
            if(trailerPlayer != null && playerController != null)
                playerController.pause();

            resumed = false;
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * vodDate must use the d/M/yyyy pattern, the same one used for today, since daysBetween
     * compares the two and the fallback parses vodDate with it. A difference of 0 gives "Today", 1
     * gives "Yesterday", and 2 through 7 give "Last Week". Any other value, including a negative
     * one, gives the month name and year of vodDate in the default locale. A parse failure returns
     * the literal "month".
     */
    public final String formatDate(String vodDate) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
        String todayDate = (dateFormat.format(calendar.getTime()));


        long diff = dateCalculator.daysBetween(vodDate, todayDate);

        String todayFormat = "d/M/yyyy";
        if(diff == 0){
            //day
            return "Today";
        }else if(diff == 1){
            //day
            return "Yesterday";
        }else if((diff == 2) || (diff == 3) || (diff == 4) || (diff == 5) || (diff == 6) || (diff ==7)){
            //week
            return "Last Week";
        }else{
            //month
            String monthFormat = "MMMM yyyy";

            try{
                SimpleDateFormat newDateFormat = new SimpleDateFormat(monthFormat);
                Date date = new SimpleDateFormat(todayFormat).parse(vodDate);
                Calendar calendar2 = java.util.Calendar.getInstance();
                calendar2.setTime(date);
                String dayOfTheWeek = newDateFormat.format(calendar2.getTime());
                return dayOfTheWeek;
            }catch (ParseException e){
                e.printStackTrace();
                return "month";
            }
        }
    }


    /**
     * Runs on a plain thread. It gets a stream link for the selected entry, then on the UI thread
     * either shows an error dialog or calls startPlayer.
     */
    public final class StreamUrlResolver implements Runnable
    {
        public Context context;
        /**
         * Set by the activity to stop a resolver it has replaced; tested after the loop, so a
         * cancelled run still finishes its request but never reaches the UI.
         */
        public boolean cancelled;
        public MediaItem2 movie;
        public String streamUrl;

        public StreamUrlResolver(Context context, MediaItem2 movie) {
            this.context = context;
            this.movie = movie;
        }

        @Override
        public final void run() {
            // Stays empty if the loop exits before a link is requested.
            streamUrl = "";
            boolean retryOnAuthError = false;
            int authErrorCount = 0; // allow one retry on auth error after re-init session
            do {
                // check session
                if (retryOnAuthError || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int message_id = ApiClient.authenticate(PendingStreamHolder.pendingUrl, context);
                    if (message_id == 2) {
                        throw null;
                    }
                    if (message_id != 0) {
                        break;
                    }
                }

                // get streaming link
                String movieId = "/media/" + movie.number + ".mpg";
                String vodCoder = movie.note;
                if (!movie.cmd.startsWith("http://") && !movie.cmd.startsWith("https://") && !movie.cmd.startsWith("rtmp://") && !movie.cmd.startsWith("rtsp://")) {
                    movieId = movie.cmd;
                }

                // series file entries are streamed by their own file id
                if(movie.hasFiles > 0){
                    if(selectedVodFile != null){
                        if(selectedVodFile.seriesNumber != null){
                            if(selectedVodFile.parent != null){
                                if(selectedVodFile.parent.seriesId != null){
                                    if(selectedVodFile.id != null) {

                                        String changeFileID = "/media/file_" + selectedVodFile.id + ".mpg";
                                        movieId = changeFileID;

                                        String changeSeriesrID = selectedVodFile.parent.seriesId;
                                        vodCoder = changeSeriesrID;

                                    }else {
                                        String changeFileID = "/media/file_" + selectedVodFile.id + ".mpg";
                                        movieId = changeFileID;
                                    }
                                }else {
                                    String changeFileID = "/media/file_" + selectedVodFile.id + ".mpg";
                                    movieId = changeFileID;
                                }
                            }else {
                                String changeFileID = "/media/file_" + selectedVodFile.id + ".mpg";
                                movieId = changeFileID;
                            }
                        }else {
                            String changeFileID = "/media/file_" + selectedVodFile.id + ".mpg";
                            movieId = changeFileID;
                        }
                    }
                }

                Log.d("MoviesVivaDramaDetailAc", "run: "+movieId);


                streamUrl = ApiClient.createLink(PendingStreamHolder.pendingUrl, movieId, vodCoder);

                // check for auth error
                retryOnAuthError = (ApiClient.lastStatusCode == HttpURLConnection.HTTP_FORBIDDEN) &&
                        (++authErrorCount < 2);
            } while (retryOnAuthError && !cancelled);
            if (!cancelled) {

                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Any non-zero status after the loop counts as failure; otherwise an empty
                        // link falls back to the item's cmd.
                        if (ApiClient.lastStatusCode != 0) {
                            androidx.appcompat.app.b_2 mAlertDialog = new androidx.appcompat.app.b_2.a_2(MoviesVivaDramaDetailActivity.this).a();
                            mAlertDialog.setTitle("Error");
                            mAlertDialog.n(
                                    "Cannot Play at this time. please try later.");
                            mAlertDialog.m(-2, "OK", new EmptyDialogClickListener());
                            // The dismiss listener receives this activity, so it can act on the
                            // screen once the error is closed.
                            mAlertDialog.setOnDismissListener(new VivaDramaDetailDismissListener(MoviesVivaDramaDetailActivity.this));
                            try {
                                mAlertDialog.show();
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        } else {
                            String videoURL = streamUrl;
                            if (videoURL == null || videoURL.isEmpty()) {
                                videoURL = movie.cmd;
                            }
                            Log.d("Arlo", "go to player...");
                            startPlayer(movie.channelId, videoURL, movie.description, movie.logoUrl, movie.name, 0);
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Background loader for one level of the tree: the root when vodFile is null, otherwise the
     * children of vodFile. Callers create a new instance for each load and stop an older one only
     * through its cancelled flag.
     */
    public final class VodListLoader extends AsyncTask {
        /**
         * Checked before children are appended on the UI thread and before the final update is
         * posted.
         */
        public boolean cancelled;
        public Context context;
        public MediaItem2 movie;
        public MediaItem category;
        public VodEntry vodFile;
        public int startPage;

        @Override
        public final Object doInBackground(Object[] params) {
            boolean retryOnAuthError = false;
            int authErrorCount = 0; // allow one retry on auth error after re-init session
            do {

                // Same session rule as StreamUrlResolver: renew only when no session exists or
                // when retrying after a 403.
                if (!retryOnAuthError && PendingStreamHolder.pendingUrl != null) {
                    // use previously acquired session
                } else {
                    // check session
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int message_id = ApiClient.authenticate(PendingStreamHolder.pendingUrl, context);
                    if (message_id == 2) {
                        throw null;
                    }
                    if (message_id != 0) {
                        break;
                    }
                }

                // "0"/"0" asks for root entries. An episode-type parent sends its seasonId and its
                // own id; any other parent sends its id as the season.
                String seriesNumber = "0";
                String episodeNumber = "0";
                if (vodFile != null) {
                    if (vodFile.isEpisode) {
                        seriesNumber = vodFile.seasonId;
                        episodeNumber = vodFile.id;
                    } else {
                        seriesNumber = vodFile.id;
                    }
                }

                String token = PendingStreamHolder.pendingUrl;
                MediaItem category = this.category;
                MediaItem2 movie = this.movie;
                int startPage = this.startPage;
                Vector<VodEntry> vodFiles = null;

                try {
                    ApiClient.lastStatusCode = 0;
                    String serverHost = null;
                    if(!ApiClient.serverHost.isEmpty()) {
                        serverHost = ApiClient.serverHost;
                    }

                    // populate files into response variable
                    boolean fetchedAll;
                    // Pages start at startPage, which is 1. Later pages also send page_offset as
                    // the page minus one, so page 2 adds "&page_offset=1&p=2".
                    int currentPage = startPage;

                    // initial data pull (returns total items count)
                    int itemsTotal = 0;
                    int itemsAtAll = 0;
                    JSONArray vodList;
                    do {
                        String requestParams = "";
                        if (currentPage > startPage) {
                            requestParams += ("&page_offset=" + (currentPage - 1));
                        }

                        if(ApiClient.portalUrl.contains("magLoad.php")) {
                            ApiClient.reset(null);

                            throw null;
                        } else {
                            String originURL = ApiClient.portalUrl
                                    + "?action=get_ordered_list&type=vod&sortby=added&movie_id="
                                    + movie.channelId
                                    + "&category=" + category.id
                                    + requestParams
                                    + "&p=" + currentPage
                                    + "&season_id=" + seriesNumber
                                    + "&episode_id=" + episodeNumber
                                    + "&not_ended=0&JsHttpRequest=1-xml";

                            String userAgent = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3";

                            String userAgentHeader = "X-User-Agent: Model: MAG254; Link: Ethernet\r\n";

                            String cookie = "PHPSESSID=null; timezone="
                                    + TimeZone.getDefault().getID() + "; mac=null"
                                    + "; stb_lang=English; language=en"
                                    + ApiClient.extraParams;

                            String requestProperty = "Content-type: application/x-www-form-urlencoded\r\n"
                                    + "Connection: Keep-Alive\r\nUser-Agent: " + userAgent + "\r\n"
                                    + userAgentHeader
                                    + "Accept: */*\r\n"
                                    + "Referer: http://" + serverHost + "/" + ApiClient.portalPath + "\r\n"
                                    + "Cookie: " + cookie + "\r\n"
                                    + "Host: " + serverHost + "\r\n"
                                    + "Authorization: Bearer " + token + "\r\n";

                            String requestString = ApiClient.request(originURL, requestProperty);
                            String errorMessage = "Authorization failed";
                            // The length check keeps substring in range for short responses. A
                            // reply starting with "Authorization failed", in any case, clears the
                            // session and records a 403, which triggers the retry.
                            if(requestString.length() >= errorMessage.length()) {
                                if (errorMessage.compareToIgnoreCase(requestString.substring(0,
                                        errorMessage.length())) == 0) {
                                    ApiClient.lastStatusCode = HttpURLConnection.HTTP_FORBIDDEN;
                                    PendingStreamHolder.pendingUrl = null;
                                    vodFiles = null;
                                    break;
                                }
                            }
                            JSONObject js = (new JSONObject(requestString)).getJSONObject("js");
                            if (js == null) {
                                vodFiles = null;
                                break;
                            } else {
                                vodList = js.getJSONArray("data");
                                // The total is read from the first page that reports a non-zero
                                // count. With 30 items, the pages give 14, 28 and 42 counted
                                // items, so three requests are made; a total of 0 stops after one.
                                if (itemsTotal == 0) itemsTotal = Integer.parseInt(js.getString("total_items"));
                                // the portal pages hold 14 items each
                                itemsAtAll += 14;
                                fetchedAll = itemsAtAll >= itemsTotal;

                                // process vod files
                                if (vodFiles == null) {
                                    vodFiles = new Vector<>();
                                }
                                for (int i = 0; i < vodList.length(); i++) {
                                    // Each entry is parsed with vodFile as its parent; entries the
                                    // parser rejects come back as null and are skipped.
                                    VodEntry entry = VodEntry.parse(vodList.getJSONObject(i), vodFile);
                                    if (entry != null) {
                                        vodFiles.add(entry);
                                    }
                                }
                            }
                        }
                        currentPage += 1;
                    } while (!fetchedAll);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Each failure type leaves its own negative status and a null list, which
                    // StreamUrlResolver-style checks read as non-zero.
                    ApiClient.lastStatusCode = -3;
                    vodFiles = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    ApiClient.lastStatusCode = -2;
                    vodFiles = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    ApiClient.lastStatusCode = -1;
                    vodFiles = null;
                }



                // At root level the result replaces the activity's vodFiles even when it is null
                // after an error. Child results are appended to vodFile.children on the UI
                // thread unless the loader was cancelled, in reverse when ascending is false.
                if (this.vodFile == null) {
                    // received VOD files
                    Log.d("MoviesVivaDramaDetailAc", "doInBackground: vod file null");
                    // Written from the background thread; the UI reads it after
                    // SearchResultUpdater runs.
                    MoviesVivaDramaDetailActivity.this.vodFiles = vodFiles;
                } else if (vodFiles != null) {
                    // received VOD episodes
                    Log.d("MoviesVivaDramaDetailAc", "doInBackground: vod file not null");

                    // Final copy so the posted runnable sees this pass's list, not one from a
                    // later retry.
                    final Vector<VodEntry> receivedFiles = vodFiles;
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (cancelled) {
                                return;
                            }
                            // Appended, not replaced, so a retry that gets a second full list adds
                            // its entries after those already present.
                            if (MoviesVivaDramaDetailActivity.this.ascending) {
                                for (int i = 0; i < receivedFiles.size(); i++) {
                                    vodFile.children.add(receivedFiles.get(i));
                                }
                            } else {
                                for (int i = receivedFiles.size() - 1; i >= 0; i--) {
                                    vodFile.children.add(receivedFiles.get(i));
                                }
                            }
                        }
                    });
                }

                // check for auth error
                retryOnAuthError = (ApiClient.lastStatusCode == HttpURLConnection.HTTP_FORBIDDEN) &&
                        (++authErrorCount < 2);
            } while (retryOnAuthError && !cancelled);
            if (!cancelled) {
                // Posted after any child-append runnable from the same thread, so the appended
                // children are in place when the updater runs.
                runOnUiThread( new SearchResultUpdater(this) );
            }
            return null;
        }

        /**
         * The constructor takes the parent entry to load, with null meaning the root; execute
         * parameters are ignored and paging starts at 1.
         */
        public VodListLoader(Context context, MediaItem2 movie, MediaItem category, VodEntry selectedVodFile) {
            this.context = context;
            this.movie = movie;
            this.category = category;
            this.vodFile = selectedVodFile;
            startPage = 1;
        }
    }

}
