package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity3;
import com.selvato.worlditv.EPGOfWeekActivity;

/**
 * The guide button of ChannelsNewActivity3's menu dialog: stops playback and opens the week guide
 * of the channel (request code 7 replays the channel on return), then closes the dialog.
 */
public final class SeriesClickListener implements View.OnClickListener {
    public final ChannelsNewActivity3 activity;
    public final Channel channel;
    public final Dialog dialog;

    public SeriesClickListener(ChannelsNewActivity3 activity, Channel channel, Dialog dialog) {
        this.activity = activity;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.videoView.f();
        activity.startActivityForResult(new Intent(activity, EPGOfWeekActivity.class).putExtra("currentChannelObj", channel), 7);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
