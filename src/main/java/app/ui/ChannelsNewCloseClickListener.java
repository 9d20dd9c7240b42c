/*
 * Close button handler for a channels dialog: it clears the activity's favoriteBusy flag, then
 * dismisses the dialog if it is showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity2;

public final class ChannelsNewCloseClickListener implements View.OnClickListener {
    public final ChannelsNewActivity2 activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        // The flag is reset before the dismiss check, so it resets even when the dialog is already
        // closed.
        activity.favoriteBusy = false;
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }

    public ChannelsNewCloseClickListener(ChannelsNewActivity2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
