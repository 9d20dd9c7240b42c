package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

public final class LockDialogCancelListener implements View.OnClickListener
{
    public final Dialog dialog;

    public LockDialogCancelListener(Dialog paramDialog)
    {
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView)
    {
        if (this.dialog.isShowing())
            this.dialog.dismiss();
    }
}
