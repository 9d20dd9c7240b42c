/*
 * Click listener that closes the given dialog if it is still showing; the channel PIN dialog uses
 * it for its cancel button.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class LockCancelListener implements View.OnClickListener {
	public final Dialog dialog;

	public LockCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
