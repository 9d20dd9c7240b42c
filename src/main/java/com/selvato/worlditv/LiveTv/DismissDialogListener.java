/*
 * Click listener that dismisses the dialog it was built with, and does nothing when that dialog is
 * not showing.
 */
package com.selvato.worlditv.LiveTv;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
