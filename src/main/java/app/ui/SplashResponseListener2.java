/*
 * Handles the splash screen's first configuration response. A body that is the literal null once
 * trimmed and stripped of spaces, or any exception, including one from autoLogin, falls back to
 * fetchSurfixConfig; otherwise the JSON object's portal field becomes the activity's pinLoginUrl
 * and autoLogin runs with "p2 UP".
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.SplashActivity;

import org.json.JSONObject;

public final class SplashResponseListener2 implements d1.q_2.b_2 {
    public final SplashActivity activity;

    @Override
    public final void a(Object response) {
        try {
            String trim = ((String) response).trim();
            trim = trim.replace(" ", "");
            if (trim == null || trim == "null" || trim.equals("null")) {
                Log.d("SplashActivity", "onResponse: 1st null");
                SplashActivity.fetchSurfixConfig(activity);
                return;
            }
            // The untrimmed response is parsed here, not the stripped copy.
            JSONObject jSONObject = new JSONObject((String) response);
            activity.pinLoginUrl = jSONObject.getString("portal");
            SplashActivity.autoLogin(activity, "p2 UP");
        } catch (Exception e) {
            Log.d("SplashActivity", "onResponse: 1st null");
            SplashActivity.fetchSurfixConfig(activity);
            e.printStackTrace();
        }
    }

    public SplashResponseListener2(SplashActivity activity) {
        this.activity = activity;
    }
}
