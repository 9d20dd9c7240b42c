/*
 * Runs the search typed into a dialog on XExoPlayerM3UActivity. onClick either shows a toast, or
 * closes the dialog and passes the text to searchChannels. searchChannels rebuilds the activity's
 * channels list from ChannelCache.pendingChannels, refreshes channelAdapter and resets the
 * position label.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.XExoPlayerM3UActivity;

import app.model.ChannelItem;

public final class M3uSearchListener implements View.OnClickListener {
    public final XExoPlayerM3UActivity activity;
    public final EditText text;
    public final Dialog dialog;

    public M3uSearchListener(XExoPlayerM3UActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // When the helper check on the field returns true, only the toast is shown and the dialog
        // stays open.
        if (text != null && androidx.fragment.app.w_2.e(text)) {
            Toast.makeText(activity, "no text found to search", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The dialog is closed before the search runs, so the list refresh happens with the
            // dialog already gone.
            String serachQuery = text.getText().toString();
            M3uSearchListener.searchChannels(activity, serachQuery);
        }
    }

    private static void searchChannels(final XExoPlayerM3UActivity activity_, String searchQuery) {
        try {
            // An empty query does nothing here: the current channels list and the label are left
            // as they were.
            if (searchQuery.length() != 0) {
                activity_.channels.clear();

                for (ChannelItem channel : ChannelCache.pendingChannels) {
                    // Matching is a case-insensitive substring test on the name, so the query
                    // "news" keeps a channel named "World News HD".
                    if (channel.name.toLowerCase().contains(searchQuery.toLowerCase())) {
                        activity_.channels.add(channel);
                    }
                }

                activity_.channelAdapter.notifyDataSetChanged();

                try {
                    // The label restarts at the first item and counts only the matches, so 3
                    // matches show "(1 / 3)" and no match shows "(1 / 0)".
                    activity_.positionIndex = 1;
                    activity_.totalChannelCount = activity_.channels.size();
                    if (activity_.channelsCountText != null) {
                        activity_.channelsCountText.setText(
                                "(" + activity_.positionIndex
                                        + " / " + activity_.totalChannelCount + ")");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
