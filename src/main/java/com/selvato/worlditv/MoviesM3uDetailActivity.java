/*
 * Shows the details of one movie from the launching intent's extras and starts playback of it.
 * onCreate copies the credentials and extras into fields, fills the text views, loads the poster
 * and then a background picture, and applies full-screen window flags that differ for tablets. The
 * play button's listener runs later and reads those same fields: it first records
 * ChannelCache.currentChannel in the favourites/history database when the stream is not yet
 * stored, then builds the stream URL and opens ExoMoviesMobilePlayerActivity.
 */
package com.selvato.worlditv;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.FavouriteHistoryDatabase;
import app.ui.AppConfig;
import app.ui.ChannelCache;
import base.BaseActivity;
import compat.ColorResolver;
import fetch.ImageFetcher;
import imaging.ImageLoader;
import imaging.ImageRequest;
import app.model.Movie;
import target.DrawableTarget;

public class MoviesM3uDetailActivity extends BaseActivity {


    /**
     * Copied from AppConfig once in onCreate, so the playback URL uses the values present when
     * this screen was created.
     */
    public String username;
    public String password;
    public String streamId;
    public String movieName;

    /**
     * These empty defaults are overwritten in onCreate by Bundle.getString, which returns null for
     * an absent key, so any of them may be null afterwards.
     */
    public String posterUrl = "";
    public String genreText = "";
    public String plot = "";
    public String cast = "";
    public String rating = "";
    public String director = "";
    public String releaseDate = "";
    public String duration = "";
    /**
     * Read with getInt, which gives 0 for a missing key, and passed unchanged to the player as
     * "mIndex".
     */
    public int movieIndex;
    public FavouriteHistoryDatabase favorites;
    public String streamExtension;

    /**
     * Passed through to the player as "catIndex", like movieIndex.
     */
    public int categoryIndex;

    public TextView movieNameView;
    public ImageView posterView;
    public TextView genreView;
    public TextView ratingView;
    public TextView directorView;
    public TextView yearView;
    public TextView lengthView;
    public TextView actorsView;
    public TextView descriptionView;

    public Button playButton;

    public static final int defaultIndex = 0;



    public RelativeLayout topLayout;


    public MoviesM3uDetailActivity() {
    }

