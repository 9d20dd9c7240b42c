/*
 * Dialog button handler that cancels its dialog whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public CancelDialogListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
