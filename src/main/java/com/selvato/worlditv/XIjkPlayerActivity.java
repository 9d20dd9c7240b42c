package com.selvato.worlditv;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.Channel;
import app.ui.XIjkGuideClickListener;

/**
 * The smart live screen on the ijk player (ChannelsNewActivity5) with its own menu buttons:
 * removing a favourite in the favourites view also shows how many are left.
 */
public class XIjkPlayerActivity extends ChannelsNewActivity5 {
    public TextView channelCountView;
    public int channelCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelCountView = (TextView) findViewById(R.id.channels_count);
    }

    @Override
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
        favourite.setOnClickListener(new XIjkFavoriteClickListener(this, channel, dialog));
        guide.setOnClickListener(new XIjkGuideClickListener(this, channel, dialog));
    }
}
