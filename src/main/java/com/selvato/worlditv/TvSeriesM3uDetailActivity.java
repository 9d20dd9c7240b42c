package com.selvato.worlditv;

import android.app.UiModeManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import app.model.SeasonData;

/**
 * TV/tablet series detail: a season picker over a grid of the season's episodes. Opened by
 * TvSeriesOneActivity with request code 7274; an episode opens ExoMoviesPlayerActivity.
 */
public class TvSeriesM3uDetailActivity extends SeriesDetailActivity {
    public static int selectedPosition;
    public DisplayMetrics displayMetrics;
    public UiModeManager uiModeManager;
    public Spinner seasonSpinner;
    public GridView episodesGrid;
    public ArrayAdapter<SeasonData.Episode> tvEpisodesAdapter, episodesAdapter;

    /** The get_series_info answer: fills the season picker and makes the episodes playable. */
    public static final class SeriesLoader implements d1.q_2.b_2 {
        public final TvSeriesM3uDetailActivity activity;

        public SeriesLoader(TvSeriesM3uDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void a(Object response) {
            try {
                activity.showSeasons((String) response);
                activity.episodesAdapter.notifyDataSetChanged();
                // The picker selects its first row once laid out, which lists that season again.
                activity.seasonSpinner.setAdapter(activity.seasonsAdapter);
                activity.seasonSpinner.setOnItemSelectedListener(new SeasonSelectedListener(new SeasonsTask(activity), activity.uiModeManager));
                activity.episodesGrid.setOnItemClickListener(new M3uEpisodeClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The screen the season picker's listener fills. */
    public static final class SeasonsTask {
        public final TvSeriesM3uDetailActivity activity;

        public SeasonsTask(TvSeriesM3uDetailActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        showSeries(R.layout.activity_tv_series_m3u_detail, new SeriesLoader(this));
        seasonSpinner = findViewById(R.id.season_spinner);
        episodesGrid = findViewById(R.id.episodes_gridview);
        // SeasonSelectedListener notifies the TV or the other adapter by mode; both are this one.
        tvEpisodesAdapter = episodesAdapter = new ArrayAdapter<>(this, R.layout.episodes_grid_items, R.id.episode_tv, episodes);
        episodesGrid.setAdapter(episodesAdapter);
    }
}
