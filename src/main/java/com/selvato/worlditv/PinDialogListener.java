package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.q0_2;

import app.ui.AppConfig;
import app.ui.ContentCache;
import app.ui.MediaItem;

/**
 * Checks the entered PIN against AppConfig.serverPort before showing a protected group in the
 * movie list.
 */
public final class PinDialogListener implements View.OnClickListener {

    public final MoviesActivity activity;
    public final EditText pinInput;
    public final MediaItem channelGroup;
    public final Dialog dialog;

    public PinDialogListener(MoviesActivity activity, EditText pinInput, MediaItem favouritesGroup, Dialog dialog) {
        this.activity=activity;
        this.pinInput=pinInput;
        this.channelGroup=favouritesGroup;
        this.dialog=dialog;
    }

    @Override
    public final void onClick(final View v) {
            if (q0_2.j(pinInput, "") || androidx.fragment.app.w_2.e(pinInput)) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // A wrong PIN keeps the dialog open so the user can retry.
            if (!android.support.v4.media.a_2.h(pinInput, AppConfig.serverPort)) {
                Toast.makeText(activity, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                return;
            }
            // The adapter is created on the first accepted PIN and reused afterwards.
            if (activity.movieAdapter == null) {
                activity.movieAdapter = activity.new MovieAdapter(activity);
            }
            activity.movieAdapter.category = channelGroup;
            // The "*" group, when not flagged, loads only while fewer groups are pending than one
            // page. Any other group loads when never paged or when it holds less than one page.
            if (channelGroup.id.equalsIgnoreCase("*") && !channelGroup.flagged) {
                if (ContentCache.pendingGroups.size() < channelGroup.limit) {
                    activity.enqueueDownload(channelGroup, 0, 1);
                }
            }
            else if (channelGroup.position == 0 || channelGroup.episodes.size() < channelGroup.limit) {
                activity.enqueueDownload(channelGroup, 0, 1);
            }
            // Reattaching the adapter makes the list show the newly selected group.
            activity.movieAdapter.notifyDataSetChanged();
            activity.movieList.setAdapter(activity.movieAdapter);
            if (dialog.isShowing() && dialog != null) {
                dialog.dismiss();
            }
        }
    }
