/*
 * Closes the given dialog when a view is clicked, but only while that dialog is showing.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.Objects;

/**
 * Dismiss button on the popup: hides the dialog if it is showing.
 */
public final class ChannelDismissClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    public ChannelDismissClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null activity makes every click throw here, before the dialog is touched.
        Objects.requireNonNull(activity);
        if (dialog.isShowing() && dialog != null) {
            dialog.dismiss();
        }
    }
}
