/*
 * Shows the account-expired screen: on creation it registers the device's first MAC address
 * through ApiClient and shows a non-cancelable dialog displaying that address. Key handlers make
 * the dialog's soft keyboard visible for the two key codes held in AppConfig, open SettingActivity
 * on Menu, and swallow Back and Home on key up. The dialog field is shared by all handlers and is
 * dismissed in onStop.
 */
package com.selvato.worlditv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ApiClient;
import app.ui.AppConfig;
import app.ui.MacAddressUtil;

public class AccountExpireActivity extends Activity {
    public Dialog dialog;
    public String macId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_expire);
        // Expects at least one address, since both branches read index 0; colons are
        // percent-encoded for the request, so "aa:bb" is sent as "aa%3Abb" while macId keeps the
        // raw form.
        String[] mAddressArray = MacAddressUtil.getMacAddresses(this);
        if (mAddressArray.length > 1) {
            ApiClient.register(mAddressArray[0].replace(":", "%3A"));
            macId = mAddressArray[0];
        } else {
            macId = mAddressArray[0];
            ApiClient.register(mAddressArray[0].replace(":", "%3A"));
        }

        dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        TextView mac_id = dialog.findViewById(R.id.mac_idis);
        String text = "Mac ID: " + macId;
        mac_id.setText(text);
        try {
            // A failure here only prints the stack trace; the dialog is still shown with its
            // default background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not cancelable, so Back does not close it; only the OK button or onStop dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        Button btnOk = dialog.findViewById(R.id.ok_button);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key codes are compared against AppConfig fields; super still runs afterwards, so
        // the event is not consumed here.
        if (keyCode == AppConfig.buttonColor || keyCode == AppConfig.accentColor) {
            // show the keyboard
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Intent i = new Intent(this, SettingActivity.class);
            startActivity(i);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        //eat back key if needed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true skips the default key-up handling, which would otherwise call
            // onBackPressed and close the activity.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        //show the keyboard
        else if (keyCode == AppConfig.buttonColor || keyCode == AppConfig.accentColor) {
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onStop() {
        // Dismissing before the activity stops keeps the dialog's window from outliving it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        super.onStop();
    }

}
