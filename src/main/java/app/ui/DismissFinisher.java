/*
 * Dialog dismissal listener that finishes the given activity, so closing the dialog also closes
 * the screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsNewActivity4;

public final class DismissFinisher implements DialogInterface.OnDismissListener {
    public final ChannelsNewActivity4 activity;

    public DismissFinisher(ChannelsNewActivity4 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
