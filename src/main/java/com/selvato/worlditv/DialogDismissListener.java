/*
 * Click listener that dismisses its dialog when the dialog is showing; the category PIN dialog
 * uses it for cancel.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
