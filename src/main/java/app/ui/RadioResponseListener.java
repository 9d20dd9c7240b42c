/*
 * Appends radio channels, parsed from a JSON array response with ChannelItem.radioFromJson, to
 * RadioPlayerActivity.channels, then sets a new RadioAdapter over that list on channelGrid.
 */
package app.ui;

import app.adapter.RadioAdapter;
import app.model.ChannelItem;

import com.selvato.worlditv.RadioPlayerActivity;

import org.json.JSONArray;

public final class RadioResponseListener implements d1.q_2.b_2 {
    public final RadioPlayerActivity activity;

    public RadioResponseListener(RadioPlayerActivity radioPlayerActivity) {
        this.activity = radioPlayerActivity;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            // channels is not cleared first, so each response adds to the channels already there.
            // If an element fails, the ones before it stay and no new adapter is set.
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                ChannelItem channel = ChannelItem.radioFromJson(jSONArray.getJSONObject(i));
                // Null results from ChannelItem.radioFromJson are skipped.
                if (channel != null) {
                    this.activity.channels.add(channel);
                }
            }
            RadioPlayerActivity radioPlayerActivity = this.activity;
            RadioAdapter radioAdapter = new RadioAdapter(radioPlayerActivity.channels, radioPlayerActivity);
            this.activity.channelGrid.setAdapter(radioAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
