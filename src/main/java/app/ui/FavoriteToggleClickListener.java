/*
 * Handles a click on a channel's favourite button by changing the activity's favourites store,
 * then closing the dialog. In favourites mode the channel is removed and the shown list is rebuilt
 * from the store. Otherwise the channel is added or removed, depending on whether the store
 * already holds its id. Every store call passes AppConfig.signature.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selvato.worlditv.ChannelsNewActivity5;

import java.util.Objects;

/**
 * Favorite button: toggles the channel's favourite state (in favourites mode,
 * removes it and refreshes the list), then dismisses the dialog.
 */
public final class FavoriteToggleClickListener implements View.OnClickListener {

    private final ChannelsNewActivity5 activity;
    private final Channel channel;
    private final Dialog dialog;

    public FavoriteToggleClickListener(
            ChannelsNewActivity5 activity, Channel channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // A null channelList, channels or channel ends the click here. A locked channel ends
            // it too, after a short toast. These returns also skip the dialog dismissal below.
            if (activity.channelList == null) return;
            if (activity.channels == null) return;
            if (channel == null) return;
            if (channel.locked) {
                Toast.makeText(activity, "Cannot add lock channel to favorites.", 0).show();
                return;
            }
            String.valueOf(channel.channelId);
            Objects.requireNonNull(activity);

            if (activity.isFavouriteMode) {
                try {
                    if (activity.favouritesStore != null) {
                        activity.favouritesStore.removeChannel(channel, AppConfig.signature);
                        Toast.makeText(activity, "Removed From Favorites.", 1).show();
                        // The visible list is emptied and refilled from the store instead of
                        // losing one item, so it matches the store after the removal.
                        activity.channels.clear();
                        activity.channels.addAll(activity.favouritesStore.getChannels(AppConfig.signature));
                        activity.favouritesAdapter.notifyDataSetChanged();
                        activity.channelList.invalidate();
                        activity.refreshFavourites("yes");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (activity.favouritesStore != null) {
                Toast toast;
                // Toggle by id: a channel the store already holds is removed, and any other is
                // added. The long toast says which of the two happened.
                if (activity.favouritesStore.containsChannel(channel.channelId, AppConfig.signature)) {
                    activity.favouritesStore.removeChannel(channel, AppConfig.signature);
                    toast = Toast.makeText(activity, "Removed From Favorites.", 1);
                } else {
                    activity.favouritesStore.addChannel(channel, AppConfig.signature);
                    toast = Toast.makeText(activity, "Added To Favorites.", 1);
                }
                toast.show();
                activity.refreshFavourites("yes");
            }
        } catch (Exception e) {
            // An exception from the steps above returns without closing the dialog. One thrown
            // inside favourites mode is caught by the inner handler instead, so the dialog still
            // closes.
            e.printStackTrace();
            return;
        } try {
            if (dialog.isShowing()) {
                Dialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
