/*
 * Player event listener for ExoSmartTvPlayerActivity that reacts to only two events. State 3
 * writes the player's two o values into resolutionText. A playback error briefly shows infoLayout
 * and schedules the activity's reloadRunnable. Every other callback is empty, and all state lives
 * in the activity's public fields.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.selvato.worlditv.ExoSmartTvPlayerActivity;

public final class ExoSmartTvPlayerListener
        implements h2.g0_2.a_2 {

    public final ExoSmartTvPlayerActivity activity;

    public ExoSmartTvPlayerListener(ExoSmartTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void A(boolean isLoading) {}

    @Override
    public final void f(boolean playWhenReady,
                                           int playbackState) {
        // Only state 3 updates the label; any other state leaves the text unchanged.
        if (playbackState == 3) {
            if (activity.player != null && activity.resolutionText != null){
                try {
                    Log.d("StalkerProtocol", "onPlayerStateChanged: "+activity.player.o.r);
                    Log.d("StalkerProtocol", "onPlayerStateChanged: "+activity.player.o.s);
                    // The text is also saved in savedTitle, so values 640 and 360 give "640 x
                    // 360". An exception here is only printed and the old text stays.
                    activity.savedTitle  = activity.player.o.r+" x "+activity.player.o.s;
                    activity.resolutionText.setText(activity.savedTitle);

                } catch (Exception e) {
                    e.printStackTrace( );
                }
            }
        }
    }

    @Override
    public final void C(h2.m0_2 timeline, int n) {}

    @Override
    public final void k(h2.h_2 playbackError) {

        Log.d("StalkerProtocol", "onPlayerError: called");
        // The panel is shown only when it is GONE, so errors while it is visible add no extra hide
        // timer. After 2000 ms it is hidden again and hideEpgLayout runs.
        if (activity.infoLayout.getVisibility() == View.GONE) {
            activity.infoLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.infoLayout.setVisibility(View.GONE);
                    activity.hideEpgLayout();
                }
            }, 2000);
        }

        if (activity.player != null && activity.currentChannel != null){
            // The reload is posted on the activity's handler 4000 ms later; every error passing
            // this check queues another one, so a failing channel keeps being retried.
            activity.handler.postDelayed(activity.reloadRunnable, 4000);
        }

    }

    @Override
    public final void l(int reason) {}

    @Override
    public final void p(int reason) {}

    @Override
    public final void r(
            f3.z_2 trackGroups, v3.i_2 trackSelections) {}

    @Override
    public final void x(
            h2.e0_2 parameters) {}

    @Override
    public final void d() {}

    @Override
    public final void j(boolean n) {}
}
