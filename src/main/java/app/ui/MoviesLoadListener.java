/*
 * Success callback for MoviesOneActivity. It rebuilds activity.items from a JSON array, hands the
 * list to ChannelCache.replacePendingGroups and sorts it newest first. It then builds a
 * MovieListAdapter with a TV or phone row layout, binds it to vodGrid and refreshes the "position
 * / total" label.
 */
package app.ui;

import android.widget.TextView;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.MoviesOneActivity;
import com.selvato.worlditv.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.adapter.MovieListAdapter;
import app.model.Movie;
import org.json.JSONArray;

public final class MoviesLoadListener implements d1.q_2.b_2 {
   public final MoviesOneActivity activity;

   public MoviesLoadListener(MoviesOneActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object response) {
      String json = (String)response;

      try {
         // The previous list is discarded first. A parse error midway stops the loop, prints the
         // error and skips the adapter binding, leaving the items read so far.
         this.activity.items.clear();
         Locale locale = Locale.ENGLISH;
         // A single English-locale Calendar is passed to Movie.fromJson for every item.
         Calendar calendar = Calendar.getInstance(locale);
         JSONArray array = new JSONArray(json);

         for(int i = 0; i < array.length(); ++i) {
            this.activity.items.add(Movie.fromJson(array.getJSONObject(i), calendar));
         }

         ChannelCache.replacePendingGroups(this.activity.items);
         // Sorting follows replacePendingGroups. Movies with missing or unparseable dates compare equal
         // and keep their relative order, since Collections.sort is stable.
         Collections.sort(this.activity.items, new MovieDateComparator());
         MoviesOneActivity host;
         // Only the row layout differs between TV mode and other devices.
         if (HomeActivity.isTvMode(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)) {
            host = this.activity;
            MovieListAdapter adapter = new MovieListAdapter(this.activity, R.layout.category_text_item_androidtv, this.activity.items);
            host.adapter = adapter;
         } else {
            host = this.activity;
            MovieListAdapter adapter = new MovieListAdapter(this.activity, R.layout.category_text_item95, this.activity.items);
            host.adapter = adapter;
         }

         // The new adapter is notified before vodGrid receives it; setAdapter then shows it from
         // the first row.
         this.activity.adapter.notifyDataSetChanged();
         host = this.activity;
         host.vodGrid.setAdapter(host.adapter);
         this.activity.vodGrid.setSelection(0);

         try {
            host = this.activity;
            // total is recomputed from the item count. For example, position 0 with 25 items shows
            // "0 / 25". A null countLabel is skipped.
            host.total = host.items.size();
            TextView label = this.activity.countLabel;
            if (label != null) {
               String text = this.activity.position + " / " + this.activity.total;
               label.setText(text);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
