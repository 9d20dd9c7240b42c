/*
 * Request built with code 1 and the given URL and listeners; it supplies a single form-urlencoded
 * Content-Type entry and takes its parameters from the MoviesOneActivity it was built with.
 */
package app.ui;

import com.selvato.worlditv.MoviesOneActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FormPostRequest2 extends e1.k_2 {
   public final MoviesOneActivity activity;

   public FormPostRequest2(MoviesOneActivity activity, String url, d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
      super(1, url, listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> u() {
      return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
   }

   @Override
   public final Map<String, String> y() {
      // Parameters are copied into a fresh map each time this runs, so they reflect requestParams
      // at that moment; a null map yields null.
      if (this.activity.requestParams == null) {
         return null;
      } else {
         HashMap<String, String> params = new HashMap<>();
         Iterator<String> keys = this.activity.requestParams.keySet().iterator();

         while(keys.hasNext()) {
            String key = keys.next();
            params.put(key, this.activity.requestParams.get(key));
         }

         return params;
      }
   }
}
