package com.selvato.worlditv;

import android.content.DialogInterface;

/**
 * Dismiss listener that does nothing on dismiss.
 */
public final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        }
    }