    ////////////////////////////////////////////////////
    // Activity
    ////////////////////////////////////////////////////
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_m3u_detail);

        Log.d("MoviesM3uDetailActivity", "onCreate: movies single activity");


        username = AppConfig.username;
        password = AppConfig.password;
        // Kept in a field because the play button listener uses it after onCreate returns.
        favorites = new FavouriteHistoryDatabase(this); // localdb repository


        /////////////////////////////////////////////////////
        // Intent Extras
        /////////////////////////////////////////////////////
        posterUrl = getIntent().getExtras().getString("movieImage");
        genreText = getIntent().getExtras().getString("movieGenre");
        plot = getIntent().getExtras().getString("moviePlot");
        cast = getIntent().getExtras().getString("movieCast");
        rating = getIntent().getExtras().getString("movieRating");
        director = getIntent().getExtras().getString("movieDirector");
        releaseDate = getIntent().getExtras().getString("releaseDate");
        duration = getIntent().getExtras().getString("duration");
        streamId = getIntent().getExtras().getString("streamId");
        movieName = getIntent().getExtras().getString("name");
        streamExtension = getIntent().getExtras().getString("streamExt");
        getIntent().getExtras().getBoolean("isFav");
        movieIndex = getIntent().getExtras().getInt("mIndex");
        categoryIndex = getIntent().getExtras().getInt("catIndex");

        movieNameView = findViewById(R.id.movie_name_is);
        posterView = findViewById(R.id.poster);

        playButton = findViewById(R.id.play_movie_button);

        ratingView = findViewById(R.id.rating);
        genreView = findViewById(R.id.genre);
        yearView = findViewById(R.id.year);
        lengthView = findViewById(R.id.length);
        directorView = findViewById(R.id.director);
        actorsView = findViewById(R.id.actors);
        descriptionView = findViewById(R.id.description);

        //Button to close this screen
        Button finishButton = findViewById(R.id.finish_movie_button);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User clicked the finish button, so we finish the activity
                finish();
            }
        });


        try {

            movieNameView.setText(movieName);
            ImageRequest posterRequest;
            // The placeholder resource is shown instead of a network load when the poster is null,
            // empty or "n/a" in any case, so "N/A" also takes this branch.
            if (posterUrl == null || posterUrl.isEmpty() || posterUrl.equalsIgnoreCase("n/a")) {
                posterRequest = ImageLoader.with(this).loadResource(R.drawable.placeholderblue1);
                posterRequest.deferred = true;
            } else {
                posterRequest = ImageLoader.with(this).loadUrl(posterUrl);
                posterRequest.deferred = true;
                posterRequest.placeholder(R.drawable.placeholderblue1);
            }
            // Both branches set deferred before into, so the request is handled the same way
            // whichever source was chosen.
            posterRequest.into(posterView, null);


            // This inner catch lets the remaining setText calls run if setting the rating fails; a
            // failure in any later setText skips the rest of the block.
            try {
                ratingView.setText(rating);
            } catch (Exception e) {
                e.printStackTrace();
            }
        genreView.setText(genreText);
        yearView.setText(releaseDate);
        lengthView.setText(duration);
        directorView.setText(director);
        actorsView.setText(cast);
        descriptionView.setText(plot);

        } catch (Exception e) {
            e.printStackTrace();
        }


            try {

            // Background layout behind the movie details
            topLayout = findViewById(R.id.top_relative_layout);

            String coverbackly = getIntent().getExtras().getString("coverback");


            // The extra is compared with the text "null", not a null reference: only that text
            // makes the poster become the top layout background, while any other value is loaded
            // as a URL into mainImg.
            if (coverbackly.equals("null")) {

                // check for a missing poster
                if (posterUrl == null) {
                    // default background color when there is no poster
                    topLayout.setBackgroundColor(ColorResolver.getColor(this, R.color.colorSettingBackground));
                } else {
                    // Loading the image


                    ImageFetcher.get(this)
                            .forActivity(this)
                            .load(posterUrl)
                            .size(3, 5)
                            .transform()
                            .intoTarget(new DrawableTarget<Drawable>() {
                                @Override
                                public void onReady(Drawable drawable) {
                                    // The fetched poster replaces the plain colour that onStart
                                    // set.
                                    topLayout.setBackground(drawable);
                                }

                                @Override
                                public void onClear(Drawable placeholder) {

                                }

                                @Override
                                public void onError(Drawable errorDrawable) {
                                    // Loading failed, fall back to the default background color
                                    topLayout.setBackgroundColor(ColorResolver.getColor(MoviesM3uDetailActivity.this, R.color.colorSettingBackground));
                                }

                                // Painting the colour on start means the layout has a background
                                // while the fetch runs; onError leaves that same colour in place.
                                @Override
                                public void onStart(Drawable placeholder) {
                                    topLayout.setBackgroundColor(ColorResolver.getColor(MoviesM3uDetailActivity.this, R.color.colorSettingBackground));
                                }
                            });

                }
            } else {
                ImageView mainImg = findViewById(R.id.mainImg);
                ImageRequest coverRequest = ImageLoader.with(this).loadUrl(coverbackly);
                coverRequest.deferred = true;
                coverRequest.into(mainImg, null);
            }
        } catch (Exception e) {
            // Any exception in this block falls back to the same plain background colour used when
            // no poster exists.
            topLayout.setBackgroundColor(ColorResolver.getColor(MoviesM3uDetailActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }


        // The isTablet resource chooses the path; both keep the screen on and set full screen, but
        // only the tablet path also hides the action bar and calls HomeActivity.hideSystemUi.
        if (getResources().getBoolean(R.bool.isTablet)) {
            //Keep Screen On
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Enable fullscreen (hide system UI)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            // Hide the action bar for full immersive experience
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            HomeActivity.hideSystemUi(this);

        } else {
            //Keep Screen On
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Enable fullscreen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                try {
                    try {
                        // The check is keyed by streamId and AppConfig.loginPassword2, and what
                        // gets inserted is ChannelCache.currentChannel rather than an object built
                        // from this screen's extras; when that cache is null nothing is stored.
                        if (favorites != null) {

                            // Store the current channel if this stream is not stored yet
                            if (!favorites.containsChannel(streamId,AppConfig.loginPassword2)) {

                                Movie currentChannel = ChannelCache.currentChannel;
                                if (currentChannel != null) {
                                    favorites.insertChannelLimited(currentChannel, AppConfig.loginPassword2);
                                }

                            }

                        }
                    } catch (Exception e) {
                        // Database failures are only logged, so playback still starts when
                        // recording fails.
                        e.printStackTrace();
                    }

                }  catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, with base B, user "u", password "p", streamId "42" and extension
                // "mkv", this yields B/movie/u/p/42.mkv.
                String urlChannel = AppConfig.loginUsername +  "/movie/" + username + "/" + password + "/" + streamId + "."+ streamExtension;


                // The movie name goes out twice, as "name" and "orgName", while "vodOrSeries"
                // marks this as "vod".
                Intent intent = new Intent(MoviesM3uDetailActivity.this, ExoMoviesMobilePlayerActivity.class);
                intent.putExtra("url", urlChannel);
                intent.putExtra("name", movieName);
                intent.putExtra("description", plot);
                intent.putExtra("orgName", movieName);
                intent.putExtra("logo", posterUrl);
                intent.putExtra("vodOrSeries", "vod");
                intent.putExtra("mIndex", movieIndex);
                intent.putExtra("catIndex", categoryIndex);
                intent.putExtra("sFocus", "natural");
                intent.putExtra("streamId", streamId);
                intent.putExtra("mGenre", genreText);
                intent.putExtra("mYear", releaseDate);
                // The player's result comes back to this activity with request code 99.
                startActivityForResult(intent, 99);

            }});
    }



}
