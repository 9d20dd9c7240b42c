/*
 * Starts HomeActivity after the device finishes booting, only when the private preferences file
 * setautobootoption holds setyes under currentbootornot; a missing key reads as setno.
 */
package com.selvato.worlditv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences prefs = context.getSharedPreferences("setautobootoption", Context.MODE_PRIVATE);
            String _run = prefs.getString("currentbootornot", "setno");

            if(_run.equals("setyes")) {
                Intent autoStartIntent = new Intent(context, HomeActivity.class);
                // A receiver context has no activity task, so the start needs
                // FLAG_ACTIVITY_NEW_TASK.
                autoStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(autoStartIntent);
            }
        }
    }
}
