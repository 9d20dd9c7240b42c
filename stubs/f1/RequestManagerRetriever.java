// Stand-in for Glide's RequestManagerRetriever (its obfuscated name is never written): get(Activity)
// under the code's names a/c and the readable aliases' names with/forActivity/get.
package f1;

import android.app.Activity;

public class RequestManagerRetriever {
    public RequestManager a(Activity activity) {
        return new RequestManager(activity);
    }

    /** get(FragmentActivity); the activities here are platform ones. */
    public RequestManager c(Activity activity) {
        return new RequestManager(activity);
    }

    public RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public RequestManager forActivity(Activity activity) {
        return new RequestManager(activity);
    }

    public RequestManager get(Activity activity) {
        return new RequestManager(activity);
    }
}
