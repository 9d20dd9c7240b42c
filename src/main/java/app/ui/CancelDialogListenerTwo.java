/*
 * Dialog click handler that cancels the dialog, whatever the button id.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListenerTwo implements DialogInterface.OnClickListener {
    public CancelDialogListenerTwo() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
