/*
 * Click handler that dismisses the dialog it was given, checking isShowing first so a click on a
 * closed dialog does nothing.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {

    private final Dialog dialog;

    public CloseDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
