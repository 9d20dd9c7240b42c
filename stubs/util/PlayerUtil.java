// Readable alias of ExoPlayer's Util (z3.x): userAgent = t.
package util;

import android.content.Context;

public class PlayerUtil extends z3.x {
    public static String userAgent(Context context) {
        return t(context);
    }
}
