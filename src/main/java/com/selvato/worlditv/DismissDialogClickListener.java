/*
 * Dismisses the dialog it was built with when the view is clicked, checking isShowing first so
 * clicks on an already closed dialog do nothing.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
