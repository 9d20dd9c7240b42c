/*
 * Turns a JSON array response into the activity's displayedSeries list, sorts that list newest
 * first, and refreshes the series grid.
 */
package app.ui;

import com.selvato.worlditv.TvSeriesMobileActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

import app.model.Channel2;

public final class SeriesListResponseHandler implements d1.q_2.b_2 {

    private final TvSeriesMobileActivity activity;

    public SeriesListResponseHandler(TvSeriesMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        String str = (String) o;
        try {
            // The list is cleared first, so a response that fails to parse leaves it empty or
            // partly filled, which the catch shows.
            activity.displayedSeries.clear();
            // One Calendar in the English locale is shared by every Channel2.fromJson call in the
            // loop.
            Calendar instance = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                activity.displayedSeries
                        .add(Channel2.fromJson(jSONArray.getJSONObject(i), instance));
            }

            // ChannelCache.replacePendingItems gets the list in response order. The sort that
            // follows then reorders that same list object.
            ChannelCache.replacePendingItems(activity.displayedSeries);
            Collections.sort(activity.displayedSeries, new ShowDateComparator());
            activity.seriesAdapter.notifyDataSetChanged();

            activity.seriesGrid.invalidate();
            // Invalidating the grid and selecting position 0 returns it to its first item after
            // each load.
            activity.seriesGrid.setSelection(0);

        } catch (Exception e) {
            e.printStackTrace();
            if (activity.seriesAdapter != null) {
                activity.seriesAdapter.notifyDataSetChanged();
            }
        }
    }
}
