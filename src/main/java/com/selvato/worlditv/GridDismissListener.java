/*
 * Dismiss listener tied to a seasons-load task; on dismiss it only checks that the task's activity
 * is non-null, and throws NullPointerException otherwise.
 */
package com.selvato.worlditv;

import android.content.DialogInterface;

import java.util.Objects;

public final class GridDismissListener implements DialogInterface.OnDismissListener {
    public final TvSeriesNewGridActivity.SeasonsLoadTask owner;

    public GridDismissListener(final TvSeriesNewGridActivity.SeasonsLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        Objects.requireNonNull(owner.activity);
    }
}
