/*
 * Reacts to player callbacks by writing into an AdultsMobileActivity. On state 3 it shows the
 * video size text. On a player error it flashes the loading view for two seconds and schedules the
 * activity's retryRunnable four seconds later. The other callbacks have empty bodies. Every step
 * reads activity fields directly, so the activity's views and player must be set before events
 * arrive.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.selvato.worlditv.AdultsMobileActivity;

import java.util.Objects;

public final class AdultsPlayerListener implements h2.g0_2.a_2 {
    public final AdultsMobileActivity activity;
    public AdultsPlayerListener(AdultsMobileActivity adultsMobileActivity) {
        this.activity = adultsMobileActivity;
    }

    @Override
    public final void f(boolean z, int state) {
        // Only state 3 updates the text; other states change nothing. The player and
        // resolutionView are both checked first, and any exception while reading the two size
        // fields is printed, not rethrown.
        if (state == 3) {
            AdultsMobileActivity adultsMobileActivity = this.activity;
            if (adultsMobileActivity.player != null && adultsMobileActivity.resolutionView != null) {
                try {
                    AdultsMobileActivity adultsMobileActivity2 = this.activity;
                    adultsMobileActivity2.resolution = adultsMobileActivity2.player.o.r + " x " + this.activity.player.o.s;
                    AdultsMobileActivity adultsMobileActivity3 = this.activity;
                    adultsMobileActivity3.resolutionView.setText(adultsMobileActivity3.resolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void C(h2.m0_2 timeline, int i) {
    }

    @Override
    public final void r(f3.z_2 trackGroups, v3.i_2 trackSelections) {
    }

    @Override
    public final void j(boolean z) {
    }

    @Override
    public final void k(h2.h_2 error) {
        AdultsMobileActivity adultsMobileActivity = this.activity;
        Objects.requireNonNull(adultsMobileActivity);
        Log.d("AdultsMobileActivity", "onPlayerError: called 0");
        // 8 is the value of View.GONE, so the loading view is shown only if it was hidden. A
        // Handler on the calling thread's looper hides it again after 2000 ms.
        if (this.activity.loadingView.getVisibility() == 8) {
            this.activity.loadingView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    AdultsPlayerListener.this.activity.loadingView.setVisibility(View.GONE);
                }
            }, 2000);
        }
        AdultsMobileActivity adultsMobileActivity2 = this.activity;
        // A retry is queued only when both player and mediaSource exist, and each error posts
        // another retryRunnable 4000 ms later.
        if (!(adultsMobileActivity2.player == null || adultsMobileActivity2.mediaSource == null)) {
            adultsMobileActivity2.handler.postDelayed(adultsMobileActivity2.retryRunnable, 4000);
        }
    }

    @Override
    public final void p(int i) {
    }

    @Override
    public final void x(h2.e0_2 parameters) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void A(boolean z) {
    }

    @Override
    public final void l(int i) {
    }
}
