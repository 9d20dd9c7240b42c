/*
 * Cancels the dialog whose button was clicked; the account-expired dialog uses it for its OK
 * button.
 */
package com.selvato.worlditv;

import android.content.DialogInterface;

public final class AccountExpiredCancelListener implements
        DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
