/*
 * Finishes the given ChannelsNewActivity2 as soon as the dialog this listener is attached to is
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsNewActivity2;

public final class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {
    public final ChannelsNewActivity2 activity;
    
    public FinishOnDismissListener2(ChannelsNewActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
