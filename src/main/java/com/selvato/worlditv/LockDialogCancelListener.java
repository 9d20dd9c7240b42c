/*
 * Click listener for the category PIN dialog's cancel button: it closes the given dialog only
 * while it is showing and leaves the channel list unchanged.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class LockDialogCancelListener implements View.OnClickListener {
	public final Dialog dialog;

    public LockDialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
