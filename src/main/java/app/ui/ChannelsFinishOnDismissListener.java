/*
 * Finishes the channels activity passed in when a dialog this listener is attached to is
 * dismissed, so closing that dialog in any way also closes the screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsNewActivity4;

public final class ChannelsFinishOnDismissListener
        implements DialogInterface.OnDismissListener {

    public final ChannelsNewActivity4 activity;

    public ChannelsFinishOnDismissListener(ChannelsNewActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface unused) {
        activity.finish();
    }
}
