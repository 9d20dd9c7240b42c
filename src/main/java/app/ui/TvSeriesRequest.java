/*
 * Request type for TvSeriesMobileActivity. It sends a form-encoded Content-Type header and, as its
 * parameters, a copy of the activity's requestParams.
 */
package app.ui;

import com.selvato.worlditv.TvSeriesMobileActivity;

import java.util.HashMap;
import java.util.Map;

public final class TvSeriesRequest extends e1.k_2 {
    public final TvSeriesMobileActivity activity;

    public TvSeriesRequest(final TvSeriesMobileActivity activity, final String s, final d1.q_2.b_2 jsonTaskCallback, final d1.q_2.a_2 errorListener) {
        super(1, s, jsonTaskCallback, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> u() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Content-Type", "application/x-www-form-urlencoded");
        return hashMap;
    }

    @Override
    public final Map<String, String> y() {
        // When requestParams has not been set, y returns null instead of an empty map.
        if (this.activity.requestParams == null) {
            return null;
        }
        // Copied each time y runs, so the result matches requestParams at that moment. Later edits
        // to the returned map do not reach the activity.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        for (final String s : this.activity.requestParams.keySet()) {
            hashMap.put(s, this.activity.requestParams.get(s));
        }
        return hashMap;
    }
}
