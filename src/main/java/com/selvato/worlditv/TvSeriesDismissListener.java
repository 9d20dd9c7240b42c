/*
 * On dismissal of a dialog, only checks that the loader's activity is non-null, throwing a
 * NullPointerException if it is null; nothing else changes.
 */
package com.selvato.worlditv;

import android.content.DialogInterface;

import java.util.Objects;

public final class TvSeriesDismissListener implements DialogInterface.OnDismissListener {

        public final TvSeriesGridActivity.SeriesEpisodesLoader holder;

        public TvSeriesDismissListener(TvSeriesGridActivity.SeriesEpisodesLoader holder) {
            this.holder=holder;
        }

        @Override
        public final void onDismiss(final DialogInterface dialog) {
            final TvSeriesGridActivity activity = holder.activity;
            Objects.requireNonNull(activity);
        }
    }
