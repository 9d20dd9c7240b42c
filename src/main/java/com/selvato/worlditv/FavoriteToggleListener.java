/*
 * Handles the favorites button for a given channel in ChannelsNewActivity4, with ids stored bare
 * and no signature prefix. A locked channel is refused and the dialog is closed. Otherwise the
 * listener removes the id and reloads the channel list, reports a duplicate, or adds the id and
 * confirms with a toast. Each list passed to FavoritesUpdateTask joins every store entry with
 * commas.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ui.Channel;

public final class FavoriteToggleListener implements View.OnClickListener {
    public final ChannelsNewActivity4 activity;
    public final Channel channel;
    public final Dialog dialog;

    public FavoriteToggleListener(final ChannelsNewActivity4 activity, final Channel channel, final Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // The refusal closes the dialog itself, because the return skips the shared cleanup at the
        // end.
        if (this.channel.locked) {
            this.activity.favoriteBusy = false;
            Toast.makeText(this.activity, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
            return;
        }
        // The id is written to the activity before branching, so it stays set even when nothing
        // changes.
        this.activity.favoriteChannelId = String.valueOf(this.channel.channelId);
        if (this.activity.inFavorites) {
            ChannelsNewActivity4.favoritesStore.removeFavourite(this.activity.favoriteChannelId);
            String string = "";
            // Every store entry is joined, so {"5","9"} builds "5,9,", which is sent as "5,9"; an
            // empty store sends "" and still reloads the list.
            for (final String s : ChannelsNewActivity4.favoritesStore.getFavourites()) {
                string = string + s + ",";
            }
            if (string.isEmpty()) {
                new ChannelsNewActivity4.FavoritesUpdateTask().execute(new String[]{""});
                this.activity.new ChannelListLoadTask().execute(new String[0]);
            }
            else {
                Log.d("ChannelsNewActivity4", "onClick: " + string.substring(0, string.length() - 1));
                new ChannelsNewActivity4.FavoritesUpdateTask().execute(new String[]{string.substring(0, string.length() - 1)});
                this.activity.new ChannelListLoadTask().execute(new String[0]);
            }
        }
        else if (ChannelsNewActivity4.favoritesStore.getFavourites().contains(this.activity.favoriteChannelId)) {
            Toast.makeText(this.activity.getBaseContext(), "Channel Already Added.", Toast.LENGTH_LONG).show();
        }
        else {
            ChannelsNewActivity4.favoritesStore.addFavourite(this.activity.favoriteChannelId);
            String string2 = "";
            for (final String s2 : ChannelsNewActivity4.favoritesStore.getFavourites()) {
                string2 = string2 + s2 + ",";
            }
            Log.d("ChannelsNewActivity4", "onClick: " + string2.substring(0, string2.length() - 1));
            new ChannelsNewActivity4.FavoritesUpdateTask().execute(new String[]{string2.substring(0, string2.length() - 1)});
            Toast.makeText(this.activity.getBaseContext(), "Channel Added to Favourites.", Toast.LENGTH_LONG).show();
        }
        // The remove, duplicate and add paths all reach this reset and the dismissal.
        this.activity.favoriteBusy = false;
        if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
