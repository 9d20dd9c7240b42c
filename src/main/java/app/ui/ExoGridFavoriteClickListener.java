/*
 * Favorites button handler for a channel's options dialog in the grid player. Locked channels are
 * refused with a short toast. When the activity is showing favorites, the press removes the
 * channel from the store and rebuilds the shown favorites list and its count label; otherwise it
 * adds the channel unless the store already holds its id. Each store call passes
 * AppConfig.signature. The dialog is dismissed at the end unless the locked check returned early.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvato.worlditv.ExoGridTvPlayerActivity;

import java.util.Objects;

public final class ExoGridFavoriteClickListener implements View.OnClickListener {
    public final ExoGridTvPlayerActivity activity;
    public final Channel channel;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        String str;
        // Returning here leaves the dialog open.
        if (this.channel.locked) {
            Toast.makeText(this.activity, "Cannot add lock channel to favorites.", 0).show();
            return;
        }
        Objects.requireNonNull(this.activity);
        String.valueOf(this.channel.channelId);
        if (this.activity.inFavorites) {
            try {
                if (this.activity.favoritesStore != null) {
                    this.activity.favoritesStore.removeChannel(this.channel, AppConfig.signature);
                    Toast.makeText(this.activity, "Removed From Favorites.", 1).show();
                    // The activity's list is refilled from the store rather than edited in place,
                    // so it matches what the store now holds; the adapter and grid are then
                    // refreshed.
                    this.activity.favoriteChannels.clear();
                    this.activity.favoriteChannels.addAll(this.activity.favoritesStore.getChannels(AppConfig.signature));
                    this.activity.favoritesAdapter.notifyDataSetChanged();
                    this.activity.channelGrid.invalidate();
                    if (!(this.activity.channelsCountText == null || this.activity.favoriteChannels == null)) {
                        this.activity.channelsCount = this.activity.favoriteChannels.size();
                        TextView textView = this.activity.channelsCountText;
                        StringBuilder sb = new StringBuilder();
                        // The label reads "(1/N)" with N the new favorite count; removing one of
                        // four favorites gives "(1/3)".
                        sb.append("(1/");
                        sb.append(this.activity.channelsCount);
                        str = ")";
                        sb.append(str);
                        textView.setText(sb.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.activity.favoritesStore != null) {
            // Duplicates are detected by channel id, so adding the same id again only shows a
            // toast.
            if (this.activity.favoritesStore.containsChannel(this.channel.channelId, AppConfig.signature)) {
                Toast.makeText(this.activity, "Already In Favorites.", 1).show();
            } else {
                this.activity.favoritesStore.addChannel(this.channel, AppConfig.signature);
                Toast.makeText(this.activity, "Added To Favorites.", 1).show();
            }
        }
        if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public ExoGridFavoriteClickListener(ExoGridTvPlayerActivity exoGridTvPlayerActivity, Channel channel, Dialog dialog) {
        this.activity = exoGridTvPlayerActivity;
        this.channel = channel;
        this.dialog = dialog;
    }
}
