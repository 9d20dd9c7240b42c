/*
 * Shows a text block with the configured version and the host's package name, then tries to add
 * the device's first MAC address below them.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvato.worlditv.R;

/** The app's version and package, and the device's MAC address. */
public class AppInfoFragment extends androidx.fragment.app.m {
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_info, container, false);
        TextView info = (TextView) rootView.findViewById(R.id.app_info_text);
        info.setText("Version: " + AppConfig.appVersion + "\nPackage: " + h().getPackageName());
        try {
            // If the MAC lookup throws, or returns an empty array so that index 0 throws, the MAC
            // line is simply left out and the version and package still show.
            info.append("\nMAC: " + MacAddressUtil.getMacAddresses(h())[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
