package app.ui;

import android.content.DialogInterface;

/**
 * "Cancel" of the update offer: closes the dialog and goes on with the login that the offer held.
 */
public final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    public final UpdateResponseListener holder;

    public UpdateCancelClickListener(UpdateResponseListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        holder.activity.destroyed = false;
        holder.activity.startLogin();
    }
}
