/*
 * On a d1.t_2 error, switches SplashActivity back to its login layout and then logs the error
 * under tag mylog.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.SplashActivity;

public final class SplashErrorListener implements d1.q_2.a_2 {
    public final SplashActivity activity;

    public SplashErrorListener(final SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(final d1.t_2 volleyError) {
        this.activity.showLoginLayout();
        Log.d("mylog", "Volley error : " + volleyError);
    }
}
