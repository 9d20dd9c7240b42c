/*
 * Closes the whole MoviesActivity as soon as the dialog it is attached to is dismissed, however
 * that happens.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.MoviesActivity;

public final class MoviesDismissListener implements DialogInterface.OnDismissListener {
    public final MoviesActivity activity;

    public MoviesDismissListener(final MoviesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
