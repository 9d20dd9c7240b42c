/*
 * Finishes the ExoGridTvPlayerActivity passed in once a dialog this listener is attached to is
 * dismissed, whichever way the dialog was closed.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ExoGridTvPlayerActivity;

public final class ExoGridTvFinishOnDismissListener
        implements DialogInterface.OnDismissListener {

    public final ExoGridTvPlayerActivity activity;

    public ExoGridTvFinishOnDismissListener(ExoGridTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
