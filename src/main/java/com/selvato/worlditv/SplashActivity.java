/*
 * Runs the start-up login. onCreate restores the server port, wires the login, PIN and live-time
 * buttons, and requests the public IP and the update check. It then calls startLogin, which either
 * reuses the URL saved in loginprefs or shows the login layout. Each login path ends in autoLogin
 * with pinLoginUrl set. A URL with a username query is posted to the player API and its reply goes
 * to SplashLoginListener. Any other URL is treated as a Stalker portal and logged in on a worker
 * thread by stalkerLogin. checkLoadStrategy saves the URL and opens Home, after a category preload
 * when configured.
 */
package com.selvato.worlditv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.PendingStreamHolder;
import app.ui.PublicIpResponseHandler;
import app.ui.SplashErrorListener;
import app.ui.SplashErrorListener3;
import app.ui.SplashHostResponseListener;
import app.ui.SplashLoginListener;
import app.ui.SplashResponseListener2;
import app.ui.SplashResponseListener3;
import app.ui.TimeOptionClickListener;
import app.ui.UpdateResponseListener;

/**
 * Launcher: logs in to the portal and opens Home. The login is a URL that carries the portal and,
 * for an Xtream server, the username and password in its query; a PIN looks that URL up instead.
 * The last good login is kept in loginprefs/loginviapin, so the next start logs in by itself.
 */
public class SplashActivity extends Activity {

    /**
     * The login URL being tried, whether typed, found by PIN or restored. autoLogin parses it and
     * checkLoadStrategy saves it.
     */
    public String pinLoginUrl;
    public String deviceLabel;
    public String deviceInfo;
    /**
     * Set in onDestroy and read by checkLoadStrategy, so no screen is started from an activity
     * that is already gone.
     */
    public boolean destroyed;
    public String apkUrlPrimary;
    public androidx.appcompat.app.b_2 loadingDialog;
    public ApkDownloadTask downloadTask;

    public View loginLayout;
    public EditText portalField;
    public EditText usernameField;
    public EditText passwordField;
    public EditText pinField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.hideSystemUi(this);
        setContentView(R.layout.activity_splash);
        loginLayout = findViewById(R.id.login_layout);
        portalField = (EditText) findViewById(R.id.login_portal);
        usernameField = (EditText) findViewById(R.id.login_username);
        passwordField = (EditText) findViewById(R.id.login_password);
        pinField = (EditText) findViewById(R.id.login_pin);
        loginLayout.setVisibility(View.GONE);

