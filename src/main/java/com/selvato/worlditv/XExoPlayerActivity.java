package com.selvato.worlditv;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.Channel;
import app.ui.TvGuideClickListener2;
import app.ui.XExoDismissClickListener;

/**
 * The smart live screen (ExoPlayer) with its own menu buttons: removing a favourite in the
 * favourites view also shows how many are left.
 */
public class XExoPlayerActivity extends ExoSmartTvPlayerActivity {
    public TextView channelCountView;
    public int channelCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelCountView = (TextView) findViewById(R.id.channels_count);
    }

    @Override
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
        favourite.setOnClickListener(new XExoFavoriteClickListener(this, channel, dialog));
        guide.setOnClickListener(new TvGuideClickListener2(this, channel, dialog));
        cancel.setOnClickListener(new XExoDismissClickListener(this, dialog));
    }
}
