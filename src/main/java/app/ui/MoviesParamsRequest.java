/*
 * Request bound to MoviesMobileActivity; u() hands the form-urlencoded Content-Type pair to a_2.g
 * and returns the result, and y() copies the activity's requestParams.
 */
package app.ui;

import com.selvato.worlditv.MoviesMobileActivity;

import java.util.HashMap;
import java.util.Map;

public final class MoviesParamsRequest extends e1.k_2 {
    public final MoviesMobileActivity activity;

    public MoviesParamsRequest(MoviesMobileActivity moviesMobileActivity, String str, d1.q_2.b_2 jsonTaskCallback, d1.q_2.a_2 errorListener) {
        super(1, str, jsonTaskCallback, errorListener);
        this.activity = moviesMobileActivity;
    }

    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> y() {
        // No params on the activity gives null; otherwise each call builds a separate HashMap, so
        // changes to requestParams made after the call are not seen in it.
        if (this.activity.requestParams == null) {
            return null;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        for (String str : this.activity.requestParams.keySet()) {
            hashMap.put(str, this.activity.requestParams.get(str));
        }
        return hashMap;
    }
}
