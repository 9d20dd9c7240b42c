package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that closes the given dialog.
 */
public final class DismissDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses only if showing, so repeated clicks do nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
