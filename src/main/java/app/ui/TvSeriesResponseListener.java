/*
 * Fills the series screen from a JSON array response. Each object becomes a Channel2 built with
 * one shared English Calendar, and the list is handed to ChannelCache. The list is then sorted
 * with DateDescendingComparator, and the adapter and grid are refreshed. Finally the count text
 * shows currentPosition / totalCount. On failure the adapter is still notified, so the grid
 * matches whatever the list holds.
 */
package app.ui;

import android.widget.TextView;

import app.model.Channel2;

import com.selvato.worlditv.TvSeriesOneActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TvSeriesResponseListener implements d1.q_2.b_2 {
    public final TvSeriesOneActivity activity;

    public TvSeriesResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object response) {
        String response2 = (String) response;
        try {
            // The list is cleared before parsing. A malformed response leaves only the entries
            // parsed so far, which the catch shows.
            this.activity.seriesList.clear();
            // One Calendar instance is passed to every Channel2.fromJson call instead of creating
            // one per entry.
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray(response2);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject object = jSONArray.getJSONObject(i);
                this.activity.seriesList.add(Channel2.fromJson(object, calendar));
            }
            // replacePendingItems runs before the sort, so the cache keeps response order.
            ChannelCache.replacePendingItems(this.activity.seriesList);
            Collections.sort(this.activity.seriesList, new DateDescendingComparator());
            this.activity.seriesAdapter.notifyDataSetChanged();
            this.activity.channelGrid.invalidate();
            // Selection returns to the first item after each reload.
            this.activity.channelGrid.setSelection(0);
            try {
                // totalCount follows the new list size. For example, 12 series with
                // currentPosition 1 shows "1 / 12". This step has its own catch, so a failure here
                // leaves the grid refresh in place.
                this.activity.totalCount = this.activity.seriesList.size();
                TextView countText = this.activity.channelsCountText;
                if (countText != null) {
                    countText.setText(this.activity.currentPosition + " / " + this.activity.totalCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // The null check lets the error path run even before the adapter exists.
            if (this.activity.seriesAdapter != null) {
                this.activity.seriesAdapter.notifyDataSetChanged();
            }
        }
    }
}
