/*
 * Request for a given URL carrying a form-urlencoded Content-Type header, with form fields copied
 * from the XExoPlayerM3UActivity's requestParams.
 */
package app.ui;

import com.selvato.worlditv.XExoPlayerM3UActivity;

import java.util.HashMap;
import java.util.Map;

public final class XExoPlayerRequest extends e1.k_2 {
    public final XExoPlayerM3UActivity activity;
    
    public XExoPlayerRequest(XExoPlayerM3UActivity activity, String str, d1.q_2.b_2 callback, d1.q_2.a_2 errorListener) {
        super(1, str, callback, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> u() {
        return android.support.v4.media.a_2.g("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> y() {
        // Null is returned when the activity has set no parameters. Otherwise a fresh map is
        // filled at call time, so later edits don't change it.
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
