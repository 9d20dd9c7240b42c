/*
 * Builds the request body when the request calls y, not when the request is created. Any change
 * made to the activity's requestParams before that moment is therefore sent.
 */
package app.ui;

import com.selvato.worlditv.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Form request of HideMobileCatActivity (VOD and series categories). Its body is a copy of the
 * activity's requestParams.
 */
public final class HideMobileCatRequest extends e1.k_2 {

    public final HideMobileCatActivity activity;

    public HideMobileCatRequest(HideMobileCatActivity activity, String url,
                                d1.q_2.b_2 callback,
                                d1.q_2.a_2 errorListener) {
        super(1, url, callback, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> y() {
        // A null map gives a null body, not an empty map.
        if (activity.requestParams == null) {
            return null;
        }
        // A fresh map is built on each call, so later edits to the activity's map do not change a
        // body that has already been built.
        HashMap<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet()) {
            params.put(key, activity.requestParams.get(key));
        }
        return params;
    }
}
