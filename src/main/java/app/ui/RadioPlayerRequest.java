/*
 * Request for RadioPlayerActivity, built with method code 1, that sends the activity's
 * requestParams as form-encoded body fields, read each time the request asks for them.
 */
package app.ui;

import com.selvato.worlditv.RadioPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public final class RadioPlayerRequest extends e1.k_2 {
    public final RadioPlayerActivity activity;

    public RadioPlayerRequest(RadioPlayerActivity activity, String url, d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Declares the body as application/x-www-form-urlencoded.
     */
    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> y() {
        if (this.activity.requestParams == null) {
            return null;
        }
        // A fresh copy each call, so later edits to the activity's map leave a map already
        // returned unchanged.
        Map<String, String> params = new HashMap();
        for (String key : this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
