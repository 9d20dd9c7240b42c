package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog only when it is still showing, so repeated taps do nothing.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
