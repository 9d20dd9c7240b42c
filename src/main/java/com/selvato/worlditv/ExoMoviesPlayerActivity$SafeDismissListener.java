/*
 * Click listener that dismisses its dialog only when it is non-null and showing. Any exception
 * thrown while checking or dismissing is printed and swallowed, so the click never passes an error
 * on.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class ExoMoviesPlayerActivity$SafeDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public ExoMoviesPlayerActivity$SafeDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            Dialog dialog1 = dialog;
            if (dialog1 != null && dialog1.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
