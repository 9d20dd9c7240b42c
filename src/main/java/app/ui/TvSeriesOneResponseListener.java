/*
 * Rebuilds TvSeriesOneActivity.seriesList from a JSON array response with Channel2.fromJson and
 * passes it to ChannelCache.replacePendingItems. It then sorts the list newest first with
 * DateDescendingComparator and shows it in a new MovieAdapter on channelGrid, using
 * category_text_item_androidtv in TV mode and category_text_item95 otherwise. An exception before
 * the count step is printed and stops the rest.
 */
package app.ui;

import app.adapter.MovieAdapter;
import app.model.Channel2;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;
import com.selvato.worlditv.TvSeriesOneActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public final class TvSeriesOneResponseListener implements d1.q_2.b_2 {
    public final TvSeriesOneActivity activity;

    public TvSeriesOneResponseListener(TvSeriesOneActivity tvSeriesOneActivity) {
        this.activity = tvSeriesOneActivity;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            this.activity.seriesList.clear();
            // One Calendar in the ENGLISH locale is created per response and passed to every
            // Channel2.fromJson call.
            Calendar instance = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.seriesList.add(Channel2.fromJson(jSONArray.getJSONObject(i), instance));
            }
            // Called before the sort, while the list is still in response order.
            ChannelCache.replacePendingItems(this.activity.seriesList);
            Collections.sort(this.activity.seriesList, new DateDescendingComparator());
            if (HomeActivity.isTvMode(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)) {
                this.activity.seriesAdapter = new MovieAdapter(this.activity, R.layout.category_text_item_androidtv, this.activity.seriesList);
            } else {
                this.activity.seriesAdapter = new MovieAdapter(this.activity, R.layout.category_text_item95, this.activity.seriesList);
            }
            this.activity.seriesAdapter.notifyDataSetChanged();
            this.activity.channelGrid.setAdapter(this.activity.seriesAdapter);
            this.activity.channelGrid.setSelection(0);
            try {
                // Only totalCount changes here; currentPosition keeps its value, so 40 items with
                // currentPosition 1 read "1 / 40", without parentheses.
                this.activity.totalCount = this.activity.seriesList.size();
                if (this.activity.channelsCountText != null) {
                    this.activity.channelsCountText.setText("" + this.activity.currentPosition + " / " + this.activity.totalCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
