/*
 * Rebuilds XExoPlayerM3UActivity.channels from a JSON array response with ChannelItem.fromJson and
 * passes the list to ChannelCache.replacePendingChannels. It then writes the position label, sets
 * a new ChannelAdapter on channelList and starts playing the first channel. All the state it
 * changes belongs to the activity given to the constructor. An exception outside the label step is
 * printed and skips the remaining steps.
 */
package app.ui;

import android.app.UiModeManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.adapter.ChannelAdapter;
import app.model.ChannelItem;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;
import com.selvato.worlditv.XExoPlayerM3UActivity;

import org.json.JSONArray;

public final class XPlayerM3uResponseListener implements d1.q_2.b_2 {
    public final XExoPlayerM3UActivity activity;

    public XPlayerM3uResponseListener(XExoPlayerM3UActivity xExoPlayerM3UActivity) { this.activity = xExoPlayerM3UActivity; }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            // Cleared first, so an unparsable response leaves no channels. An element that fails
            // partway keeps the earlier ones and skips the adapter and playback.
            this.activity.channels.clear();
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.channels.add(ChannelItem.fromJson(jSONArray.getJSONObject(i)));
            }
            ChannelCache.replacePendingChannels(this.activity.channels);
            AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.bottom_up);
            try {
                // positionIndex counts from 1 for the label, giving "(1 / 12)" for 12 channels,
                // while currentIndex below is the zero-based index of the channel that plays.
                this.activity.positionIndex = 1;
                this.activity.totalChannelCount = this.activity.channels.size();
                if (this.activity.channelsCountText != null) {
                    TextView countText = this.activity.channelsCountText;
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    sb.append(this.activity.positionIndex);
                    sb.append(" / ");
                    sb.append(this.activity.totalChannelCount);
                    sb.append(")");
                    countText.setText(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // TV mode picks text_item_androidtv and anything else picks text_item7, judged from
            // the activity's UI mode service and screen density.
            if (HomeActivity.isTvMode((UiModeManager) this.activity.getSystemService("uimode"), this.activity.displayMetrics.densityDpi)) {
                this.activity.channelAdapter = new ChannelAdapter(this.activity, R.layout.text_item_androidtv, this.activity.channels);
            } else {
                this.activity.channelAdapter = new ChannelAdapter(this.activity, R.layout.text_item7, this.activity.channels);
            }
            this.activity.channelAdapter.notifyDataSetChanged();
            this.activity.channelList.setAdapter(this.activity.channelAdapter);
            // Playback starts only when at least one channel was parsed.
            if (this.activity.channels != null && !this.activity.channels.isEmpty()) {
                this.activity.currentIndex = 0;
                this.activity.playChannel(this.activity.channels.get(0));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
