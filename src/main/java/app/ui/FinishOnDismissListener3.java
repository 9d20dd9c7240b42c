/*
 * Finishes the given player activity when a dialog is dismissed, so closing that dialog by any
 * means also leaves the player screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ExoClassicTvPlayerActivity;

public final class FinishOnDismissListener3 implements DialogInterface.OnDismissListener {
    public final ExoClassicTvPlayerActivity activity;

    public FinishOnDismissListener3(ExoClassicTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
