/*
 * Reacts to player callbacks for the mobile channels activity by writing straight into that
 * activity's fields. Only f and k do anything. f updates qualityString and the resolution label. k
 * briefly shows the channel info panel and schedules the activity's own handler runnable. Every
 * other callback is empty.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;

import com.selvato.worlditv.ExoMobileChannelsActivity;

import java.util.Objects;

/**
 * Player listener for mobile: shows the stream resolution once ready and
 * retries playback after an error.
 */
public final class ExoMobilePlayerListener implements h2.g0_2.a_2 {
    private final ExoMobileChannelsActivity activity;

    public ExoMobilePlayerListener(ExoMobileChannelsActivity activity){this.activity=activity;}

    @Override public void A(boolean b){}
    @Override public void x(h2.e0_2 p){}
    @Override public void l(int r){}
    @Override public void p(int r){}
    @Override public void C(h2.m0_2 t,int r){}
    @Override public void d(){}
    @Override public void j(boolean b){}
    @Override public void r(f3.z_2 g, v3.i_2 s){}

    @Override
    public final void f(boolean playWhenReady, int state) {
        // 3: player is ready
        if (state == 3 && activity.player != null && activity.videoResolution != null) {
            // The label shows the two fields of player.o joined by " x ". Any exception here is
            // printed, and the label keeps its previous text.
            try {
                activity.qualityString =
                        activity.player.o.r + " x " + activity.player.o.s;
                activity.videoResolution.setText(activity.qualityString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void k(h2.h_2 error) {
        ExoMobileChannelsActivity channelsActivity = this.activity;
        Objects.requireNonNull(channelsActivity);
        Log.d("ExoMobileChannelsAct", "onPlayerError: called 0");
        // 8 and 0 are View.GONE and View.VISIBLE. The panel is revealed only if it was gone, then
        // hidden again 2000 ms later by a Handler on the calling thread's looper.
        if (channelsActivity.Channel_Info_Layout.getVisibility() == 8) {
            channelsActivity.Channel_Info_Layout.setVisibility(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    activity.Channel_Info_Layout.setVisibility(8);
                }
            }, 2000L);
        }
        // The activity's runnable is posted on the activity's handler 4000 ms later, but only
        // while both a player and TempChannelItem exist.
        if (channelsActivity.player != null && channelsActivity.TempChannelItem != null) {
            Handler handler = channelsActivity.handler;
            Runnable runnable = channelsActivity.runnable;
            handler.postDelayed(runnable, 4000L);
        }
    }
}
