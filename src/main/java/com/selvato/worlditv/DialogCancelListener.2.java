package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was built with, nothing more.
 */
public final class DialogCancelListener implements View.OnClickListener {

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        // Checks isShowing first, so a repeated tap does nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
