/*
 * Handles a string reply for SplashActivity: it reads the "host" field into the activity's
 * pinLoginUrl and only then starts SplashActivity.autoLogin.
 */
package app.ui;

import com.selvato.worlditv.SplashActivity;

import org.json.JSONObject;

public final class SplashHostResponseListener
        implements d1.q_2.b_2 {

    public final SplashActivity activity;

    public SplashHostResponseListener(SplashActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void a(Object response) {
        JSONObject jsonObject;
        String serverResponse   =   (String) response;
        // Non-JSON text or a missing host field is only printed, and autoLogin is not called.
        try {
            jsonObject = new JSONObject(serverResponse);
            activity.pinLoginUrl
                    =   jsonObject.getString("host");
            SplashActivity.autoLogin(activity, "P4 UP");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
