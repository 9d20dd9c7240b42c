/*
 * Of the callbacks this listener declares, only f and k have bodies. Both work only through fields
 * of the activity: f reads player and writes infoText and resolutionView, and k toggles
 * channelInfoLayout and posts the activity's playCurrentTask on its handler.
 */
package helpers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.selvato.worlditv.LiveTv.ATvBoxExoTvPlayerActivity;

/**
 * Player callbacks of ATvBoxExoTvPlayerActivity: once ready it shows the video size; on an error
 * it shows the info panel for 2 s and replays the current channel 4 s later.
 */
public final class PlayerListener implements h2.g0_2.a_2 {
    public final ATvBoxExoTvPlayerActivity activity;

    public PlayerListener(ATvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void A(boolean b) {
    }

    @Override
    public void C(h2.m0_2 timeline, int n) {
    }

    @Override
    public void d() {
    }

    @Override
    public void f(boolean playWhenReady, int state) {
        // 3: ready
        if (state == 3 && activity.player != null && activity.resolutionView != null) {
            // Joins two values read from player.o into text such as 1920 x 1080, and keeps it in
            // infoText as well as showing it.
            activity.infoText = activity.player.o.r + " x " + activity.player.o.s;
            activity.resolutionView.setText(activity.infoText);
        }
    }

    @Override
    public void j(boolean b) {
    }

    @Override
    public void k(h2.h_2 error) {
        Log.d("ATvBoxExoTvPlay", "onPlayerError: called ");
        if (activity.player != null && activity.currentChannel != null) {
            // A new hide is posted only when the panel is hidden, so errors that arrive while it
            // is already showing add no further timers.
            if (activity.channelInfoLayout.getVisibility() == View.GONE) {
                activity.channelInfoLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.channelInfoLayout.setVisibility(View.GONE);
                    }
                }, 2000L);
            }
            // The replay is posted on every error that has both a player and a current channel,
            // whether or not the panel was shown.
            activity.handler.postDelayed(activity.playCurrentTask, 4000L);
        }
    }

    @Override
    public void l(int n) {
    }

    @Override
    public void p(int n) {
    }

    @Override
    public void r(f3.z_2 trackGroups, v3.i_2 trackSelections) {
    }

    @Override
    public void x(h2.e0_2 parameters) {
    }
}
