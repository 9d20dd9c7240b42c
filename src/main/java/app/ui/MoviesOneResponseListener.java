/*
 * Handles a movie list reply for MoviesOneActivity. Each JSON element is parsed into a Movie, the
 * list is passed to ChannelCache.replacePendingGroups and then sorted newest first with
 * DateComparator. The grid is then refreshed with its first cell selected, and the count label
 * shows "position / total".
 */
package app.ui;

import android.widget.TextView;

import com.selvato.worlditv.MoviesOneActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

import app.model.Movie;

public final class MoviesOneResponseListener implements d1.q_2.b_2 {
    public final MoviesOneActivity activity;

    public MoviesOneResponseListener(MoviesOneActivity moviesOneActivity) {
        this.activity = moviesOneActivity;
    }

    @Override
    public final void a(Object obj) {
        String response = (String) obj;
        try {
            // The list is cleared before parsing. A parse error midway leaves it partly filled,
            // which the catch shows.
            this.activity.items.clear();
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            JSONArray jSONArray = new JSONArray(response);
            for (int i = 0; i < jSONArray.length(); i++) {
                this.activity.items.add(Movie.fromJson(jSONArray.getJSONObject(i), calendar));
            }
            ChannelCache.replacePendingGroups(this.activity.items);
            // Sorting happens after the list is handed to ChannelCache and before the adapter is
            // notified, so the grid redraws in date order.
            Collections.sort(this.activity.items, new DateComparator());
            this.activity.adapter.notifyDataSetChanged();
            this.activity.vodGrid.invalidate();
            this.activity.vodGrid.setSelection(0);
            try {
                MoviesOneActivity moviesOneActivity = this.activity;
                // total becomes the new item count while position keeps its old value, so 25
                // movies with position 3 read "3 / 25".
                moviesOneActivity.total = moviesOneActivity.items.size();
                TextView countLabel = this.activity.countLabel;
                if (countLabel != null) {
                    countLabel.setText(this.activity.position + " / " + this.activity.total);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
