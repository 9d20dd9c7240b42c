/*
 * Favorites toggle for a channel's options dialog in the smart-TV player. It does nothing unless
 * the activity's list view and channel list exist and a channel is given, and it refuses locked
 * channels with a toast. In normal view the press flips the channel's membership in the favourites
 * store; in favourites view it removes the channel and reloads the shown list from the store.
 * After a store change either path calls updateFavouriteChIdsList("yes"), and the dialog is
 * dismissed last.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.selvato.worlditv.ExoSmartTvPlayerActivity;

import java.util.Objects;

public final class ExoSmartFavoriteClickListener implements View.OnClickListener {
    public final ExoSmartTvPlayerActivity activity;
    public final Channel channel;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        try {
            // These returns leave onClick entirely, so the dialog stays open.
            if (this.activity.channelList == null || this.activity.channels == null) {
                return;
            }
            if (this.channel == null) {
                return;
            }
            if (this.channel.locked) {
                Toast.makeText(this.activity, "Cannot add lock channel to favorites.", 0).show();
                return;
            }
            Objects.requireNonNull(this.activity);
            String.valueOf(this.channel.channelId);
            if (!this.activity.showingFavourites) {
                if (this.activity.favourites != null) {
                    // Membership is tested by channel id: a present channel is removed and an
                    // absent one added.
                    if (this.activity.favourites.containsChannel(this.channel.channelId, AppConfig.signature)) {
                        this.activity.favourites.removeChannel(this.channel, AppConfig.signature);
                        Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                    } else {
                        this.activity.favourites.addChannel(this.channel, AppConfig.signature);
                        Toast.makeText(this.activity, "Added To Favorites.", 1).show();
                    }
                    this.activity.updateFavouriteChIdsList("yes");
                }
            } else {
                // a failure while removing still lets the dialog close below
                try {
                    if (this.activity.favourites != null) {
                        this.activity.favourites.removeChannel(this.channel, AppConfig.signature);
                        Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                        // Here the shown list is the favourites view, so it is refilled from the
                        // store after removal and the adapter and list view are refreshed.
                        this.activity.channels.clear();
                        this.activity.channels.addAll(this.activity.favourites.getChannels(AppConfig.signature));
                        this.activity.favouritesAdapter.notifyDataSetChanged();
                        this.activity.channelList.invalidate();
                        this.activity.updateFavouriteChIdsList("yes");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // An outer failure returns before the dismiss block and leaves the dialog open.
            e.printStackTrace();
            return;
        }
        try {
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExoSmartFavoriteClickListener(ExoSmartTvPlayerActivity exoSmartTvPlayerActivity, Channel channel, Dialog dialog) {
        this.activity = exoSmartTvPlayerActivity;
        this.channel = channel;
        this.dialog = dialog;
    }
}
