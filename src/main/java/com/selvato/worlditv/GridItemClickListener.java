/*
 * Handles a tap in the seasons grid by looking up the tapped entry in the owner activity's
 * seasonEpisodes list and opening one of two detail screens, both started for result with the same
 * request code.
 */
package com.selvato.worlditv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.ui.ContentCache;
import app.ui.VodEntry;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesNewGridActivity.SeasonsLoadTask owner;

    public GridItemClickListener(final TvSeriesNewGridActivity.SeasonsLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes seasonEpisodes directly, so the grid's adapter must list the same
        // entries in the same order.
        final VodEntry currentSelection = owner.activity.seasonEpisodes.get(position);
        // An entry with no children opens the old detail screen keyed by its season id; an entry
        // with children is passed on through the shared cache instead.
        if (currentSelection.children.isEmpty()) {
            Intent intent = new Intent(owner.activity, TvSeriesOldStalkerDetailActivity.class);
            intent.putExtra("seasonid", currentSelection.seasonId);
            owner.activity.startActivityForResult(intent, 7274);
        } else {
            // The full selection goes into ContentCache.currentSelection; the intent carries only
            // the series number.
            ContentCache.currentSelection = owner.activity.seasonEpisodes.get(position);
            Log.d("TvSeriesNewGridActivity", "onItemClick: " + owner.activity.seasonEpisodes.get(position).seriesNumber);
            Intent intent = new Intent(owner.activity, TvSeriesDetailActivity.class);
            intent.putExtra("seriesnumber", owner.activity.seasonEpisodes.get(position).seriesNumber);
            owner.activity.startActivityForResult(intent, 7274);
        }
    }
}
