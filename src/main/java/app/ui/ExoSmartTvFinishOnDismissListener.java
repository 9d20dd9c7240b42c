/*
 * Finishes the ExoSmartTvPlayerActivity passed in once a dialog this listener is attached to is
 * dismissed, whichever way the dialog was closed.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ExoSmartTvPlayerActivity;

public final class ExoSmartTvFinishOnDismissListener
        implements DialogInterface.OnDismissListener {

    public final ExoSmartTvPlayerActivity activity;

    public ExoSmartTvFinishOnDismissListener(ExoSmartTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
