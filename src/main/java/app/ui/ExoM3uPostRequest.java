/*
 * Request subclass bound to XExoPlayerM3UActivity. The constructor forwards 1, the URL and both
 * listeners to the superclass. u() returns one form-urlencoded Content-Type entry. y() snapshots
 * the activity's requestParams, which ChannelsLoadListener fills before
 * XExoPlayerM3UActivity.fetchVodStreams runs.
 */
package app.ui;

import com.selvato.worlditv.XExoPlayerM3UActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ExoM3uPostRequest extends e1.k_2 {
   public final XExoPlayerM3UActivity activity;

   public ExoM3uPostRequest(XExoPlayerM3UActivity activity, String url, d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
      super(1, url, listener, errorListener);
      this.activity = activity;
   }

   @Override
   public final Map<String, String> u() {
      return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
   }

   @Override
   public final Map<String, String> y() {
      // A null map yields null. Otherwise each entry is copied into a new HashMap, so later edits
      // to the activity map do not reach a map already returned.
      if (this.activity.requestParams == null) {
         return null;
      } else {
         HashMap<String, String> params = new HashMap<>();
         Iterator<String> keys = this.activity.requestParams.keySet().iterator();

         while(keys.hasNext()) {
            String key = keys.next();
            String value = this.activity.requestParams.get(key);
            params.put(key, value);
         }

         return params;
      }
   }
}
