/*
 * A click handler that dismisses the dialog it was built with, checking isShowing first so a click
 * on an already closed dialog does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

// Helper class to dismiss the Dialog
public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
