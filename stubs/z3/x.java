// Stand-in for ExoPlayer's Util (obfuscated z3.x): t(Context) is getUserAgent, "<package> (Linux;Android <release>)".
package z3;

import android.content.Context;
import android.os.Build;

public class x {
    public static String t(Context context) {
        return context.getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
