// Stand-in for Picasso's Picasso (obfuscated s7.r): with(Context) and load(url | resource id).
package s7;

import android.content.Context;

public class r_2 {
    protected final Context context;

    protected r_2(Context context) {
        this.context = context;
    }

    public static r_2 g(Context context) {
        return new r_2(context);
    }

    public v e(String url) {
        return new v(context, url);
    }

    public v d(int resId) {
        return new v(context, resId);
    }
}
