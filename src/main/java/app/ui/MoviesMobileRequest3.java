/*
 * Form-encoded request for MoviesMobileActivity whose body parameters come from the activity's
 * requestParams map.
 */
package app.ui;

import com.selvato.worlditv.MoviesMobileActivity;

import java.util.HashMap;
import java.util.Map;

public final  class MoviesMobileRequest3 extends e1.k_2 {

        public final MoviesMobileActivity activity;

        public MoviesMobileRequest3(MoviesMobileActivity activity, String url,
                             d1.q_2.b_2 callback,
                             d1.q_2.a_2 errorListener) {
            super(  1, url, callback, errorListener
            );
            this.activity   =   activity;
        }
        // Request headers
        @Override
        public final Map<String, String> u() {
            return android.support.v4.media.a_2.g(
                    "Content-Type", "application/x-www-form-urlencoded"
            );
        }
        // Form parameters copied from the activity
        @Override
        public final Map<String, String> y() {
            // Returns null when the activity has no requestParams. Otherwise each entry is copied
            // into a fresh map on every call, so the body reflects the map when it is read, not
            // when the request was built.
            if (activity.requestParams ==   null)
                return  null;
            Map<String, String> params  =    new HashMap<String, String>();
            for (String key : activity.requestParams.keySet()) {
                params.put(key, activity.requestParams.get(key));
            }
            return params;
        }
    }
