/*
 * Handles a channel list reply for XExoPlayerM3UActivity. It rebuilds the activity's channels from
 * the JSON array and passes them to ChannelCache.replacePendingChannels. It then refreshes the
 * list, selects its first row, resets the position to 1 and shows "(position / total)".
 */
package app.ui;

import android.widget.TextView;

import com.selvato.worlditv.XExoPlayerM3UActivity;

import org.json.JSONArray;

import app.model.ChannelItem;

public final class XExoPlayerResponseListener implements d1.q_2.b_2 {
    public final XExoPlayerM3UActivity activity;

    public XExoPlayerResponseListener(XExoPlayerM3UActivity xExoPlayerM3UActivity) {
        this.activity = xExoPlayerM3UActivity;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        try {
            // The list is cleared before parsing. A parse error midway leaves it partly filled,
            // which the catch shows.
            this.activity.channels.clear();
            JSONArray jSONArray = new JSONArray(response);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.channels.add(ChannelItem.fromJson(jSONArray.getJSONObject(i)));
            }
            ChannelCache.replacePendingChannels(this.activity.channels);
            this.activity.channelAdapter.notifyDataSetChanged();
            this.activity.channelList.invalidate();
            this.activity.channelList.setSelection(0);
            try {
                // Every reply resets positionIndex to 1, matching the first row selected above, so
                // 40 channels read "(1 / 40)". A failure in this counting step is caught here and
                // does not reach the outer catch.
                this.activity.positionIndex = 1;
                this.activity.totalChannelCount = this.activity.channels.size();
                TextView countText = this.activity.channelsCountText;
                if (countText != null) {
                    countText.setText("(" + this.activity.positionIndex + " / " + this.activity.totalChannelCount + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.activity.channelAdapter != null) {
                this.activity.channelAdapter.notifyDataSetChanged();
            }
        }
    }
}
