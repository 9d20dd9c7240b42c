/*
 * Handles the favorites button of a channel dialog for the activity's selected channel, with store
 * entries keyed as AppConfig.signature followed by the channel id. A locked channel is refused.
 * Otherwise the listener removes the channel, reports that it is already present, or adds it.
 * After a removal or an addition it rebuilds a comma-separated list of this signature's ids from
 * the shared favorites store and passes it to FavoritesUpdateTask. A removal also reloads the
 * channel list. Every path except the locked one ends by dismissing the dialog.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

import app.ui.AppConfig;

public final class FavoriteAddListener implements View.OnClickListener {
    public final ChannelsNewActivity2 activity;
    public final Dialog dialog;


    public FavoriteAddListener(final ChannelsNewActivity2 activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final ChannelsNewActivity2 activity = this.activity;
        // A locked channel only clears favoriteBusy and shows a toast, and the dialog stays open
        // because the method returns before the dismissal.
        if (activity.selectedChannel.locked) {
            activity.favoriteBusy = false;
            Toast.makeText(activity, "Cannot add lock channel to favorites.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.favoriteChannelName = activity.selectedChannel.name;
        activity.favoriteChannelId = String.valueOf(activity.selectedChannel.channelId);
        StringBuilder stringBuilder = new StringBuilder();
        Log.d("StalkerProtocol", stringBuilder.append("onItemLongClick: ").append(activity.selectedChannel.channelId).toString());
        try {
            if (activity.inFavorites) {
                // Store entries are the signature followed by the channel id, so signature "abc"
                // and id 17 make "abc17".
                ChannelsNewActivity2.favoritesStore.removeFavourite(AppConfig.signature + activity.favoriteChannelId);
                String string2 = "";
                Iterator<String> iterator = ChannelsNewActivity2.favoritesStore.getFavourites().iterator();
                while (iterator.hasNext()) {
                    final String string3 = iterator.next();
                    // Only entries that begin with the current signature are kept, with the prefix
                    // stripped: under "abc", the entries "abc17" and "abc23" give "17,23,", and
                    // "xyz5" is skipped.
                    if (string3.length() >= AppConfig.signature.length() && AppConfig.signature.equals(string3.substring(0, AppConfig.signature.length()))) {
                        Log.d("StalkerProtocol", "onClick: " + string3.substring(0, AppConfig.signature.length()));
                        string2 = string2 + string3.substring(AppConfig.signature.length()) + ",";
                    }
                }
                // When no entries remain, an empty string is sent so the update still runs;
                // otherwise the trailing comma is cut first.
                if (string2.isEmpty()) {
                    new ChannelsNewActivity2.FavoritesUpdateTask().execute(new String[]{""});
                    activity.new ChannelListLoadTask().execute(new String[0]);
                }
                else {
                    Log.d("StalkerProtocol", "onClick: " + string2.substring(0, string2.length() - 1));
                    new ChannelsNewActivity2.FavoritesUpdateTask().execute(new String[]{string2.substring(0, string2.length() - 1)});
                    activity.new ChannelListLoadTask().execute(new String[0]);
                }
            } else if (ChannelsNewActivity2.favoritesStore.getFavourites().contains(AppConfig.signature + activity.favoriteChannelId)) {
                Toast.makeText(activity.getBaseContext(), "Channel Already Added.", Toast.LENGTH_LONG).show();
            } else {
                ChannelsNewActivity2.favoritesStore.addFavourite(AppConfig.signature + activity.favoriteChannelId);
                String s = "";
                for (String string4 : ChannelsNewActivity2.favoritesStore.getFavourites()) {
                    if (string4.length() >= AppConfig.signature.length() && AppConfig.signature.equals(string4.substring(0, AppConfig.signature.length()))) {
                        Log.d("StalkerProtocol", "onClick: " + string4.substring(0, AppConfig.signature.length()));
                        s = s + string4.substring(AppConfig.signature.length()) + ",";
                    }
                }
                // Cutting the last character drops the trailing comma, so "17,23," is sent as
                // "17,23".
                Log.d("StalkerProtocol", "onClick: " + s.substring(0, s.length() - 1));
                new ChannelsNewActivity2.FavoritesUpdateTask().execute(new String[]{s.substring(0, s.length() - 1)});
            }
            activity.favoriteBusy = false;
            HomeActivity.hideSystemUi(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
