/*
 * Wraps a movies-mobile activity for a request: the constructor passes the URL and both listeners
 * to the parent with a fixed first argument of 1, y() copies the activity's requestParams into a
 * new map, and u() returns the map built from a Content-Type key with a form-urlencoded value.
 */
package app.ui;

import com.selvato.worlditv.MoviesMobileActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are read from activity.requestParams each time y() runs, not fixed at construction.
 */
public final class MoviesMobileRequest2 extends e1.k_2 {
    public final MoviesMobileActivity activity;

    @Override
    public final Map<String, String> y() {
        // Null params give a null result, not an empty map.
        if (activity.requestParams == null) {
            return null;
        }
        HashMap hashMap = new HashMap();
        for (String str : activity.requestParams.keySet()) {
            hashMap.put(str, activity.requestParams.get(str));
        }
        return hashMap;
    }

    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    public MoviesMobileRequest2(MoviesMobileActivity activity, String str, d1.q_2.b_2 responseListener, d1.q_2.a_2 errorListener) {
        super(1, str, responseListener, errorListener);
        this.activity = activity;
    }
}