        // The current AppConfig.serverPort is the default, so its value stays unless portalpass
        // was saved.
        AppConfig.serverPort = getSharedPreferences("Preferences", MODE_PRIVATE).getString("portalpass", AppConfig.serverPort);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.pin_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPin();
            }
        });
        findViewById(R.id.live_time_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLiveTimeDialog();
            }
        });

        e1.m.a(this).a(new e1.k_2(0, AppConfig.publicIpUrl, new PublicIpResponseHandler(this), new app.ui.SilentErrorListener()));
        e1.m.a(this).a(new e1.k_2(0, AppConfig.updateUrl + "?version=" + AppConfig.appVersion, new UpdateResponseListener(this), new app.ui.SilentErrorListener()));
        startLogin();
    }

    /** Logs in again with the remembered login, or shows the login layout. */
    public final void startLogin() {
        // no marks "nothing saved"; any other stored value is taken as a login URL.
        String saved = getSharedPreferences("loginprefs", MODE_PRIVATE).getString("loginviapin", "no");
        if (saved.equals("no")) {
            showLoginLayout();
        } else {
            pinLoginUrl = saved;
            autoLogin(this, "saved");
        }
    }

    public final void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);
    }

    /** The portal address with the username and password typed beside it. */
    public final void login() {
        // If any of the three fields is empty, it stops here with a toast and sends no request.
        if (androidx.fragment.app.w_2.e(portalField) || androidx.fragment.app.w_2.e(usernameField)
                || androidx.fragment.app.w_2.e(passwordField)) {
            Toast.makeText(this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The credentials travel inside the URL. For example, a portal address with user a and
        // password b gains the query username=a&password=b, which autoLogin splits apart again.
        pinLoginUrl = Uri.parse(portalField.getText().toString().trim()).buildUpon()
                .appendQueryParameter("username", usernameField.getText().toString().trim())
                .appendQueryParameter("password", passwordField.getText().toString().trim())
                .build().toString();
        autoLogin(this, "login");
    }

    /** Looks the portal up by PIN; the reply goes to SplashResponseListener2. */
    public final void loginWithPin() {
        if (androidx.fragment.app.w_2.e(pinField)) {
            Toast.makeText(this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed PIN is URL-encoded and appended to the lookup URL.
        e1.m.a(this).a(new e1.k_2(0, AppConfig.portalLookupUrl + Uri.encode(pinField.getText().toString().trim()),
                new SplashResponseListener2(this), new SplashErrorListener3(this)));
    }

    /** The fallback lookup of the PIN's host; the reply goes to SplashHostResponseListener. */
    public static void fetchSurfixConfig(SplashActivity activity) {
        // Reads the PIN field again, so the field must still hold the PIN that loginWithPin used.
        e1.m.a(activity).a(new e1.k_2(0, AppConfig.hostLookupUrl + Uri.encode(activity.pinField.getText().toString().trim()),
                new SplashHostResponseListener(activity), new SplashErrorListener(activity)));
    }

    /**
     * Sets the server, the credentials and the key prefixes from pinLoginUrl, then logs in: an
     * Xtream login URL carries a username, a Stalker portal URL does not.
     */
    public static void autoLogin(SplashActivity activity, String tag) {
        Log.d("SplashActivity", "autoLogin: " + tag);
        Uri uri = Uri.parse(activity.pinLoginUrl);
        String username = uri.getQueryParameter("username");
        // No username query parameter means a Stalker portal. The credentials are cleared, which
        // is how HomeActivity later picks the Stalker screens, and the whole URL becomes the
        // signature.
        if (username == null) {
            AppConfig.username = "";
            AppConfig.password = "";
            AppConfig.signature = activity.pinLoginUrl;
            ApiClient.reset(activity.pinLoginUrl);
            stalkerLogin(activity);
            return;
        }
        // Only the scheme and authority are kept, so the path and query of the login URL are
        // dropped before the player API path is appended.
        AppConfig.loginPassword2 = uri.getScheme() + "://" + uri.getEncodedAuthority();
        AppConfig.username = username;
        // A URL with a username but no password query yields null here.
        AppConfig.password = uri.getQueryParameter("password");
        final Map<String, String> params = new HashMap<>();
        params.put("username", AppConfig.username);
        params.put("password", AppConfig.password);
        e1.k_2 request = new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPath,
                new SplashLoginListener(activity), new SplashErrorListener(activity)) {
            @Override
            public Map<String, String> u() {
                return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
            }

            @Override
            public Map<String, String> y() {
                return params;
            }
        };
        e1.m.a(activity).a(request);
    }

    /**
     * The portal's handshake and profile off the UI thread; then Home, the account-expired screen,
     * or the login layout again when the portal cannot be reached.
     */
    public static void stalkerLogin(final SplashActivity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both network calls run on this worker thread; only the result handling returns
                // to the UI thread.
                PendingStreamHolder.pendingUrl = ApiClient.createSession();
                final int status = ApiClient.authenticate(PendingStreamHolder.pendingUrl, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 0 continues. Any other status is told apart by
                        // AppConfig.selectedIndex as it stands after authenticate returns.
                        if (status == 0) {
                            checkLoadStrategy(activity);
                        } else if (AppConfig.selectedIndex == 1) {
                            activity.startActivity(new Intent(activity, AccountExpireActivity.class));
                            activity.finish();
                        } else {
                            activity.showLoginLayout();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Remembers the login, then opens Home: at once, or after the live categories are preloaded
     * when the loading strategy says so. An offered update waits for the user first.
     */
    public static void checkLoadStrategy(SplashActivity activity) {
        // Saved before the destroyed check, so a login that succeeds after the activity is gone is
        // still remembered for the next start.
        activity.getSharedPreferences("loginprefs", MODE_PRIVATE).edit().putString("loginviapin", activity.pinLoginUrl).apply();
        if (activity.destroyed) {
            return;
        }
        String strategy = activity.getSharedPreferences("LOAD_STRATEGY_SHARED_PREF_FILE", MODE_PRIVATE)
                .getString("LOAD_STRATEGY_SHARED_PREF_KEY", "");
        // Preloading applies only to Xtream logins. A Stalker login opens Home at once whatever
        // the strategy.
        if (strategy.equals("LOAD_STRATEGY_SHARED_PREF_YES") && !AppConfig.username.isEmpty()) {
            final Map<String, String> params = new HashMap<>();
            params.put("username", AppConfig.username);
            params.put("password", AppConfig.password);
            params.put("action", "get_live_categories");
            // Unlike autoLogin's request, this one does not override the headers.
            // SplashResponseListener3 takes the reply.
            e1.m.a(activity).a(new e1.k_2(1, AppConfig.loginPassword2 + AppConfig.playerApiPath,
                    new SplashResponseListener3(activity), new SplashErrorListener(activity)) {
                @Override
                public Map<String, String> y() {
                    return params;
                }
            });
            return;
        }
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    public final void showLiveTimeDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.live_time_option_dialog);
        CheckBox[] boxes = {dialog.findViewById(R.id.p1_checkbox), dialog.findViewById(R.id.p2_checkbox), dialog.findViewById(R.id.p3_checkbox),
                dialog.findViewById(R.id.p4_checkbox), dialog.findViewById(R.id.p5_checkbox), dialog.findViewById(R.id.p6_checkbox)};
        // The stored time is ticked (15000 when none is stored), as in SettingActivity's dialog.
        int time = getSharedPreferences("PrefTimePlayer", MODE_PRIVATE).getInt("PrefTimePlayerName", 15000);
        // times[i] pairs with boxes[i], so a stored value not in this list leaves every box
        // unticked.
        int[] times = {5000, 10000, 15000, 20000, 25000, 35000};
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setChecked(times[i] == time);
        }
        SettingActivity.bindCheckboxes(boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5]);
        dialog.findViewById(R.id.boot_dialogue_cancel_button).setOnClickListener(new TimeOptionClickListener(this,
                boxes[0], boxes[1], boxes[2], boxes[3], boxes[4], boxes[5], dialog));
        dialog.show();
    }

    public static boolean hasStoragePermission(Activity activity) {
        // Below API 23 the permission is granted at install, so no runtime check is needed.
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result for request code 4423 with the first permission granted starts the
        // download of apkUrlPrimary; a denial does nothing.
        if (requestCode == 4423 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadTask = new ApkDownloadTask(this);
            downloadTask.execute(new String[]{apkUrlPrimary});
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public final String getIpv4Address() {
        return localAddress(true);
    }

    public final String getIpv6Address() {
        return localAddress(false);
    }

    /**
     * Returns the first non-loopback address of the wanted family, in the order the system lists
     * interfaces and addresses. It returns an empty string when there is none or when listing
     * fails.
     */
    private static String localAddress(boolean v4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Only loopback is excluded, so an IPv6 result may be link-local and carry a
                    // scope suffix.
                    if (!address.isLoopbackAddress() && (v4 ? address instanceof Inet4Address : address instanceof Inet6Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Downloads the offered APK into the app's files and hands it to the package installer. */
    public class ApkDownloadTask extends ApkDownloader {
        public ApkDownloadTask(Context context) {
            super(context);
        }
    }
}
