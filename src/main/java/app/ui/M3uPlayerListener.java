/*
 * Handles h2.g0_2.a_2 events for XExoPlayerM3UActivity in the same way as AdultPlayerListener. f
 * hides videoViewLayout, and k briefly shows channelInfoLayout and queues the activity's
 * retryPlayRunnable. Every other override has an empty body, and all state touched belongs to the
 * activity.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.selvato.worlditv.XExoPlayerM3UActivity;

public final class M3uPlayerListener implements h2.g0_2.a_2 {
    public final XExoPlayerM3UActivity activity;

    public M3uPlayerListener(final XExoPlayerM3UActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void A(final boolean b) {
    }

    @Override
    public final void C(final h2.m0_2 timeline, final int n) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void f(final boolean b, final int n) {
        // Only n equal to 3 hides the layout, and only once videoViewLayout exists. Unlike
        // AdultPlayerListener, this hides videoViewLayout rather than a loading view.
        if (n == 3 && this.activity.videoViewLayout != null) {
            this.activity.videoViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void j(final boolean b) {
    }

    @Override
    public final void k(final h2.h_2 playbackError) {
        Log.d("XExoPlayerM3UActivity", "onPlayerError: called ");
        // Without both a player and a current channel nothing happens, and no retry is scheduled.
        if (this.activity.player != null && this.activity.currentChannel != null) {
            if (this.activity.channelInfoLayout.getVisibility() == View.GONE) {
                this.activity.channelInfoLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        activity.channelInfoLayout.setVisibility(View.GONE);
                        activity.hideChannelEpg();
                    }
                }, 2000L);
            }
            // Queued even when the info panel was already visible, so two quick errors schedule
            // two retries 4000 ms out.
            this.activity.handler.postDelayed(this.activity.retryPlayRunnable, 4000L);
        }
    }

    @Override
    public final void l(final int n) {
    }

    @Override
    public final void p(final int n) {
    }

    @Override
    public final void r(final f3.z_2 trackGroupArray, final v3.i_2 trackSelectionArray) {
    }

    @Override
    public final void x(final h2.e0_2 playbackParameters) {
    }
}
