package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on click, and does nothing when it is already hidden.
 */
public final class DismissOnClickListener implements View.OnClickListener{

    public final Dialog dialog;

    public DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
