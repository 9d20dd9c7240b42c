/*
 * Handles a response string holding a JSON array of channels. It rebuilds the activity's items
 * list, puts a fresh adapter on the list view with focus on the first row, and starts playback of
 * the first channel when any were parsed. Any parse or view error is printed and the method
 * returns.
 */
package app.ui;

import com.selvato.worlditv.AdultsMobileActivity;

import org.json.JSONArray;

import app.model.ChannelItem;
import app.adapter.MediaAdapter;

public final class AdultsMobileResponseListener implements d1.q_2.b_2 {
    public final AdultsMobileActivity activity;

    @Override
    public final void a(Object response) {
        try {
            // Clearing first means a parse failure partway leaves only the channels read before
            // the bad element.
            activity.items.clear();
            JSONArray channels = new JSONArray((String) response);
            for (int i = 0; i < channels.length(); i++) {
                activity.items.add(ChannelItem.fromJson(channels.getJSONObject(i)));
            }
            activity.adapter = new MediaAdapter(activity, activity.items);
            activity.adapter.notifyDataSetChanged();
            activity.listView.setAdapter(activity.adapter);
            activity.listView.requestFocus();
            activity.listView.setSelection(0);
            if (activity.items != null && !activity.items.isEmpty()) {
                activity.selectedIndex = 0;
                activity.playItem(activity.items.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdultsMobileResponseListener(AdultsMobileActivity activity) {
        this.activity = activity;
    }
}
