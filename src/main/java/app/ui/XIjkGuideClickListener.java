/*
 * Guide button handler for the player's channel dialog. It opens the weekly program guide activity
 * for the given channel, passed under the "currentChannelObj" extra with request code 7 so the
 * player receives the result, then dismisses the dialog. Exceptions are printed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.EPGOfWeekActivity;
import com.selvato.worlditv.XIjkPlayerActivity;

import java.util.Objects;

public final class XIjkGuideClickListener implements View.OnClickListener {
    public final XIjkPlayerActivity activity;
    public final Channel channel;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        try {
            Objects.requireNonNull(this.activity);
            // A null channel only skips the guide; the dialog is still dismissed.
            if (this.channel != null) {
                Intent intent = new Intent(this.activity, EPGOfWeekActivity.class);
                intent.putExtra("currentChannelObj", this.channel);
                this.activity.startActivityForResult(intent, 7);
            }
            if (this.dialog.isShowing() && this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public XIjkGuideClickListener(XIjkPlayerActivity activity, Channel channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }
}
