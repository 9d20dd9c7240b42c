/*
 * Form-encoded request for HideCatActivity that sends the activity's requestParams map as its body
 * parameters.
 */
package app.ui;

import com.selvato.worlditv.HideCatActivity;

import java.util.HashMap;
import java.util.Map;

public final class HideCatRequest2 extends e1.k_2 {

    public final HideCatActivity activity;

    public HideCatRequest2(HideCatActivity activity, String url,
                    d1.q_2.b_2 callback,
                    d1.q_2.a_2 errorListener) {
        super(1, url, callback, errorListener);
        this.activity = activity;
    }

    // Request headers
    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g(
                "Content-Type", "application/x-www-form-urlencoded");
    }

    // Form parameters copied from the activity
    @Override
    public final Map<String, String> y() {
        // With no requestParams the method returns null. Otherwise the entries are copied into a
        // new map on every call, so the request sends the values present at that moment.
        if (activity.requestParams == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String key : activity.requestParams.keySet()) {
            params.put(key, activity.requestParams.get(key));
        }
        return params;
    }
}
