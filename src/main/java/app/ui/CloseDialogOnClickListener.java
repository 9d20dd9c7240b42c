/*
 * On a click, resets the activity's longPressing flag and dismisses the given dialog if it is
 * showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity3;

public final class CloseDialogOnClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ChannelsNewActivity3 activity;
    public CloseDialogOnClickListener(ChannelsNewActivity3 channelsNewActivity3, Dialog dialog) {
        this.activity = channelsNewActivity3;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The flag is cleared before the dialog is checked, so it resets even when the dialog is
        // already closed.
        this.activity.longPressing = false;
        if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
