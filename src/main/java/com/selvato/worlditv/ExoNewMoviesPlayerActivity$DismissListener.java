/*
 * Click listener that dismisses its dialog only while it is showing. With no null check, a null
 * dialog makes the click throw NullPointerException.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class ExoNewMoviesPlayerActivity$DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public ExoNewMoviesPlayerActivity$DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog1 = dialog;
        if (dialog1.isShowing()) {
            dialog.dismiss();
        }
    }
}
