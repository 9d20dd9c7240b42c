/*
 * Reuses the grid screen with a one-column grid, its own cancel listener in the channel menu and
 * its own finishing listener on error dialogs.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.ui.Channel;
import app.ui.FinishOnDismissListener3;

/** The classic live screen: the grid screen with its channels in one list column. */
public class ExoClassicTvPlayerActivity extends ExoGridTvPlayerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the single column replaces whatever column count the grid
        // screen set.
        channelGrid.setNumColumns(1);
    }

    @Override
    public void menuListeners(View favourite, View guide, View cancel, Channel channel, Dialog dialog) {
        cancel.setOnClickListener(new ExoClassicTvPlayerActivity$DismissListener(dialog));
    }

    @Override
    public void onErrorDialog(Dialog dialog) {
        dialog.setOnDismissListener(new FinishOnDismissListener3(this));
    }
}
