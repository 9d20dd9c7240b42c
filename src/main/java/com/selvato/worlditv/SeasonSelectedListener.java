/*
 * When a season row is selected, reads the season number from that row's season_number text and
 * looks it up in ChannelCache.channelIndex. It copies that season's episodes into the activity's
 * episode list and refreshes the episode adapter that matches the display mode. Clearing the
 * selection does nothing.
 */
package com.selvato.worlditv;

import android.app.UiModeManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.ChannelCache;
import app.model.SeasonData;

public final class SeasonSelectedListener implements AdapterView.OnItemSelectedListener {
        public final TvSeriesM3uDetailActivity.SeasonsTask holder;
        public final UiModeManager uiModeManager;

        public SeasonSelectedListener(TvSeriesM3uDetailActivity.SeasonsTask holder, UiModeManager uiModeManager) {
            this.holder=holder;
            this.uiModeManager = uiModeManager;
        }

        @Override
        public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            try {
                Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
                // The number comes from the row's text, not from position, so " 3 " trims to 3.
                // Non-numeric text throws before the clear and is logged, which leaves the
                // previous episodes in place.
                holder.activity.seasonNumber = Integer.parseInt(((TextView) view.findViewById(R.id.season_number)).getText().toString().trim());
                holder.activity.episodes.clear();
                // If the lookup yields null, the loop throws after the list was already cleared,
                // leaving it empty.
                final SeasonData seasonData = ChannelCache.channelIndex.get(holder.activity.seasonNumber);
                for (int i = 0; i < seasonData.episodes.size(); ++i) {
                    holder.activity.episodes.add(seasonData.episodes.get(i));
                }
                // Only the adapter for the current mode is notified, chosen from the UI mode
                // manager and the screen density.
                if (HomeActivity.isTvMode(uiModeManager, holder.activity.displayMetrics.densityDpi)) {
                    holder.activity.tvEpisodesAdapter.notifyDataSetChanged();
                } else {
                    holder.activity.episodesAdapter.notifyDataSetChanged();
                }
                holder.activity.episodesGrid.invalidate();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onNothingSelected(final AdapterView<?> parent) {
        }
    }
