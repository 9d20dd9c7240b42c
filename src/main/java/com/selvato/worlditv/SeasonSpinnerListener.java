/*
 * Switches the episode list to the season whose row was tapped. The season number is parsed from
 * the row's season_number text and used as the key into ChannelCache.channelIndex. That season's
 * episodes replace the activity's list, and then the adapter is told to redraw.
 */
package com.selvato.worlditv;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.model.SeasonData;
import app.ui.ChannelCache;

public final class SeasonSpinnerListener implements AdapterView.OnItemClickListener {
    public final TvSeriesMobileDetailActivity.SeriesLoader owner;

    public SeasonSpinnerListener(final TvSeriesMobileDetailActivity.SeriesLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, int n, final long id) {
        try {
            Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
            final TextView textView = (TextView) view.findViewById(R.id.season_number);
            // Text that is not a number throws before the list is cleared, so the old episodes
            // stay; if channelIndex yields null, the loop throws after the clear and leaves the
            // list empty; both cases are only printed.
            owner.activity.seasonNumber = Integer.parseInt(textView.getText().toString().trim());
            owner.activity.episodes.clear();
            final SeasonData seasonData = ChannelCache.channelIndex.get(owner.activity.seasonNumber);
            for (n = 0; n < seasonData.episodes.size(); ++n) {
                owner.activity.episodes.add(seasonData.episodes.get(n));
            }
            owner.activity.episodeAdapter.notifyDataSetChanged();
            owner.activity.episodeListView.invalidate();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
