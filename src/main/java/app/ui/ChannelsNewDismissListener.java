/*
 * Finishes the held channels activity whenever its dialog is dismissed, so closing that dialog by
 * any means also closes the screen.
 */
package app.ui;

import android.content.DialogInterface;

public final class ChannelsNewDismissListener implements DialogInterface.OnDismissListener {
    public final com.selvato.worlditv.ChannelsNewActivity3 activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    public ChannelsNewDismissListener(com.selvato.worlditv.ChannelsNewActivity3 activity) {
        this.activity = activity;
    }
}
