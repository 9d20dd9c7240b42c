/*
 * Trims a plain-text reply, appends it to AppConfig.geoUrl and passes the resulting URL to
 * HomeActivity.requestUrl. A failure is only logged, with its message.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.HomeActivity;

public final class PublicIpListener implements d1.q_2.b_2 {
    public final HomeActivity activity;

    public PublicIpListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        try {
            HomeActivity homeActivity = this.activity;
            String signature = AppConfig.signature;
            HomeActivity.requestUrl(homeActivity, AppConfig.geoUrl + response.trim());
        } catch (Exception e) {
            Log.d("Jorin", android.support.v4.media.c_2.k("Exception in onPublicIpPostConcluded ").append(e.getLocalizedMessage()).toString());
        }
    }
}
