/*
 * Success callback for a category's streams. Every JSON entry is parsed into a Movie with one
 * shared English-locale calendar. The activity's list is then swapped for the parsed items and
 * sorted, and a new adapter is set on the grid, scrolled to the top.
 */
package app.ui;

import com.selvato.worlditv.MoviesMobileActivity;
import com.selvato.worlditv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

import app.adapter.MovieListAdapter;
import app.model.Movie;

/**
 * MoviesOneResponseListener for the phone screen: the streams of a category, newest first, in a
 * new grid adapter.
 */
public final class MoviesResponseListener implements d1.q_2.b_2 {
    public final MoviesMobileActivity activity;

    public MoviesResponseListener(MoviesMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        try {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray((String) obj);
            // Items are parsed into a temporary list, so a parse failure leaves vodItems
            // untouched; the list is only replaced once every entry has parsed.
            ArrayList<Movie> parsed = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                parsed.add(Movie.fromJson(jSONArray.getJSONObject(i), calendar));
            }
            this.activity.vodItems.clear();
            this.activity.vodItems.addAll(parsed);
            ChannelCache.replacePendingGroups(this.activity.vodItems);
            Collections.sort(this.activity.vodItems, new ItemDateComparator());
            // A new adapter is built for each response instead of notifying the old one, and
            // setSelection(0) puts focus back on the first cell.
            this.activity.vodListAdapter =
                    new MovieListAdapter(this.activity, R.layout.category_text_item95, this.activity.vodItems);
            this.activity.vodGrid.setAdapter(this.activity.vodListAdapter);
            this.activity.vodGrid.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
            // The caller emptied vodItems before the request; the grid is told so.
            if (this.activity.vodListAdapter != null) {
                this.activity.vodListAdapter.notifyDataSetChanged();
            }
        }
    }
}
