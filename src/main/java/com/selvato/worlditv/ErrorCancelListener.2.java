package com.selvato.worlditv;

import android.content.DialogInterface;

/**
 * OK button handler. Cancelling also dismisses, which finishes the activity.
 */
public final class ErrorCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
