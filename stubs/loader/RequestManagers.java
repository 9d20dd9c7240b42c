// Readable alias of Glide's Glide (f1.c_2): get(Context) is getRetriever.
package loader;

import android.content.Context;

public class RequestManagers extends f1.c_2 {
    public static f1.RequestManagerRetriever get(Context context) {
        return c(context);
    }
}
