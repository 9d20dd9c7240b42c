/*
 * Guide button handler for the grid player's channel dialog. It opens the weekly program guide
 * activity for the given channel, passed under the "currentChannelObj" extra with request code 7
 * so the result returns to the player, then dismisses the dialog. Any exception is printed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.ExoGridTvPlayerActivity;
import com.selvato.worlditv.EPGOfWeekActivity;

import java.util.Objects;

public final class ExoGridGuideClickListener implements View.OnClickListener {
    public final ExoGridTvPlayerActivity activity;
    public final Channel channel;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        try {
            Objects.requireNonNull(this.activity);
            // A null channel skips the guide but still dismisses the dialog.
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

    public ExoGridGuideClickListener(ExoGridTvPlayerActivity exoGridTvPlayerActivity, Channel channel, Dialog dialog) {
        this.activity = exoGridTvPlayerActivity;
        this.channel = channel;
        this.dialog = dialog;
    }
}
