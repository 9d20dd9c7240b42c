/*
 * Produces a device identifier string, preferring network hardware addresses and falling back to a
 * form of the Android id. getMacAddresses first returns any value already saved under
 * uniquemacidis in the Preferences store. Otherwise it collects addresses through getInterfaceMac
 * or a direct interface scan, saves the first one, and returns the result. Once a value is saved,
 * later calls return it as a one-element array without any lookup.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import com.google.common.base.Splitter;

public final class MacAddressUtil {
    /**
     * Shared editor, reassigned on each save; both save paths commit at once.
     */
    public static SharedPreferences.Editor prefsEditor;

    // Builds a colon separated id from the first 12 characters of the Android id
    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(final Context context) {
        // Needs an id of at least 12 characters; a shorter one makes substring throw.
        final String s = Settings.Secure.getString(context.getContentResolver(), "android_id").substring(0, 12);
        final StringBuilder sb = new StringBuilder();
        // fixedLength(2) cuts the 12 characters into six pairs. An id starting a1b2c3d4e5f6
        // becomes a1:b2:c3:d4:e5:f6 once the trailing colon is removed, and letter case is kept as
        // is.
        final Iterator<String> parts = Splitter.fixedLength(2).split(s).iterator();
        while (parts.hasNext()) {
            sb.append(parts.next());
            sb.append(":");
        }
        final String string = sb.toString();
        if (string != null && string.length() > 0) {
            String substring = string;
            if (string.charAt(string.length() - 1) == ':') {
                substring = string.substring(0, string.length() - 1);
            }
            return substring;
        }
        return string;
    }

    public static String[] getMacAddresses(final Context context) {
        final Vector<String> vector = new Vector<String>();
        try {
            final String uniquemacidis = context.getSharedPreferences("Preferences", 0).getString("uniquemacidis", "no");
            // The default no marks an empty cache. Any other value is returned directly, including
            // one saved from the Android-id fallback.
            if (!uniquemacidis.equals("no")) {
                final String[] array = {
                        uniquemacidis
                };
                Log.d("LEE", "Mac: share " + array[0]);
                return array;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // This branch runs only above API level 22 and returns from inside. The scan further
            // down is therefore reached only on older releases or when something here throws.
            if (Build.VERSION.SDK_INT > 22) {
                final String interfaceMac = getInterfaceMac("eth0");
                if (!interfaceMac.isEmpty()) {
                    vector.add(interfaceMac);
                }
                final String interfaceMac2 = getInterfaceMac("wlan0");
                if (!interfaceMac2.isEmpty()) {
                    vector.add(interfaceMac2);
                }
                // With no eth0 or wlan0 address, the Android-id form becomes the single entry.
                if (vector.isEmpty()) {
                    vector.clear();
                    vector.add(getDeviceId(context));
                }
                final String[] array2 = new String[vector.size()];
                vector.toArray(array2);
                if (!vector.get(0).isEmpty() && vector.get(0) != null && !vector.get(0).equals("")) {
                    MacAddressUtil.prefsEditor = context.getSharedPreferences("Preferences", 0).edit();
                    MacAddressUtil.prefsEditor.putString("uniquemacidis", vector.get(0));
                    MacAddressUtil.prefsEditor.commit();
                }
                // Returns every address found, eth0 first, though only the first one is saved.
                return array2;
            }
        }
        catch (Exception exception2) {
            exception2.printStackTrace();
        }
        try {
            // Fallback path: scans interfaces named eth0 in any case and formats each address the
            // same way getInterfaceMac does.
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("eth0")) {
                    final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        continue;
                    }
                    final StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < hardwareAddress.length; ++i) {
                        sb.append(String.format("%02X:", hardwareAddress[i]));
                    }
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                    vector.add(sb.toString().toUpperCase());
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getNetworkInfo(1);
        connectivityManager.getNetworkInfo(9);
        try {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // If this fails, for example because the MAC is null, only the stack trace is
                // printed and the vector keeps what it had.
                vector.add(wifiManager.getConnectionInfo().getMacAddress().toUpperCase());
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        try {
            if (!vector.get(0).isEmpty() && vector.get(0) != null && !vector.get(0).equals("")) {
                MacAddressUtil.prefsEditor = context.getSharedPreferences("Preferences", 0).edit();
                MacAddressUtil.prefsEditor.putString("uniquemacidis", vector.get(0));
                MacAddressUtil.prefsEditor.commit();
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }
        // If neither eth0 nor Wi-Fi supplied an address, vector.get(0) throws here and the
        // exception reaches the caller. The save step above already caught the same error.
        final String[] array6 = {
                vector.get(0)
        };
        Log.d("LEE", "Mac Down: " + array6[0]);
        return array6;
    }

    /**
     * Uses the first interface whose name matches s, ignoring case. An empty string means there is
     * no such interface, no hardware address, or the enumeration failed.
     */
    public static String getInterfaceMac(final String s) {
        try {
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase(s)) {
                    continue;
                }
                final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress == null) {
                    return "";
                }
                final StringBuilder sb = new StringBuilder();
                for (int length = hardwareAddress.length, i = 0; i < length; ++i) {
                    // Each byte becomes two upper-case hex digits plus a colon, so bytes 0x0A and
                    // 0xFF give 0A:FF: before the last colon is dropped.
                    sb.append(String.format("%02X:", hardwareAddress[i]));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString().toUpperCase();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
