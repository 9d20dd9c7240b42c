package app.ui;

import app.adapter.MovieAdapter;
import app.model.Channel2;

import com.selvato.worlditv.R;
import com.selvato.worlditv.TvSeriesMobileActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Loads the first category's series into displayedSeries, sorts them newest first and creates the
 * grid's adapter, which the later category loads only notify.
 */
public final class TvSeriesListListener implements d1.q_2.b_2 {
    public final TvSeriesMobileActivity activity;

    public TvSeriesListListener(TvSeriesMobileActivity tvSeriesMobileActivity) {
        this.activity = tvSeriesMobileActivity;
    }

    @Override
    public final void a(Object obj) {
        String str = (String) obj;
        try {
            this.activity.displayedSeries.clear();
            Calendar instance = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.displayedSeries.add(Channel2.fromJson(jSONArray.getJSONObject(i), instance));
            }
            // Runs before sorting, so the search source keeps response order.
            ChannelCache.replacePendingItems(this.activity.displayedSeries);
            Collections.sort(this.activity.displayedSeries, new ShowDateComparator());
            this.activity.seriesAdapter = new MovieAdapter(this.activity, R.layout.category_text_item95, this.activity.displayedSeries);
            this.activity.seriesGrid.setAdapter(this.activity.seriesAdapter);
            this.activity.seriesGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
