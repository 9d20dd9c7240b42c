/*
 * Plays a tapped series episode in the player. It first records the current series in the watch
 * history if the series id is not stored yet. It then builds the stream URL from the login
 * settings, the activity's credentials and the tapped episode, and starts the player for result.
 * The history step sits inside two try blocks that only print errors, so a failing history lookup
 * never stops playback.
 */
package com.selvato.worlditv;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import app.model.Channel2;
import app.ui.AppConfig;
import app.ui.ChannelCache;

public final class M3uEpisodeClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesM3uDetailActivity.SeriesLoader owner;

    public M3uEpisodeClickListener(final TvSeriesM3uDetailActivity.SeriesLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            final TvSeriesM3uDetailActivity advance = owner.activity;
            final int savedPosition = TvSeriesM3uDetailActivity.selectedPosition;
            Objects.requireNonNull(advance);
            try {
                // 未在观看历史中则加入
                if (advance.historyDb != null) {
                    // The history is checked by series id but filled from
                    // ChannelCache.currentItem, so that cached item must already be the series
                    // shown here; if it is null nothing is stored.
                    if (!advance.historyDb.containsChannelId(advance.seriesId, AppConfig.loginPassword2)) {
                        final Channel2 currentSeries = ChannelCache.currentItem;
                        if (currentSeries != null) {
                            advance.historyDb.insertChannel(currentSeries, AppConfig.loginPassword2);
                        }
                    }
                }
            }
            catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
        catch (Exception throwable) {
            throwable.printStackTrace();
        }
        // The URL is AppConfig.loginUsername followed by "/series/", user name, password and the
        // episode's id with its container extension; for example user u, password p, id 123 and
        // extension mkv give loginUsername + "/series/u/p/123.mkv".
        final String seriesUrl = AppConfig.loginUsername + "/series/" + owner.activity.userName + "/" + owner.activity.password + "/" + owner.activity.episodes.get(position).id + "." + owner.activity.episodes.get(position).containerExtension;
        TvSeriesM3uDetailActivity advance = owner.activity;
        // episodeTitle is stored on the activity before name is built, because name reads it back
        // from there; the three parts are joined with no separators.
        advance.episodeTitle = advance.episodes.get(position).title;
        final String name = owner.activity.seriesName + owner.activity.seasonNumber + owner.activity.episodeTitle;
        Log.d("MoviesVivaDramaDetailAc", "onItemClick: " + name);
        Intent intent = new Intent(owner.activity, ExoMoviesPlayerActivity.class);
        intent.putExtra("url", seriesUrl);
        intent.putExtra("description", "");
        intent.putExtra("logo", owner.activity.logoUrl);
        intent.putExtra("name", name);
        intent.putExtra("orgName", owner.activity.seriesName);
        intent.putExtra("vodOrSeries", "series");
        intent.putExtra("isM3uSeries", true);
        intent.putExtra("seasonNo", owner.activity.seasonNumber);
        intent.putExtra("epPos", position);
        owner.activity.startActivityForResult(intent, 99);
    }
}
