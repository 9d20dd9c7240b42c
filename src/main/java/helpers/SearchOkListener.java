/*
 * The search replaces the activity's channel list in place, refilling it from the values of
 * ChannelItem.channelsByName, then notifies channelAdapter and resets the counter fields the
 * activity displays.
 */
package helpers;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.LiveTv.ATvBoxExoTvPlayerActivity;

import app.model.ChannelItem;

/**
 * Search button of the classic screen's search dialog: lists every loaded channel whose name
 * contains the text (any case), as M3uSearchListener does for XExoPlayerM3UActivity.
 */
public final class SearchOkListener implements View.OnClickListener {
    public final ATvBoxExoTvPlayerActivity activity;
    public final EditText text;
    public final Dialog dialog;

    public SearchOkListener(ATvBoxExoTvPlayerActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (text != null && androidx.fragment.app.w_2.e(text)) {
            Toast.makeText(activity, "no text found to search", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The query and each name are lower-cased, so typing NEW matches a channel named News.
        String query = text.getText().toString().toLowerCase();
        // Clearing and refilling the same list keeps channelAdapter bound to it, so one notify
        // redraws the results.
        activity.channels.clear();
        for (ChannelItem channel : ChannelItem.channelsByName.values()) {
            if (channel.name.toLowerCase().contains(query)) {
                activity.channels.add(channel);
            }
        }
        activity.channelAdapter.notifyDataSetChanged();
        // With four matches the counter reads (1 / 4).
        activity.displayedIndex = 1;
        activity.channelCount = activity.channels.size();
        if (activity.channelCountView != null) {
            activity.channelCountView.setText("(" + activity.displayedIndex + " / " + activity.channelCount + ")");
        }
    }
}
