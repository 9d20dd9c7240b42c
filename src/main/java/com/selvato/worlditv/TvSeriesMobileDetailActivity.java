package com.selvato.worlditv;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.db.FavouriteDatabase;
import app.model.SeasonData;

/**
 * Phone series detail: a list of the seasons over a list of the season's episodes. Opened by
 * TvSeriesMobileActivity with request code 7274; an episode opens ExoMoviesMobilePlayerActivity.
 */
public class TvSeriesMobileDetailActivity extends SeriesDetailActivity {
    public static FavouriteDatabase favouriteDatabase;
    public ListView seasonList;
    public ListView episodeListView;
    public ArrayAdapter<SeasonData.Episode> episodeAdapter;

    /** The get_series_info answer: lists the seasons and makes them and the episodes tappable. */
    public static final class SeriesLoader implements d1.q_2.b_2 {
        public final TvSeriesMobileDetailActivity activity;

        public SeriesLoader(TvSeriesMobileDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void a(Object response) {
            try {
                activity.showSeasons((String) response);
                activity.episodeAdapter.notifyDataSetChanged();
                activity.seasonList.setAdapter(activity.seasonsAdapter);
                activity.seasonList.setOnItemClickListener(new SeasonSpinnerListener(this));
                activity.episodeListView.setOnItemClickListener(new MobileEpisodeClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSeries(R.layout.activity_tv_series_mobile_detail, new SeriesLoader(this));
        seasonList = findViewById(R.id.season_list);
        episodeListView = findViewById(R.id.series_ep_listview);
        episodeAdapter = new ArrayAdapter<>(this, R.layout.episodes_grid_items, R.id.episode_tv, episodes);
        episodeListView.setAdapter(episodeAdapter);
    }
}
