/*
 * Toggles the given channel in the player's favourites store from a dialog button, then dismisses
 * that dialog. Locked channels are refused with a toast and leave the dialog open. When
 * showingFavourites is set, the channel is removed and the shown list is rebuilt from the store.
 * Otherwise it is added or removed depending on whether its id is already stored. Both paths call
 * updateFavouriteChIdsList afterwards.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.ContentCache;

/**
 * 喜爱的点击功能按钮
 */
public final class XExoFavoriteClickListener implements View.OnClickListener {
    public final XExoPlayerActivity activity;
    public final Channel channel;
    public final Dialog dialog;

    public XExoFavoriteClickListener(final XExoPlayerActivity activity, final Channel channel, final Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View itemView) {
        if (channel.locked) {
            Objects.requireNonNull(activity);
            Toast.makeText(activity, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
            return;
        }
        Objects.requireNonNull(activity);
        if (activity.showingFavourites) {
            try {
                if (activity.favourites != null) {
                    activity.favourites.removeChannel(channel, AppConfig.signature);
                    Toast.makeText(activity, "Removed From Favorites.", 1).show();
                    // The list is cleared and refilled from the store, so the adapter and the
                    // count below reflect the removal.
                    activity.channels.clear();
                    activity.channels.addAll(activity.favourites.getChannels(AppConfig.signature));
                    activity.favouritesAdapter.notifyDataSetChanged();
                    activity.channelList.invalidate();
                    activity.updateFavouriteChIdsList("yes");
                    try {
                        // After the rebuild, one queued entry is taken from
                        // ContentCache.recentItems, and if it names a known channel its EPG loads
                        // on a new thread. Entries that are null or the text "null" are dropped.
                        // Errors here are printed and do not stop the count update.
                        if (!ContentCache.recentItems.isEmpty()) {
                            final String str = (String) ContentCache.recentItems.poll();
                            Log.d("StalkerProtocol", "dequeue the channels epg: " + str);
                            if (str != null && !str.equals("null")) {
                                final Channel epgChannel = Channel.findByNumber(str);
                                if (epgChannel != null) {
                                    new Thread(activity.new EpgLoader(activity, "" + epgChannel.channelId, epgChannel)).start();
                                }
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The count label resets to the first position out of the new size; for
                    // example three favourites left gives "(1/3)".
                    if (activity.channelCountView != null && activity.channels != null) {
                        activity.channelCount = activity.channels.size();
                        activity.channelCountView.setText("(1/" + activity.channelCount + ")");
                    }
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } else {
            // With no favourites store nothing changes, but the dialog is still dismissed below.
            if (activity.favourites != null) {
                final Toast toast;
                if (activity.favourites.containsChannel(channel.channelId, AppConfig.signature)) {
                    activity.favourites.removeChannel(channel, AppConfig.signature);
                    toast = Toast.makeText(activity, "Removed From Favorites.", 1);
                }
                else {
                    activity.favourites.addChannel(channel, AppConfig.signature);
                    toast = Toast.makeText(activity, "Added To Favorites.", 1);
                }
                toast.show();
                activity.updateFavouriteChIdsList("yes");
            }
        }
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }
}
