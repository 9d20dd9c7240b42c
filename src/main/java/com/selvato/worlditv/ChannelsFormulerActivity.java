package com.selvato.worlditv;

import android.app.Dialog;

import app.ui.ChannelsFormulerFinishListener;

/** ChannelsNewActivity5 as TvCatActivity opens it on a Formuler box; its error dialog closes it with its own listener. */
public class ChannelsFormulerActivity extends ChannelsNewActivity5 {
    @Override
    public void onErrorDialog(Dialog dialog) {
        dialog.setOnDismissListener(new ChannelsFormulerFinishListener(this));
    }
}
