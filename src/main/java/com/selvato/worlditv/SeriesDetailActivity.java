/*
 * Holds the state shared by the series detail screens. showSeries reads the series from the intent
 * extras, fills the header and poster, creates seasonsAdapter and posts get_series_info with the
 * caller's listener. showSeasons takes the reply text and stores each season's episodes in
 * ChannelCache.channelIndex. It also fills seasonNumbers behind the adapter and loads the first
 * season into episodes. showSeries must run before showSeasons, because showSeasons notifies the
 * adapter that showSeries creates.
 */
package com.selvato.worlditv;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.HistorySeriesDb;
import app.model.SeasonData;
import app.ui.AppConfig;
import app.ui.ChannelCache;

/**
 * What the TV/tablet and phone series detail screens share: the series from the extras of
 * TvSeriesOneActivity / TvSeriesMobileActivity, and its seasons and episodes from get_series_info.
 */
public abstract class SeriesDetailActivity extends e.h_2 {
    public HistorySeriesDb historyDb;
    public String seriesId, userName, password, seriesName, logoUrl, episodeTitle;
    public int seasonNumber;
    /** The episodes of the season shown; the episode click listeners index it by list position. */
    public Vector<SeasonData.Episode> episodes = new Vector<>();
    public Vector<String> seasonNumbers = new Vector<>();
    public ArrayAdapter<String> seasonsAdapter;

    /** Shows the series from the extras in the given layout and asks for its seasons. */
    public final void showSeries(int layout, d1.q_2.b_2 seriesLoader) {
        setContentView(layout);
        userName = AppConfig.username;
        password = AppConfig.password;
        historyDb = new HistorySeriesDb(this);
        seriesId = getIntent().getStringExtra("series_stream_id");
        seriesName = getIntent().getStringExtra("seriesName");
        logoUrl = getIntent().getStringExtra("seriesImage");
        ((TextView) findViewById(R.id.movie_name_is)).setText(seriesName);
        ((TextView) findViewById(R.id.year)).setText(getIntent().getStringExtra("releaseDate"));
        ((TextView) findViewById(R.id.rating)).setText(getIntent().getStringExtra("seriesRating"));
        // A missing or empty image URL shows the bundled placeholder instead of loading from the
        // network.
        s7.v poster = logoUrl == null || logoUrl.isEmpty() ? s7.r_2.g(this).d(R.drawable.placeholderblue1) : s7.r_2.g(this).e(logoUrl);
        poster.c((ImageView) findViewById(R.id.poster), null);
        // The adapter is backed by the seasonNumbers vector itself, so showSeasons fills that
        // vector and only has to call notifyDataSetChanged.
        seasonsAdapter = new ArrayAdapter<>(this, R.layout.series_season_item, R.id.season_number, seasonNumbers);

        final Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", password);
        params.put("action", "get_series_info");
        params.put("series_id", seriesId);
        e1.k_2 request = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPathMobile, seriesLoader, new VolleyErrorListener()) {
            @Override
            public Map<String, String> u() {
                return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public Map<String, String> y() {
                return params;
            }
        };
        request.o = new d1.f_2(10000, 1);
        request.m = false;
        e1.m.a(this).a(request);
    }

    /**
     * Keeps each season's episodes in ChannelCache.channelIndex under its number, where the season
     * listeners read them, and lists the first season.
     */
    public final void showSeasons(String response) throws Exception {
        JSONObject seasons = new JSONObject(response).getJSONObject("episodes");
        // channelIndex is a static shared map, so it is cleared first to keep seasons of a series
        // shown earlier from remaining.
        ChannelCache.channelIndex.clear();
        seasonNumbers.clear();
        // Seasons are listed in the order keys() yields them, and the first one becomes the season
        // shown.
        for (Iterator<String> it = seasons.keys(); it.hasNext(); ) {
            String season = it.next();
            JSONArray list = seasons.getJSONArray(season);
            SeasonData data = new SeasonData();
            for (int i = 0; i < list.length(); i++) {
                SeasonData.Episode episode = new SeasonData.Episode();
                // optString returns an empty string for a missing field, so an episode without an
                // id is still added.
                episode.id = list.getJSONObject(i).optString("id");
                episode.title = list.getJSONObject(i).optString("title");
                episode.containerExtension = list.getJSONObject(i).optString("container_extension");
                data.episodes.add(episode);
            }
            // A season key that is not a number throws NumberFormatException, which leaves this
            // method through its throws clause.
            ChannelCache.channelIndex.put(Integer.parseInt(season), data);
            seasonNumbers.add(season);
        }
        seasonsAdapter.notifyDataSetChanged();
        // An episodes object with no keys leaves seasonNumbers empty, and get(0) then throws.
        seasonNumber = Integer.parseInt(seasonNumbers.get(0));
        episodes.clear();
        // episodes receives copies of the references, so a later episodes.clear() leaves the list
        // in channelIndex intact.
        episodes.addAll(ChannelCache.channelIndex.get(seasonNumber).episodes);
    }
}
