/*
 * Dismiss listener whose onDismiss does nothing when a dialog closes.
 */
package com.selvato.worlditv;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
