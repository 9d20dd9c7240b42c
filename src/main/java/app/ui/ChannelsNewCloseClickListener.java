package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity4;

public final class ChannelsNewCloseClickListener implements View.OnClickListener {
    public final ChannelsNewActivity4 activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        // The flag is cleared before dismissal, so the activity treats the dialog as closed even
        // when dismissal is skipped.
        activity.dialogOpen = false;
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }

    public ChannelsNewCloseClickListener(ChannelsNewActivity4 channelsNewActivity4, Dialog dialog) {
        this.activity = channelsNewActivity4;
        this.dialog = dialog;
    }
}
