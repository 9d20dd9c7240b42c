// Stand-in for Glide's Glide (obfuscated f1.c): getRetriever(Context) and with(Activity).
package f1;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever();
    }

    public static RequestManager f(Activity activity) {
        return new RequestManager(activity);
    }
}
