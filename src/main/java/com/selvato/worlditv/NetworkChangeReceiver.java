/*
 * On each broadcast, reads the connection type string from q8.NetworkUtil and compares it
 * case-insensitively with "wifi" and "eth". Neither branch runs any code, and the value read from
 * HomeActivity.screenHeight is only stored in a local.
 */
package com.selvato.worlditv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {

        String status = q8.NetworkUtil.getConnectionType(context);
        if (status.equalsIgnoreCase("wifi")) {

        } else if (status.equalsIgnoreCase("eth")) {

        }
        int height = HomeActivity.screenHeight;
    }
}
