/*
 * On a request error the splash screen logs a debug line and falls back to
 * SplashActivity.fetchSurfixConfig; the error itself is not read.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.SplashActivity;

public final class SplashErrorListener3 implements d1.q_2.a_2 {
    public final SplashActivity activity;

    @Override
    public final void a(d1.t_2 error) {
        Log.d("SplashActivity", "onResponse: 1st null");
        SplashActivity.fetchSurfixConfig(activity);
    }

    public SplashErrorListener3(SplashActivity activity) {
        this.activity = activity;
    }
}
