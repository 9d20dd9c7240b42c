/*
 * Error handler that only writes the received d1.t_2 value to the log under tag mylog. The stored
 * activity is not touched.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.ExoMobileChannelsActivity;

public final class ExoChannelsErrorListener implements d1.q_2.a_2 {
    public final ExoMobileChannelsActivity activity;

    public ExoChannelsErrorListener(final ExoMobileChannelsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(final d1.t_2 volleyError) {
        Log.d("mylog", "Volley error : " + volleyError);
    }
}
