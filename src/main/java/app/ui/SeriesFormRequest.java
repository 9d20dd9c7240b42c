/*
 * Request object created with method 1 and the given url and listeners. Its body parameters come
 * from the activity's requestParams, and it sends a form-encoded Content-Type header.
 */
package app.ui;

import com.selvato.worlditv.TvSeriesMobileActivity;

import java.util.HashMap;
import java.util.Map;

public final class SeriesFormRequest extends e1.k_2 {
    public final TvSeriesMobileActivity activity;

    /**
     * Copies requestParams when called, so later changes to the activity's map do not affect this
     * request. Returns null when the activity has no parameters.
     */
    @Override
    public final Map<String, String> y() {
        if (this.activity.requestParams == null) {
            return null;
        }
        Map<String, String> hashMap = new HashMap<>();
        for (String str : this.activity.requestParams.keySet()) {
            hashMap.put(str, this.activity.requestParams.get(str));
        }
        return hashMap;
    }

    /**
     * A fresh map on each call, holding only the form-urlencoded Content-Type.
     */
    @Override
    public final Map<String, String> u() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    public SeriesFormRequest(TvSeriesMobileActivity activity, String url, d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
       super(1, url, listener, errorListener);
        this.activity = activity;
    }
}
