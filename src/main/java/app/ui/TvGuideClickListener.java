/*
 * Click handler that opens EPGOfWeekActivity for the selected channel and then closes the given
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity5;
import com.selvato.worlditv.EPGOfWeekActivity;

public final class TvGuideClickListener implements View.OnClickListener {
    public final ChannelsNewActivity5 activity;
    public final Dialog dialog;

    public TvGuideClickListener(final ChannelsNewActivity5 activity, final Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        try {
            // The guide opens only outside fullscreen and with a channel selected. The channel
            // goes in the currentChannelObj extra, and request code 7 is used.
            if (!this.activity.isFullscreen && this.activity.selectedChannel != null) {
                final Intent intent = new Intent(this.activity, EPGOfWeekActivity.class);
                intent.putExtra("currentChannelObj", this.activity.selectedChannel);
                this.activity.startActivityForResult(intent, 7);
            }
            // Runs whether or not the guide was opened, so the dialog closes on every click that
            // gets this far.
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
