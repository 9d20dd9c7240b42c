/*
 * Closes ChannelsFormulerActivity as soon as the dialog this listener is attached to is dismissed,
 * by any means, so closing that dialog also ends the activity.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsFormulerActivity;

public final class ChannelsFormulerFinishListener implements DialogInterface.OnDismissListener {
	public final ChannelsFormulerActivity activity;

	public ChannelsFormulerFinishListener(ChannelsFormulerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.finish();
	}
}
