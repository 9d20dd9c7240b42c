/*
 * Runs one favourites action for the channel and dialog given at construction, using the
 * activity's favourites store, its list and its count label, all keyed by the Stalker prefix
 * AppConfig.signature.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selvato.worlditv.ChannelsNewActivity3;

/**
 * The favourites button of ChannelsNewActivity3's menu dialog: in the favourites view it removes
 * the channel and reloads the list, elsewhere it adds or removes it; then the dialog closes.
 */
public final class MoviesClickListener implements View.OnClickListener {
    public final ChannelsNewActivity3 activity;
    public final Channel channel;
    public final Dialog dialog;

    public MoviesClickListener(ChannelsNewActivity3 activity, Channel channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // A locked channel is refused before any store is touched, and the dialog stays open.
        if (channel.locked) {
            Toast.makeText(activity, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
            return;
        }
        // In the favourites view the button only removes. The list is then reread from the store
        // rather than edited in place, so the adapter shows exactly what is stored.
        if (activity.showingFavorites) {
            activity.favoritesDb.removeChannel(channel, AppConfig.signature);
            Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
            activity.favoriteChannels.clear();
            activity.favoriteChannels.addAll(activity.favoritesDb.getChannels(AppConfig.signature));
            activity.favoritesAdapter.notifyDataSetChanged();
            // The label restarts at position 1 of the new total, so removing one of 5 favourites
            // shows "(1/4)". The label is skipped when its view is null.
            if (activity.channelsCount != null) {
                activity.channelCount = activity.favoriteChannels.size();
                activity.channelsCount.setText("(1/" + activity.channelCount + ")");
            }
        } else if (activity.favoritesDb.containsChannel(channel.channelId, AppConfig.signature)) {
            activity.favoritesDb.removeChannel(channel, AppConfig.signature);
            Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
        } else {
            activity.favoritesDb.addChannel(channel, AppConfig.signature);
            Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG).show();
        }
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
