/*
 * Dismisses the given dialog when the player activity's button is clicked, but only if that dialog
 * is showing at the time.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selvato.worlditv.XExoPlayerActivity;

import java.util.Objects;

/**
 * Dismiss button in the XExo player: hides the dialog if it is showing.
 */
public final class XExoDismissClickListener implements View.OnClickListener {

    private final XExoPlayerActivity activity;
    private final Dialog dialog;

    public XExoDismissClickListener(XExoPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        XExoPlayerActivity playerActivity = activity;
        // A null activity makes every click throw here, before the dialog is checked.
        Objects.requireNonNull(playerActivity);
        if (dialog.isShowing()) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
