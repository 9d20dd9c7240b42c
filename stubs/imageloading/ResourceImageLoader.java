// Readable alias of Glide's Glide (f1.c_2): getRetriever(Context) is getRetriever.
package imageloading;

import android.content.Context;

public class ResourceImageLoader extends f1.c_2 {
    public static f1.RequestManagerRetriever getRetriever(Context context) {
        return c(context);
    }
}
