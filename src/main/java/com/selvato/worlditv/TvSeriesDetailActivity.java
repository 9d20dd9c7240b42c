package com.selvato.worlditv;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.db.FavTvSeriesHistoryDb;
import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.ContentCache;
import app.ui.EpisodesGridAdapter;
import app.ui.MovieItem;
import app.ui.PendingStreamHolder;
import app.ui.VodEntry;
import images.ImageLoader;

/**
 * The episodes of one season of a Stalker series. The series is ContentCache.currentMovie and the
 * season the one the seasons dialog stored in ContentCache.currentSelection, whose children are its
 * episodes; a season that came without them is loaded by the id in "seriesnumber". An episode
 * plays the link create_link gives for it, and the series goes into the history.
 */
public class TvSeriesDetailActivity extends Activity {
    public MovieItem series;
    public Vector<VodEntry> episodes = new Vector<>();
    public ArrayList<String> episodeNumbers = new ArrayList<>();
    public GridView episodesGrid;
    public FavTvSeriesHistoryDb historyStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_tv_series_detail);
        series = ContentCache.currentMovie;
        historyStore = new FavTvSeriesHistoryDb(this);
        ((TextView) findViewById(R.id.movie_name_is)).setText(series.name);
        ((TextView) findViewById(R.id.year)).setText(series.year);
        ((TextView) findViewById(R.id.genre)).setText(series.categoryName);
        ((TextView) findViewById(R.id.description)).setText(series.description);
        try {
            ImageLoader.with(this).load(series.logoUrl).placeholder(R.drawable.placeholderblue1)
                    .into((ImageView) findViewById(R.id.poster), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        episodesGrid = (GridView) findViewById(R.id.episodes_gridview);
        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new EpisodeLinkTask(episodes.get(position)).execute();
            }
        });
        String season = seasonToLoad();
        if (season == null) {
            showEpisodes(ContentCache.currentSelection.children);
        } else {
            new EpisodesLoadTask(season).execute();
        }
    }

    /** The id of the season whose episodes must be loaded, or null when the selection holds them. */
    public String seasonToLoad() {
        return ContentCache.currentSelection.children.isEmpty() ? getIntent().getStringExtra("seriesnumber") : null;
    }

    public final void showEpisodes(List<VodEntry> list) {
        episodes.clear();
        episodes.addAll(list);
        episodeNumbers.clear();
        for (VodEntry episode : list) {
            episodeNumbers.add(episode.seriesNumber);
        }
        if (list.isEmpty()) {
            Toast.makeText(this, "No Result Found. \nPress back button from remote to go back.", Toast.LENGTH_LONG).show();
        }
        episodesGrid.setAdapter(new EpisodesGridAdapter(this, episodeNumbers));
        episodesGrid.requestFocus();
    }

    /** The portal session, a new one when there is none yet or renew is set. */
    public final String session(boolean renew) {
        if (renew || PendingStreamHolder.pendingUrl == null) {
            PendingStreamHolder.pendingUrl = ApiClient.createSession();
            ApiClient.authenticate(PendingStreamHolder.pendingUrl, this);
        }
        return PendingStreamHolder.pendingUrl;
    }

    /** Loads the episodes of a season; a refused token is renewed once. */
    public final class EpisodesLoadTask extends AsyncTask<Void, Void, Vector<VodEntry>> {
        public final String seasonId;

        public EpisodesLoadTask(String seasonId) {
            this.seasonId = seasonId;
        }

        @Override
        protected Vector<VodEntry> doInBackground(Void... params) {
            Vector<VodEntry> list = ApiClient.fetchEpisodes(session(false), ContentCache.currentSeriesCategory, series, seasonId, null);
            if (ApiClient.lastStatusCode == 403) {
                list = ApiClient.fetchEpisodes(session(true), ContentCache.currentSeriesCategory, series, seasonId, null);
            }
            return list;
        }

        @Override
        protected void onPostExecute(Vector<VodEntry> list) {
            showEpisodes(list);
        }
    }

    /** Asks create_link for an episode's link (a refused token is renewed once), then plays it. */
    public final class EpisodeLinkTask extends AsyncTask<Void, Void, String> {
        public final VodEntry episode;

        public EpisodeLinkTask(VodEntry episode) {
            this.episode = episode;
        }

        @Override
        protected String doInBackground(Void... params) {
            String link = ApiClient.createLink(session(false), episode.cmd, episode.seriesNumber);
            if (ApiClient.lastStatusCode == 403) {
                link = ApiClient.createLink(session(true), episode.cmd, episode.seriesNumber);
            }
            return link;
        }

        @Override
        protected void onPostExecute(String link) {
            if (link.isEmpty()) {
                Toast.makeText(TvSeriesDetailActivity.this, "Cannot Play at this time. please try later.", Toast.LENGTH_LONG).show();
                return;
            }
            if (!historyStore.containsVodId(series.id, AppConfig.signature)) {
                historyStore.insertHistoryVod(series, AppConfig.signature);
            }
            startActivity(new Intent(TvSeriesDetailActivity.this, ExoNewMoviesPlayerActivity.class)
                    .putExtra("url", link).putExtra("name", series.name + "_" + episode.name));
        }
    }
}
