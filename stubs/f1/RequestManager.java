// Stand-in for Glide's RequestManager (its obfuscated name is never written): load(resource id | url)
// under the code's names m/n and the readable aliases' name load.
package f1;

import android.app.Activity;

public class RequestManager {
    private final Activity activity;

    RequestManager(Activity activity) {
        this.activity = activity;
    }

    public h_2 m(Integer resId) {
        return new h_2(activity, resId);
    }

    public h_2 n(String url) {
        return new h_2(activity, url);
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(activity, resId);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(activity, url);
    }
}
