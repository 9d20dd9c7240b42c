/*
 * Opens TvSeriesDetailActivity for a tapped item. The matching entry of the activity's seasons
 * list goes into ContentCache.currentSelection, and its id is passed as the "seriesnumber" extra.
 */
package com.selvato.worlditv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ui.ContentCache;

public final class TvSeriesItemClickListener implements AdapterView.OnItemClickListener {

        public final TvSeriesActivity.SeasonLoadTask holder;

        public TvSeriesItemClickListener(TvSeriesActivity.SeasonLoadTask holder) {
            this.holder=holder;
        }

        @Override
        public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // position indexes seasons directly, so the list must stay in the view's order. The
            // selection is stored before startActivity, so it is in place when the new activity
            // starts.
            ContentCache.currentSelection = holder.activity.seasons.get(position);
            final Intent intent = new Intent(holder.activity, TvSeriesDetailActivity.class);
            intent.putExtra("seriesnumber", holder.activity.seasons.get(position).id);
            holder.activity.startActivity(intent);
        }
    }
