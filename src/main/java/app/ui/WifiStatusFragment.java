/*
 * Shows whether the device has a network connection and whether the active one is Wi-Fi or
 * Ethernet. One button rechecks after a short spinner, and the other opens the system Wi-Fi
 * settings. C() picks a TV, tablet or mobile layout, binds the views into fields and runs
 * updateNetworkStatus once. updateNetworkStatus writes to netIcon, netStatusText and netTypeText,
 * so it depends on C() having bound them first. Each call reads fresh state from
 * ConnectivityManager.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class WifiStatusFragment extends androidx.fragment.app.m {
    /**
     * Passed with the Wi-Fi settings intent when the settings button is clicked.
     */
    public static final int DEFAULT_STATE = 0;
    public Button checkNetworkButton;
    public DisplayMetrics displayMetrics;
    public TextView netStatusText;
    public TextView netTypeText;
    public ImageView netIcon;
    /**
     * networkStatus and networkType start empty, and updateNetworkStatus rewrites both on each
     * successful run.
     */
    public String networkStatus = "";
    public String networkType = "";
    public Button openNetworkButton;
    public ProgressBar progressBar;
    /**
     * Read from R.bool.isTablet in C(). It selects the tablet layout only when the TV check fails.
     */
    public boolean tabletLayout;

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        if (this.j != null) {
            this.j.getString("param1");
            this.j.getString("param2");
        }
    }

    /**
     * Derives two separate facts. The type comes from the active network only. The Connected / Not
     * Connected status comes from whether any network in getAllNetworkInfo is in the CONNECTED
     * state. For example, a device on mobile data shows Connected with an empty type and no icon.
     */
    public final void updateNetworkStatus() {
        boolean isConnected = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) h().getSystemService("connectivity")).getActiveNetworkInfo();
            this.networkType = "";
            // Clearing the type and icon first keeps an earlier Wi-Fi or Ethernet result from
            // lingering when the active network changes or disappears.
            this.netIcon.setBackgroundResource(0);
            if (networkInfo != null) {
                // Type 1 is TYPE_WIFI and type 9 is TYPE_ETHERNET. Any other type, or no active
                // network, leaves the type text and icon empty.
                if (networkInfo.getType() == 1) {
                    this.networkType = "Wifi";
                    this.netIcon.setBackgroundResource(R.drawable.wifi_net);
                }
                if (networkInfo.getType() == 9) {
                    this.networkType = "Ethernet Wire";
                    this.netIcon.setBackgroundResource(R.drawable.ethernet_net);
                }
            }
            Context context = h();
            try {
                // The connection scan has its own catch. A failure there leaves isConnected false,
                // so the status still updates and reads Not Connected.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                    if (info != null) {
                        int size = info.length;
                        for (int i = 0; i < size; i++) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                isConnected = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.networkStatus = isConnected ? "Connected" : "Not Connected";
            this.netStatusText.setText(this.networkStatus);
            this.netTypeText.setText(this.networkType);
        } catch (Exception e2) {
            // If anything above throws, for example a view not yet bound, the on-screen texts keep
            // their previous values.
            e2.printStackTrace();
        }
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.tabletLayout = u().getBoolean(R.bool.isTablet);
        this.displayMetrics = new DisplayMetrics();
        h().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // The TV check comes first, using HomeActivity.isTvMode with the screen density. Otherwise
        // tabletLayout chooses the tablet layout, and anything else gets the mobile layout.
        View rootView = inflater.inflate(HomeActivity.isTvMode((UiModeManager) h().getSystemService("uimode"), this.displayMetrics.densityDpi) ? R.layout.fragment_fragment_wifi_tv : this.tabletLayout ? R.layout.fragment_fragment_wifi : R.layout.fragment_fragment_wifi_mobile, container, false);
        this.netStatusText = (TextView) rootView.findViewById(R.id.net_status);
        this.netTypeText = (TextView) rootView.findViewById(R.id.net_type);
        this.netIcon = (ImageView) rootView.findViewById(R.id.net_iv);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.main_progress);
        this.checkNetworkButton = (Button) rootView.findViewById(R.id.check_network_btn);
        this.openNetworkButton = (Button) rootView.findViewById(R.id.open_network_btn);
        // Runs once here, after all views are bound, so a status shows as soon as the screen
        // appears.
        updateNetworkStatus();
        this.checkNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Visibility 4 is INVISIBLE, 0 is VISIBLE and 8 is GONE. The result views keep
                    // their space while the progress bar shows.
                    WifiStatusFragment.this.netStatusText.setVisibility(4);
                    WifiStatusFragment.this.netTypeText.setVisibility(4);
                    WifiStatusFragment.this.netIcon.setVisibility(4);
                    WifiStatusFragment.this.progressBar.setVisibility(0);
                    // The new Handler binds to the click thread's looper. After 2000 ms it
                    // re-reads the status, shows the result views again and removes the progress
                    // bar.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                WifiStatusFragment.this.updateNetworkStatus();
                                WifiStatusFragment.this.netStatusText.setVisibility(0);
                                WifiStatusFragment.this.netTypeText.setVisibility(0);
                                WifiStatusFragment.this.netIcon.setVisibility(0);
                                WifiStatusFragment.this.progressBar.setVisibility(8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.openNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // Starts the system Wi-Fi settings screen through the
                    // android.settings.WIFI_SETTINGS action. Errors such as no matching screen are
                    // printed.
                    WifiStatusFragment.this.c0(new Intent("android.settings.WIFI_SETTINGS"), WifiStatusFragment.DEFAULT_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
