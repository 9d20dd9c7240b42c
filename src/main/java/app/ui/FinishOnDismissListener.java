/*
 * Finishes the given ChannelsNewActivity2 when the dialog it is set on is dismissed, whatever
 * caused the dismissal.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsNewActivity2;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final ChannelsNewActivity2 activity;
    public FinishOnDismissListener(ChannelsNewActivity2 activity) { this.activity = activity; }
    @Override
    public final void onDismiss(DialogInterface dialogInterface) { activity.finish(); }
}
