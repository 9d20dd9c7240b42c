/*
 * Guide button handler for the smart-TV player's dialog. It reads the channel from the activity's
 * selectedChannel at click time and opens the weekly guide, with request code 7, only when the
 * player is not fullscreen and a channel is selected. The dialog is dismissed in either case, and
 * exceptions are printed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.ExoSmartTvPlayerActivity;
import com.selvato.worlditv.EPGOfWeekActivity;

import java.util.Objects;

public final class ExoSmartGuideClickListener implements View.OnClickListener {
    public final ExoSmartTvPlayerActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        try {
            Objects.requireNonNull(this.activity);
            if (!this.activity.fullscreen && this.activity.selectedChannel != null) {
                Intent intent = new Intent(this.activity, EPGOfWeekActivity.class);
                intent.putExtra("currentChannelObj", this.activity.selectedChannel);
                this.activity.startActivityForResult(intent, 7);
            }
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExoSmartGuideClickListener(ExoSmartTvPlayerActivity exoSmartTvPlayerActivity, Dialog dialog) {
        this.activity = exoSmartTvPlayerActivity;
        this.dialog = dialog;
    }
}
