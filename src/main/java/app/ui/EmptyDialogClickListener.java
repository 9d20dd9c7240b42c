package app.ui;

import android.content.DialogInterface;

/** Dialog button listener that does nothing. */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Both arguments are ignored; every button leads to no action.
     */
    @Override public final void onClick(DialogInterface dialogInterface, int which) {}
}
