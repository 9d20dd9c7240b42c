package com.selvato.worlditv;

/**
 * The episodes of a series whose portal marks no seasons (GridItemClickListener found the entry
 * without children): they are always loaded, by the entry's "seasonid".
 */
public class TvSeriesOldStalkerDetailActivity extends TvSeriesDetailActivity {
    @Override
    public String seasonToLoad() {
        return getIntent().getStringExtra("seasonid");
    }
}
