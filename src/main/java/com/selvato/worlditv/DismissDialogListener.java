/*
 * Click listener that closes the dialog it was built with, doing nothing when that dialog is not
 * showing.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog d) {
        dialog = d;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.isShowing())
            dialog.dismiss();
    }
}
