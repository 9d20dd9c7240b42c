/*
 * Finishes ChannelsNewActivity5 whenever the dialog it is registered on is dismissed, so closing
 * that dialog also closes the activity behind it.
 */
package app.ui;

import android.content.DialogInterface;

import com.selvato.worlditv.ChannelsNewActivity5;

public final class ChannelsNewFinishListener implements DialogInterface.OnDismissListener {
	public final ChannelsNewActivity5 activity;

	public ChannelsNewFinishListener(ChannelsNewActivity5 activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.finish();
	}
}
