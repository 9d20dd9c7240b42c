/*
 * Detail screen for the series item held in ContentCache.currentGroup: it fills the header,
 * poster, rating and text fields, then lists the item's series entries as episodes in a grid.
 * Clicking an episode stores its name in movie.note and starts a StreamOpener thread. The thread
 * asks ApiClient for a playable link, retrying once after a 403. Back on the UI thread, the result
 * either shows an error dialog or records the item in the watch history and launches the ExoPlayer
 * or VLC player activity chosen in preferences.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.db.MovieHistoryDatabase;

import com.selvato.worlditv.ExoMoviesPlayerActivity;
import com.selvato.worlditv.MoviesActivity;
import com.selvato.worlditv.R;
import com.selvato.worlditv.VlcMoviesPlayerActivity;

import java.util.ArrayList;

public class MovieDetailFragment2 extends Fragment {
    /**
     * Copied from movie.series in onCreateView; grid positions index directly into this list.
     */
    public ArrayList<String> episodeNames;
    public GridView episodesGrid;
    public MediaItem2 movie;
    public MovieHistoryDatabase cacheHelper;

    public TextView titleView;
    public RatingBar ratingBar;
    public ImageView posterView;
    public TextView ageView;
    public TextView mpaaView;
    public TextView genreView;
    public TextView yearView;
    public TextView lengthView;
    public TextView directorView;
    public TextView actorsView;
    public TextView descriptionView;

    public MovieDetailFragment2() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    public View rootView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated without attaching to the container; the fragment framework attaches
        // the returned view itself.
        this.rootView = layoutInflater.inflate(R.layout.fragment_movie_drama_detail, viewGroup, false);
        episodeNames = new ArrayList<>();
        // ContentCache.currentGroup must already be set. Several setText calls below sit outside
        // any try block and dereference movie.
        this.movie = ContentCache.currentGroup;
        try {
            this.topLayout = rootView.findViewById(R.id.top_relative_layout);
            // A null logoUrl leaves the header untouched, an empty one uses the settings
            // background colour, and otherwise the image is loaded with the callback below.
            if (this.movie.logoUrl != null) {
                if (this.movie.logoUrl.isEmpty()) {
                    int resolve = z.a_2.b(getActivity(), R.color.colorSettingBackground);
                    this.topLayout.setBackgroundColor(resolve);
                } else {
                    // In the callback, i installs the delivered drawable as the header background,
                    // d and f fall back to the settings colour, and h leaves the background
                    // unchanged.
                    f1.c_2.f(getActivity()).n(this.movie.logoUrl).j(3, 5).c().w(new c2.c_2<Drawable>() {
                        @Override
                        public final void d(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(getActivity(), R.color.colorSettingBackground));
                        }

                        @Override
                        public final void f(Drawable drawable) {
                            topLayout.setBackgroundColor(z.a_2.b(getActivity(), R.color.colorSettingBackground));
                        }

                        @Override
                        public final void h(Drawable drawable) {
                        }

                        @Override
                        public final void i(Object resource) {
                            topLayout.setBackground((Drawable) resource);
                        }
                    });
                }
            }
        } catch (Exception e) {
            int resolve2 = z.a_2.b(getActivity(), R.color.colorSettingBackground);
            this.topLayout.setBackgroundColor(resolve2);
            e.printStackTrace();
        }
        try {
            // The text fields used below are only assigned here, so this must run before the
            // setText calls.
            bindViews(this.rootView);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.cacheHelper = new MovieHistoryDatabase(getActivity());
        ((ImageView) this.rootView.findViewById(R.id.back_btn)).setOnClickListener(new BackClickListener(this));
        try {
            // Poster loading is wrapped so that any failure here only logs and the rest of the
            // screen is still filled.
            s7.v requestCreator = s7.r_2.g(this.rootView.getContext()).e(this.movie.logoUrl);
            requestCreator.c = true;
            requestCreator.d(R.drawable.movies_pholder);
            requestCreator.c(this.posterView, null);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        this.titleView.setText(this.movie.name);
        try {
            Log.d("MovieDramaDetailFragmen", "onCreateView: " + this.movie.ratingImdb);
            // Null, the text "null" or empty gives zero stars, and "N/A" leaves the bar unchanged.
            // Other values are halved, so "7.8" shows 3.9. Non-numeric text throws, is caught, and
            // the bar keeps its state.
            if (this.movie.ratingImdb == null || "null".equals(this.movie.ratingImdb) || this.movie.ratingImdb.isEmpty()) {
                this.ratingBar.setRating(0.0f);
            } else if (!this.movie.ratingImdb.equals("N/A")) {
                float parseFloat = Float.parseFloat(this.movie.ratingImdb) / 2.0f;
                Log.d("MovieDramaDetailFragmen", "onCreateView: " + parseFloat);
                this.ratingBar.setRating(parseFloat);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        TextView textView = this.ageView;
        // The age is shown with a "PG - " prefix, so 12 displays as "PG - 12".
        textView.setText("PG - " + this.movie.age);
        this.mpaaView.setText(this.movie.ratingMpaa);
        this.genreView.setText(this.movie.categoryName);
        this.yearView.setText(this.movie.year);
        this.lengthView.setText(this.movie.time);
        this.directorView.setText(this.movie.director);
        this.actorsView.setText(this.movie.actors);
        this.descriptionView.setText(this.movie.description);
        // Clearing first keeps the list from accumulating entries when the view is recreated.
        episodeNames.clear();
        episodeNames.addAll(movie.series);
        Log.d("MovieDramaDetailFragmen", "onCreateView: " + episodeNames);
        this.episodesGrid = rootView.findViewById(R.id.episodes_gridview);
        this.episodesGrid.setAdapter(new EpisodesGridAdapter(this.rootView.getContext(), this.episodeNames));
        this.episodesGrid.requestFocus();
        this.episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (MovieDetailFragment2.this.movie != null) {
                        String[] split = movie.cmd.split(" ");
                        // StreamOpener passes note to ApiClient.createLink, so the chosen episode
                        // must be stored before the thread starts.
                        movie.note = episodeNames.get(position);

                        // One-based episode number shared with MoviesActivity; position 0 stores
                        // "1".
                        MoviesActivity.defaultText = String.valueOf(position + 1);
                        selectedEpisode = episodeNames.get(position);
                        // Marking the previous opener cancelled stops its retry loop and keeps it
                        // from opening a player or dialog when it finishes. A new opener starts
                        // either way.
                        if (streamOpener != null) {
                            streamOpener.cancelled = true;
                        }
                        String lastPart = split[(split.length - 1)];
                        streamOpener = new StreamOpener(getActivity(), movie);
                        new Thread(streamOpener).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return this.rootView;
    }
    public String selectedEpisode;
    public final void bindViews(View view) {
        this.titleView = view.findViewById(R.id.movie_name_is);
        this.posterView = view.findViewById(R.id.poster);
        this.ratingBar = view.findViewById(R.id.rating_bar);
        this.ageView = view.findViewById(R.id.age);
        this.mpaaView = view.findViewById(R.id.mpaa);
        this.genreView = view.findViewById(R.id.genre);
        this.yearView = view.findViewById(R.id.year);
        this.lengthView = view.findViewById(R.id.length);
        this.directorView = view.findViewById(R.id.director);
        this.actorsView = view.findViewById(R.id.actors);
        this.descriptionView = view.findViewById(R.id.description);
    }

    /**
     * Finishes the hosting activity. If the fragment is detached, getActivity() is null and the
     * resulting exception is only logged.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener(final MovieDetailFragment2 fragment) {
        }

        @Override
        public final void onClick(View v) {
            try {
                MovieDetailFragment2.this.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public StreamOpener streamOpener;
    public RelativeLayout topLayout;

    /**
     * Runs on a background thread. It reads movie.cmd, number and note, and leaves streamUrl and
     * statusCode for the UI-thread step.
     */
    public final class StreamOpener implements Runnable {
        public Context context;
        public boolean cancelled;
        public MediaItem2 movie;
        public String streamUrl;
        public int statusCode;

        public StreamOpener(Context fragmentActivity, MediaItem2 movie) {
            this.context = fragmentActivity;
            this.movie = movie;
        }

        @Override
        public final void run() {
            this.streamUrl = "";
            boolean validate = false;
            int i = 0;
            // on HTTP 403 the host is validated again and the request retried once
            synchronized (MovieDetailFragment2.class) {
            do {
                // A session is created when none is pending or when a 403 asked for revalidation.
                // An authentication result of 0 continues, while any other non-zero result except
                // 2 leaves the loop with streamUrl still empty.
                if (validate || PendingStreamHolder.pendingUrl == null) {
                    PendingStreamHolder.pendingUrl = ApiClient.createSession();
                    int validate2 = ApiClient.authenticate(PendingStreamHolder.pendingUrl, this.context);
                    if (validate2 == 2) {
                        throw null;
                    } else if (validate2 != 0) {
                        break;
                    }
                }
                // For cmd values starting with http, https, rtmp or rtsp, the link path is
                // /media/<number>.mpg, so number 77 gives /media/77.mpg. Any other cmd is used as
                // the path itself.
                String str = "/media/" + this.movie.number + ".mpg";
                if (!(this.movie.cmd.startsWith("http://") || this.movie.cmd.startsWith("https://") || this.movie.cmd.startsWith("rtmp://") || this.movie.cmd.startsWith("rtsp://"))) {
                    str = this.movie.cmd;
                }
                this.streamUrl = ApiClient.createLink(PendingStreamHolder.pendingUrl, str, this.movie.note);
                // A 403 on the first pass (i is 0, and 0 + 1 < 2) sets validate and loops. A 403
                // on the second pass stops, so there are at most two attempts.
                if (ApiClient.lastStatusCode != 403) {
                    validate = false;
                } else if (i + 1 < 2) {
                    validate = true;
                } else {
                    validate = false;
                }
                i = i + 1;
            } while (validate && !this.cancelled);
            // The status is captured inside the lock, before another opener can overwrite
            // ApiClient.lastStatusCode.
            this.statusCode = ApiClient.lastStatusCode;
            }
            final Activity activity = MovieDetailFragment2.this.getActivity();
            // Nothing is posted once cancelled or when the fragment no longer has an activity.
            if (!this.cancelled && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {

                        // Any non-zero status shows the error dialog and stops. Exceptions from
                        // show are ignored.
                        if (statusCode != 0) {
                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setTitle("Error");
                            dialog.setMessage("Cannot Play at this time. please try later.");
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new EmptyDialogClickListener());
                            dialog.setOnDismissListener(new MovieDramaDismissListener(MovieDetailFragment2.this));

                            try {
                                dialog.show();
                            } catch (Exception e) {
                            }
                            return;
                        }
                        // An empty or null link falls back to the raw cmd as the playback address.
                        String str = (streamUrl == null || streamUrl.isEmpty()) ? movie.cmd : streamUrl;
                        Log.d("Rowan", "go to player...");
                        int i = movie.channelId;
                        String actors = movie.actors;
                        String logoUrl = movie.logoUrl;
                        String title = movie.name;
                        try {
                            if (!(MovieDetailFragment2.this.cacheHelper == null || MovieDetailFragment2.this.movie == null)) {
                                // Checking first stops the same item, identified by channelId and
                                // AppConfig.signature, from being inserted into the history twice.
                                if (!MovieDetailFragment2.this.cacheHelper.containsMovieInHistory(MovieDetailFragment2.this.movie.channelId, AppConfig.signature)) {
                                    MovieDetailFragment2.this.cacheHelper.insertMovieHistory(MovieDetailFragment2.this.movie, AppConfig.signature);
                                }
                            }
                        } catch (Exception e2) {
                            try {
                                e2.printStackTrace();
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                        // The player title is the movie title, an underscore and the episode name,
                        // for example "Show_Episode 3". orgName carries the bare title.
                        StringBuilder nameBuilder = new StringBuilder();
                        nameBuilder.append(title);
                        nameBuilder.append("_");
                        nameBuilder.append(selectedEpisode);
                        String playerName = nameBuilder.toString();
                        Log.d("MovieDramaDetailFragmen", "openPlayer: " + playerName);
                        // With no stored "appplayer" value, the ExoPlayer activity is used; any
                        // value other than "vodexoplayer" selects the VLC activity. Both intents
                        // carry the same extras.
                        if (getActivity().getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer").equals("vodexoplayer")) {
                            Intent exoIntent = new Intent(getActivity(), ExoMoviesPlayerActivity.class);
                            exoIntent.putExtra("url", str);
                            exoIntent.putExtra("vId", i);
                            exoIntent.putExtra("description", actors);
                            exoIntent.putExtra("logo", logoUrl);
                            exoIntent.putExtra("name", playerName);
                            exoIntent.putExtra("orgName", title);
                            exoIntent.putExtra("vodOrSeries", "vod");
                            startActivityForResult(exoIntent, 0);
                            return;
                        }
                        Intent vlcIntent = new Intent(getActivity(), VlcMoviesPlayerActivity.class);
                        vlcIntent.putExtra("url", str);
                        vlcIntent.putExtra("vId", i);
                        vlcIntent.putExtra("description", actors);
                        vlcIntent.putExtra("logo", logoUrl);
                        vlcIntent.putExtra("name", playerName);
                        vlcIntent.putExtra("orgName", title);
                        vlcIntent.putExtra("vodOrSeries", "vod");
                        startActivityForResult(vlcIntent, 0);
                    }
                });
            }
        }
    }
}
