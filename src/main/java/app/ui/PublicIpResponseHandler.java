/*
 * Takes a response string, stores it trimmed as the activity's deviceLabel, and builds deviceInfo
 * from it plus details about the device.
 */
package app.ui;

import android.os.Build;
import android.util.Log;

import com.selvato.worlditv.SplashActivity;

/** Stores the fetched public IP and builds the SplashActivity device info string. */
public final class PublicIpResponseHandler implements d1.q_2.b_2 {
    private final SplashActivity activity;

    public PublicIpResponseHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        String str = (String) o;
        try {
            activity.deviceLabel = str.trim();
            // deviceInfo holds eight comma-separated values in a fixed order. They are model,
            // brand, the os.version property, SDK level and AppConfig.appVersion, then deviceLabel
            // and the activity's IPv4 and IPv6 addresses.
            activity.deviceInfo = Build.MODEL + "" + ',' +
                    Build.BRAND + ',' +
                    System.getProperty("os.version") + ',' +
                    Build.VERSION.SDK_INT + "," +
                    AppConfig.appVersion + "," +
                    activity.deviceLabel + "," +
                    activity.getIpv4Address() + "," +
                    activity.getIpv6Address();

            Log.d("SplashActivity", "fetchPublicIpFromSourceOneVolley: " + activity.deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
