/*
 * Closes the dialog it was built with when the attached view is clicked, and does nothing if that
 * dialog is no longer showing.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class ChannelLockCancelListener implements View.OnClickListener
{
    public final Dialog paramDialog;
    public ChannelLockCancelListener(Dialog dialog)
    {
        this.paramDialog = dialog;
    }

    @Override
    public void onClick(View paramView)
    {
        if (this.paramDialog.isShowing())
            this.paramDialog.dismiss();
    }
}
