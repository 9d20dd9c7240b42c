/*
 * Opens TvSeriesDetailActivity for a tapped grid item. The matching entry of the activity's
 * episodes list goes into ContentCache.currentSelection, and its id is passed as the
 * "seriesnumber" extra.
 */
package com.selvato.worlditv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ui.ContentCache;

public final class TvSeriesGridItemClickListener implements AdapterView.OnItemClickListener {

        public final TvSeriesGridActivity.SeriesEpisodesLoader holder;

        public TvSeriesGridItemClickListener(TvSeriesGridActivity.SeriesEpisodesLoader holder) {
            this.holder=holder;
        }

        @Override
        public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // position indexes episodes directly, so the list must stay in the grid's order. The
            // selection is stored before startActivity, so it is in place when the new activity
            // starts.
            ContentCache.currentSelection = holder.activity.episodes.get(position);
            final Intent intent = new Intent(holder.activity, TvSeriesDetailActivity.class);
            intent.putExtra("seriesnumber", holder.activity.episodes.get(position).id);
            holder.activity.startActivity(intent);
        }
    }
