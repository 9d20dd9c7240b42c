/*
 * Handles the login response on the splash screen. The JSON object's server_info is turned into a
 * base address stored in AppConfig.loginUsername. Then user_info's auth and status decide between
 * showing the login form with an error toast and accepting the user. On acceptance, the expiry and
 * creation dates are stored in two preference files, and SplashActivity.checkLoadStrategy
 * continues startup.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.selvato.worlditv.SplashActivity;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public final class SplashLoginListener implements d1.q_2.b_2 {
    public final SplashActivity activity;

    public SplashLoginListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
        String stringResponse = (String) response;
        try {
            JSONObject object = new JSONObject(stringResponse);
            JSONObject userObj = object.getJSONObject("user_info");
            JSONObject serverObj = object.getJSONObject("server_info");
            String protocol = serverObj.getString("server_protocol");
            if (protocol.equals("http")) {
                AppConfig.loginUsername = "http://" + serverObj.getString("url") + ":" + serverObj.getString("port");
            } else if (protocol.equals("https")) {
                AppConfig.loginUsername = "https://" + serverObj.getString("url") + ":" + serverObj.getString("https_port");
            } else {
                AppConfig.loginUsername = "http://" + serverObj.getString("url") + ":" + serverObj.getString("port");
            }
            // auth "0" is checked before status, so a rejected login shows the credentials error
            // even if the account is also expired. The status comparison ignores case.
            if (userObj.getString("auth").equals("0")) {
                this.activity.showLoginLayout();
                Toast.makeText(this.activity, "Incorrect Username Or Password...", 1).show();
            } else if (userObj.getString("status").equalsIgnoreCase("Expired")) {
                this.activity.showLoginLayout();
                Toast.makeText(this.activity, "User Account Is Expired...", 1).show();
            } else {
                // The success toast shows before the dates are stored, so it appears even if
                // storing them fails.
                Toast.makeText(this.activity, "User Successfully Added...", 1).show();
                try {
                    if (userObj.has("exp_date")) {
                        SharedPreferences.Editor editor;
                        // A present but null exp_date is stored as "Unlimited". An absent exp_date
                        // key stores nothing.
                        if (userObj.isNull("exp_date")) {
                            editor = this.activity.getSharedPreferences("M3UPreferences", 0).edit();
                            editor.putString(AppConfig.loginPassword2, "Unlimited");
                            editor.commit();
                        } else {
                            // Timestamps arrive in seconds
                            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                            // The seconds value is scaled by 1000 (3600 becomes 3600000 ms), then
                            // formatted as day/month/year followed by the weekday name. A
                            // non-numeric value throws and is caught below.
                            calendar.setTimeInMillis(Long.parseLong(userObj.getString("exp_date")) * 1000);
                            String d = DateFormat.format("dd/MM/yyyy EEEE", calendar).toString();
                            editor = this.activity.getSharedPreferences("M3UPreferences", 0).edit();
                            editor.putString(AppConfig.loginPassword2, d);
                            editor.commit();
                        }
                    }
                    if (userObj.has("created_at")) {
                        Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                        calendar2.setTimeInMillis(Long.parseLong(userObj.getString("created_at")) * 1000);
                        String d2 = DateFormat.format("dd/MM/yyyy EEEE", calendar2).toString();
                        // The creation date goes to the separate M3URegPreferences file, under the
                        // same key that holds the expiry in M3UPreferences. Mode 0 is private, and
                        // commit writes synchronously.
                        SharedPreferences.Editor regEditor = this.activity.getSharedPreferences("M3URegPreferences", 0).edit();
                        regEditor.putString(AppConfig.loginPassword2, d2);
                        regEditor.commit();
                    }
                } catch (Exception e2) {
                    // A failure while storing dates shows the login form, and execution then
                    // continues to checkLoadStrategy below.
                    this.activity.showLoginLayout();
                    e2.printStackTrace();
                }
                SplashActivity.checkLoadStrategy(this.activity);
            }
        } catch (Exception e) {
            // Reached for a non-JSON response or any missing required field, such as user_info,
            // server_info, server_protocol, url, the port in use, auth or status.
            e.printStackTrace();
            this.activity.showLoginLayout();
        }
    }
}
