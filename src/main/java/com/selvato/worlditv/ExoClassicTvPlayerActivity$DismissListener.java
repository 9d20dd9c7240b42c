/*
 * Click listener that dismisses the dialog it was built with, and only while that dialog is
 * showing, so further clicks do nothing.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class ExoClassicTvPlayerActivity$DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public ExoClassicTvPlayerActivity$DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
