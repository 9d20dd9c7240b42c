package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

import app.ui.AppConfig;
import app.ui.Channel;
import app.ui.ChannelsFinishOnDismissListener;
import app.ui.DismissFinisher;

/**
 * ChannelsNewActivity2 whose favourites are kept as bare channel ids (FavoriteToggleListener), with
 * its own listeners closing it after an error dialog.
 */
public class ChannelsNewActivity4 extends ChannelsNewActivity2 {
    @Override
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
        favourite.setOnClickListener(new FavoriteToggleListener(this, channel, dialog));
    }

    @Override
    public void onErrorDialog(Dialog dialog) {
        dialog.setOnDismissListener(AppConfig.selectedIndex == 1 ? new ChannelsFinishOnDismissListener(this) : new DismissFinisher(this));
    }
}
