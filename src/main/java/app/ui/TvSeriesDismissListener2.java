/*
 * Finishes the series activity whenever the attached dialog is dismissed, so leaving that dialog
 * by any route also leaves the screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.TvSeriesActivity;

public final class TvSeriesDismissListener2 implements DialogInterface.OnDismissListener {
    public final TvSeriesActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    public TvSeriesDismissListener2(TvSeriesActivity activity) {
        this.activity = activity;
    }
}
