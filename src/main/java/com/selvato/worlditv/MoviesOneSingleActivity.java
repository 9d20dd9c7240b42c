/*
 * Shows one movie's details, poster, backdrop and optional trailer, then starts a player screen
 * when Play is pressed. onCreate fills the views from intent extras and wires Play. Play stores
 * the stream id and index in static fields, records the movie in the favourites/history database
 * and opens a player with request code 99. When that player returns, onActivityResult rebuilds the
 * request parameters for the stored id, and loadMovieInfo refetches the details and refills the
 * same views. The trailer callbacks capture the player object into youTubePlayer, which onPause
 * and loadMovieInfo use later, and isResumed decides whether a freshly ready trailer is paused.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.q0_2;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.ui.AppConfig;
import app.ui.ChannelCache;
import app.db.FavouriteHistoryDatabase;
import app.model.Movie;

public class MoviesOneSingleActivity extends e.h_2 {
    public boolean isTablet;
    public DisplayMetrics displayMetrics;

    /**
     * username and password are copied from AppConfig in onCreate. streamId and streamExt come
     * from the intent at first and are replaced by loadMovieInfo. All four form the stream URL
     * path built on Play.
     */
    public String username, password, streamId, streamExt;
    public ImageView posterView;
    public Button playButton;
    public TextView movieNameView, genreView, yearView, lengthView, directorView, descriptionView, actorsView;
    public RatingBar ratingBar;
    /**
     * Start as empty strings, but onCreate overwrites each one with its intent extra, which is
     * null when that extra is absent. loadMovieInfo sets "n/a" for any JSON key it lacks, and the
     * display code treats "n/a" as absent for image, rating and trailer.
     */
    public String movieImage = "", genre = "", plot = "", cast = "", rating = "", director = "", releaseDate = "", duration = "", movieName, youtubeTrailer;
    public YouTubePlayerView youtubePlayerView;
    /**
     * Stays null until a trailer callback in playYoutubeTrailer stores the player it was given.
     * onPause and loadMovieInfo act on the trailer only when this is set.
     */
    public i7.e_2 youTubePlayer;
    /**
     * True from onCreate and onResume until onPause. The ready callback reads it to decide whether
     * to pause a trailer that has just loaded.
     */
    public boolean isResumed = false;
    public FavouriteHistoryDatabase favorites;
    public RelativeLayout topLayout;
    public HashMap<String, String> requestParams;

    /**
     * Passed unchanged to the player as "mIndex" and "catIndex". movieIndex is restored from
     * pendingIndex when the player returns.
     */
    public int movieIndex, categoryIndex;

    /**
     * Set by Play and read in onActivityResult, so the movie played is the one reloaded when the
     * player returns.
     */
    public static String pendingStreamId;
    public static int pendingIndex;

    /**
     * Only request code 99 is handled, and that is the code both Play paths use. The result code
     * and data are ignored, so any return from the player reloads the details.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        q0_2.h("onActivityResult req=", requestCode, ", res=", resultCode, "MoviesOneSingleActivity");
        if (requestCode == 99) {
            try {
                // Uses the static copies, so the reload targets the movie that was playing even if
                // this instance's fields were reset in between.
                movieIndex = pendingIndex;

                streamId   = pendingStreamId;
                // With no pending id there is nothing to ask for, so the screen keeps its current
                // contents.
                if (streamId != null) {
                    requestParams = new HashMap<>();
                    requestParams.clear();

                    // These values become the request body through the y override in
                    // loadMovieInfo; with requestParams null that override returns null.
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);

                    // Example: a pending id of "123" sends action=get_vod_info and vod_id=123
                    // together with the stored login.
                    requestParams.put("action", "get_vod_info");
                    requestParams.put("vod_id", streamId);
                    loadMovieInfo();
                }
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTablet only chooses the window flags below. The TV check decides the layout and,
        // later, the player used on Play.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("MoviesOneSingleActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels );

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        boolean isTv = HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi);
        setContentView(isTv ? R.layout.activity_movies_one_single_tv : R.layout.activity_movies_one_single);
        // Both branches keep the screen on and go fullscreen. Tablets also hide the action bar and
        // run HomeActivity.hideSystemUi.
        if (isTablet) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            int uiOptions = 8;
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getActionBar();
            if (actionBar!=null)
                actionBar.hide();
            HomeActivity.hideSystemUi(this);
        }
        else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Log.d("MoviesOneSingleActivity", "onCreate: movies single activity");

        username = AppConfig.username;
        password = AppConfig.password;

        // getExtras() is called with no null check and outside any try, so this screen needs an
        // intent carrying extras. A missing individual key yields null for that field.
        movieImage = getIntent().getExtras().getString("movieImage");
        genre = getIntent().getExtras().getString("movieGenre");
        plot = getIntent().getExtras().getString("moviePlot");
        cast = getIntent().getExtras().getString("movieCast");
        rating = getIntent().getExtras().getString("movieRating");
        director = getIntent().getExtras().getString("movieDirector");
        releaseDate = getIntent().getExtras().getString("releaseDate");
        duration = getIntent().getExtras().getString("duration");
        streamId = getIntent().getExtras().getString("streamId");
        movieName = getIntent().getExtras().getString("name");
        streamExt = getIntent().getExtras().getString("streamExt");
        boolean isFav = getIntent().getExtras().getBoolean("isFav");
        movieIndex = getIntent().getExtras().getInt("mIndex");
        categoryIndex = getIntent().getExtras().getInt("catIndex");

        movieNameView = (TextView) findViewById(R.id.movie_name_is);
        posterView = (ImageView) findViewById(R.id.poster);
        playButton = (Button) findViewById(R.id.play_movie_button);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        genreView = (TextView) findViewById(R.id.genre);
        yearView = (TextView) findViewById(R.id.year);
        lengthView = (TextView) findViewById(R.id.length);
        directorView = (TextView) findViewById(R.id.director);
        actorsView = (TextView) findViewById(R.id.actors);
        descriptionView = (TextView) findViewById(R.id.description);
        // isResumed is set before the trailer setup so that a player becoming ready during
        // onCreate loads the video without pausing it. An empty, null or "n/a" trailer id skips
        // playYoutubeTrailer, which leaves the player view hidden or visible as the layout defines
        // it.
        try {
            isResumed = true;
            youtubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_player_view);
            YouTubeViewSetup.prepare(youtubePlayerView);
            youtubeTrailer = getIntent().getExtras().getString("youtube");
            if (youtubeTrailer != null && !youtubeTrailer.isEmpty() && !youtubeTrailer.equalsIgnoreCase("n/a")) {
                playYoutubeTrailer(youtubeTrailer);
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        // Used only by onDemandMovies when Play is pressed.
        favorites = new FavouriteHistoryDatabase(MoviesOneSingleActivity.this);

        ImageView btnBack = (ImageView) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        try {
            movieNameView.setText(movieName);
            s7.v imgReq;
            // A usable image URL is requested with the placeholder set as well. A null, empty or
            // "n/a" URL requests the placeholder drawable directly, so the poster view always
            // receives something.
            if (movieImage != null && !movieImage.isEmpty() && !movieImage.equalsIgnoreCase("n/a")) {
                imgReq = s7.r_2.g(MoviesOneSingleActivity.this).e(movieImage);
                imgReq.c = true;
                imgReq.d(R.drawable.placeholderblue1);
                imgReq.c(posterView, null);
            } else {
                imgReq = s7.r_2.g(MoviesOneSingleActivity.this).d(R.drawable.placeholderblue1);
                imgReq.c = true;
                imgReq.c(posterView, null);
            }
            // Ratings arrive as text and are halved for the bar. For example "7.4" gives 3.7,
            // while null, "null", empty or "N/A" give 0. A value that does not parse throws inside
            // this inner try, so the bar keeps its previous value and the text fields below are
            // still filled.
            try {
                if (rating != null
                        && !rating.equals("null")
                        && !rating.isEmpty()
                ) {
                    if (!rating.equalsIgnoreCase("N/A")) {
                        float rating1;
                        rating1 = (Float.parseFloat((rating)))/2;
                        Log.d("MoviesOneSingleActivity", "onCreateView: " + rating1);
                        ratingBar.setRating(rating1);
                    }
                    else ratingBar.setRating(0);
                }
                else ratingBar.setRating(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setText on a null extra shows an empty view, but "n/a" strings are shown as they
            // are.
            genreView.setText(genre);
            yearView.setText(releaseDate);
            lengthView.setText(duration);
            directorView.setText(director);
            actorsView.setText(cast);
            descriptionView.setText(plot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Below code is to set Movie image in Background//
        try {
            // topLayout is assigned first so the catch below can still set its colour if anything
            // after this throws.
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            String img_back = getIntent().getExtras().getString("coverback");
            // The string "null" marks a missing backdrop. If the "coverback" extra is absent
            // entirely, getString returns null, equals throws, and the catch falls back to the
            // settings background colour.
            if (img_back.equals("null")) {
                if (movieImage == null) {
                    topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
                } else {
                    // With no backdrop, the poster URL itself is requested again and the result is
                    // used as the top layout's background.
                    f1.h_2 drawableGlideRequest =
                            f1.c_2.c(MoviesOneSingleActivity.this)
                                    .c(MoviesOneSingleActivity.this)
                                    .n(movieImage)
                                    .j(3, 5)
                                    .c();
                    // Two of these callbacks fall back to the settings background colour, one does
                    // nothing, and i applies the delivered object as the layout background, cast
                    // to Drawable.
                    drawableGlideRequest.w(new c2.c_2<Drawable>() {

                        @Override
                        public void d(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void f(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public void h(Drawable drawable) {
                        }

                        @Override
                        public void i(Object o) {
                            topLayout.setBackground((Drawable) o);
                        }
                    });
                }
            } else {
                // A real backdrop URL goes into the separate mainImg view, and topLayout keeps its
                // layout-defined background.
                ImageView backImageView = ((ImageView) findViewById(R.id.mainImg));
                s7.r_2.g(MoviesOneSingleActivity.this).e(img_back).c(backImageView, null);
            }
        } catch (Exception e) {
            topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        //closed the code to set movie image in background//
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before anything else so onActivityResult can reload this movie even if the
                // steps below fail.
                pendingStreamId = streamId;
                pendingIndex = movieIndex;

                // A database failure is logged and swallowed, so playback still starts.
                try {
                    onDemandMovies();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The check is repeated at click time. TV mode always opens the Exo player, while
                // other devices go through onDemandMovies1, which honours the saved player choice.
                if (HomeActivity.isTvMode((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                    // Example: streamId "123" and streamExt "mkv" give AppConfig.loginUsername +
                    // "/movie/" + username + "/" + password + "/123.mkv".
                    String url = AppConfig.loginUsername + "/movie" + "/" + username + "/" + password + "/" + streamId + "." + streamExt;
                    Intent intent = new Intent(MoviesOneSingleActivity.this, ExoNewMoviesPlayerActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("name", movieName);
                    intent.putExtra("description", plot);
                    intent.putExtra("orgName", movieName);
                    intent.putExtra("logo", movieImage);
                    intent.putExtra("vodOrSeries","vod");
                    intent.putExtra("mIndex",movieIndex);
                    intent.putExtra("catIndex",categoryIndex);
                    intent.putExtra("sFocus", "natural");
                    intent.putExtra("streamId",streamId);
                    intent.putExtra("mGenre",genre);
                    intent.putExtra("mYear",releaseDate);
                    intent.putExtra("portal", "m3uplay");
                    startActivityForResult(intent, 99);
                } else {
                    onDemandMovies1();
                }
            }
        });
    }

    /**
     * Adds an entry only when streamId is not yet stored under AppConfig.loginPassword2, so
     * repeated plays do not duplicate it. The inserted record is ChannelCache.currentChannel, not
     * one built from this screen's fields, and a null current channel leaves the database
     * unchanged.
     */
    void onDemandMovies() {
        try {
            if (favorites != null && !favorites.containsChannel(streamId, AppConfig.loginPassword2)) {
                Movie m = ChannelCache.currentChannel;
                if (m != null)
                    favorites.insertChannelLimited(m, AppConfig.loginPassword2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the player screen from the "appplayer" preference, builds the same URL and extras
     * for either one, and starts it with request code 99 so onActivityResult reloads the details
     * on return.
     */
    void onDemandMovies1(){
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
            // With no saved preference the default is "vodexoplayer", which goes to the Exo
            // branch.
            String player = sharedPreferences.getString("appplayer", "vodexoplayer");
            Intent intent = null;
            // Only the exact value "vodvlcplayer" selects the Ijk player; any other value,
            // including unknown ones, selects Exo.
            if (player.equals("vodvlcplayer")){
                String url = AppConfig.loginUsername + "/movie" + "/" + username + "/" + password + "/" + streamId + "." + streamExt;
                intent = new Intent(MoviesOneSingleActivity.this, IjkNewMoviesPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", movieName);
                intent.putExtra("description", plot);
                intent.putExtra("orgName", movieName);
                intent.putExtra("logo", movieImage);
                intent.putExtra("vodOrSeries","vod");
                intent.putExtra("mIndex",movieIndex);
                intent.putExtra("catIndex",categoryIndex);
                intent.putExtra("sFocus", "natural");
                intent.putExtra("streamId",streamId);
                intent.putExtra("mGenre",genre);
            } else {
                String url = AppConfig.loginUsername + "/movie" + "/" + username + "/" + password + "/" + streamId + "." + streamExt;
                intent = new Intent(MoviesOneSingleActivity.this, ExoNewMoviesPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", movieName);
                intent.putExtra("description", plot);
                intent.putExtra("orgName", movieName);
                intent.putExtra("logo", movieImage);
                intent.putExtra("vodOrSeries","vod");
                intent.putExtra("mIndex",movieIndex);
                intent.putExtra("catIndex",categoryIndex);
                intent.putExtra("sFocus", "natural");
                intent.putExtra("streamId",streamId);
                intent.putExtra("mGenre",genre);
            }

            // These two extras are shared by both branches, so they are added after the branch. If
            // intent is somehow still null, the resulting exception is caught below and nothing
            // starts.
            intent.putExtra("mYear", releaseDate);
            intent.putExtra("portal", "m3uplay");
            startActivityForResult(intent, 99);
        }   catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Releases the trailer view so it does not outlive the activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (youtubePlayerView != null) youtubePlayerView.release();
    }
    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Only a player captured by a trailer callback can be paused here. isResumed is
            // cleared even when there is no trailer.
            if (youtubePlayerView != null && youTubePlayer != null) {
                youTubePlayer.pause();
                Log.d("MoviesOneSingleActivity", "onPause: the video");

            }
            isResumed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    /** The info reply's listener; MoviesBackgroundTarget reaches the screen through it. */
    public abstract class BackgroundLoader implements d1.q_2.b_2 {
        /**
         * Fixed at construction to the enclosing activity, so each listener is tied to the screen
         * that created it.
         */
        public final MoviesOneSingleActivity activity = MoviesOneSingleActivity.this;
    }

    /**
     * Sends the parameters in requestParams to AppConfig.loginPassword2 +
     * AppConfig.playerApiPathTv and, when the reply arrives, overwrites the movie fields and
     * refreshes every view that onCreate filled. The work happens in the listener's a callback,
     * and failures go to a VolleyErrorListener.
     */
    public final void loadMovieInfo(){
        e1.k_2 stringRequest = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPathTv,
                new BackgroundLoader() {
                    @Override
                    public final void a(Object response) {
                        try {
                            JSONObject jsonObject;
                            // A reply that is not JSON, or that has no "info" object, throws here;
                            // the outer catch then leaves the fields and views unchanged.
                            JSONObject jsonObject1 = new JSONObject((String) response);
                            jsonObject = jsonObject1.getJSONObject("info");
                            // Each missing key becomes "n/a", which the later checks treat as no
                            // trailer, no image or no rating.
                            if (jsonObject.has("youtube_trailer")) {
                                youtubeTrailer = jsonObject.getString("youtube_trailer");
                            } else {
                                youtubeTrailer = "n/a";
                            }
                            if (jsonObject.has("movie_image")) {
                                movieImage = jsonObject.getString("movie_image");
                            } else {
                                movieImage = "n/a";
                            }
                            if (jsonObject.has("genre")) {
                                genre = jsonObject.getString("genre");
                            } else {
                                genre = "n/a";
                            }
                            if (jsonObject.has("plot")) {
                                plot = jsonObject.getString("plot");
                            } else {
                                plot = "n/a";
                            }
                            if (jsonObject.has("cast")) {
                                cast = jsonObject.getString("cast");
                            } else {
                                cast = "n/a";
                            }
                            if (jsonObject.has("rating")) {
                                rating = jsonObject.getString("rating");
                            } else {
                                rating = "n/a";
                            }
                            if (jsonObject.has("director")) {
                                director = jsonObject.getString("director");
                            } else {
                                director = "n/a";
                            }
                            if (jsonObject.has("releasedate")) {
                                releaseDate = jsonObject.getString("releasedate");
                            } else {
                                releaseDate = "n/a";
                            }
                            if (jsonObject.has("duration")) {
                                duration = jsonObject.getString("duration");
                            } else {
                                duration = "n/a";
                            }
                            // The "null" string is the same marker onCreate uses for "coverback".
                            // It is kept when the key is absent, the array is empty, or its first
                            // element is not a string.
                            String backImage = "null";
                            try {
                                if (jsonObject.has("backdrop_path")) {
                                    backImage = (String) jsonObject.getJSONArray("backdrop_path").get(0);
                                }
                            } catch (Exception ex) { ex.printStackTrace(); }

                            // "movie_data" and its three keys are required. If any is missing, the
                            // outer catch skips all the view updates below, even though the info
                            // fields above have already been overwritten.
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("movie_data");
                            streamId = jsonObject2.getString("stream_id");
                            movieName = jsonObject2.getString("name");
                            streamExt = jsonObject2.getString("container_extension");

                            try {
                                movieNameView.setText(movieName);

                                s7.v imgReq;
                                if (movieImage != null && !movieImage.isEmpty() && !movieImage.equalsIgnoreCase("n/a")) {
                                    imgReq = s7.r_2.g(MoviesOneSingleActivity.this).e(movieImage);
                                    imgReq.c = true;
                                    imgReq.d(R.drawable.placeholderblue1);
                                    imgReq.c(posterView, null);
                                } else {
                                    imgReq = s7.r_2.g(MoviesOneSingleActivity.this).d(R.drawable.placeholderblue1);
                                    imgReq.c = true;
                                    imgReq.c(posterView, null);
                                }
                                try {
                                    // Same rating rule as onCreate: the parsed value is halved, so
                                    // "8" becomes 4.0, and absent values become 0.
                                    if (rating != null
                                            && !rating.equals("null")
                                            && !rating.isEmpty()
                                    ) {
                                        if (!rating.equalsIgnoreCase("N/A")) {
                                            float rating1;
                                            rating1 = (Float.parseFloat((rating)))/2;
                                            Log.d("MoviesOneSingleActivity", "onCreateView: " + rating1);
                                            ratingBar.setRating(rating1);
                                        }
                                        else ratingBar.setRating(0);
                                    }
                                    else ratingBar.setRating(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                genreView.setText(genre);
                                yearView.setText(releaseDate);
                                lengthView.setText(duration);
                                directorView.setText(director);
                                actorsView.setText(cast);
                                descriptionView.setText(plot);
                            } catch (Exception ex) { ex.printStackTrace(); }
                            // Mirrors the background choice in onCreate. When the backdrop is
                            // missing, MoviesBackgroundTarget receives the poster result and
                            // reaches this screen through the BackgroundLoader listener.
                            try {
                                if (backImage.equals("null")) {
                                    if (movieImage == null) {
                                        topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
                                    } else {
                                        f1.h_2 drawableGlideRequest =
                                                f1.c_2.f(MoviesOneSingleActivity.this)
                                                        .n(movieImage)
                                                        .j(3, 5)
                                                        .c();
                                        drawableGlideRequest.w(new MoviesBackgroundTarget(this));
                                    }
                                } else {
                                    ImageView backImageView = ((ImageView) findViewById(R.id.mainImg));
                                    s7.r_2.g(MoviesOneSingleActivity.this).e(backImage).c(backImageView, null);
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(z.a_2.b(MoviesOneSingleActivity.this, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                            // The new trailer is loaded at position 0 only if a player object was
                            // already captured. A screen that had no trailer in onCreate therefore
                            // shows none after a reload.
                            try {
                                isResumed = true;
                                if (youtubeTrailer != null
                                        && !youtubeTrailer.isEmpty()
                                        && !youtubeTrailer.equalsIgnoreCase("n/a")
                                        && youtubePlayerView != null) {
                                    if (youTubePlayer != null) {
                                        youTubePlayer.f(youtubeTrailer, 0);
                                        youTubePlayer.d();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                }, new VolleyErrorListener()){
            // Supplies a map holding a form-urlencoded Content-Type entry for this request.
            @Override
            public final Map<String, String> u() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
            // Returns a copy of requestParams, so later changes to requestParams do not alter a
            // map already returned.
            @Override
            public final Map<String, String> y() {
                if (requestParams == null)
                    return null;
                Map<String, String> params = new HashMap<String, String>();
                // Copy the request parameters into the params map
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };
        // The request is handed over here and its reply arrives later through the listener, so
        // this method returns before any view changes.
        e1.m.a(this).a(stringRequest);
    }

    /**
     * Makes the player view visible and registers a listener that loads videoId once the player is
     * ready. Nothing is registered for a null, empty or "n/a" id.
     */
    public final void playYoutubeTrailer(String videoId) {
        try {
            Log.d("MoviesOneSingleActivity", "playYoutubeTrailerPlease: called "+videoId);
            youtubePlayerView.setVisibility(View.VISIBLE);
            // Keeps the player view from taking focus.
            youtubePlayerView.setFocusable(false);
            if (videoId != null && !videoId.isEmpty() && !videoId.equalsIgnoreCase("n/a")) {
                youtubePlayerView.h(new j7.a_2() {
                    @Override
                    public void m(i7.e_2 youTubePlayer, float v) {
                        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                    }

                    @Override
                    public void r(i7.e_2 youTubePlayer, float v) {
                        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                    }

                    // Only the "ENDED" state acts: it reloads the same video from 0, so the
                    // trailer loops, and it records the player. "PLAYING" and "PAUSED" are matched
                    // but do nothing.
                    @Override
                    public void h(i7.e_2 youTubePlayer, i7.d state) {
                        super.h(youTubePlayer, state);
                        String playerStateString = String.valueOf(state);
                        Log.d("MoviesOneSingleActivity", "onStateChange: "+playerStateString );

                        if (playerStateString.equals("PLAYING")) {
                        }
                        else if (playerStateString.equals("PAUSED")) {
                        }
                        else if (playerStateString.equals("ENDED")) {
                            Log.d("MoviesOneSingleActivity", "onStateChange1: "+state );
                            youTubePlayer.f(videoId, 0);
                            MoviesOneSingleActivity.this.youTubePlayer = youTubePlayer;
                        }
                    }

                    // The video is loaded and the player captured in both branches. When the
                    // activity is not resumed, the video is paused straight after loading so it
                    // stays silent in the background.
                    @Override
                    public void e(i7.e_2 youTubePlayer) {
                        if (isResumed) {
                            Log.d("MoviesOneSingleActivity", "onReady: in if");
                            youTubePlayer.f(videoId, 0);
                            MoviesOneSingleActivity.this.youTubePlayer = youTubePlayer;
                        }
                        else {
                            Log.d("MoviesOneSingleActivity", "onReady: in else");
                            youTubePlayer.f(videoId, 0);
                            MoviesOneSingleActivity.this.youTubePlayer = youTubePlayer;
                            youTubePlayer.pause();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
