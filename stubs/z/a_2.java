// Stand-in for AndroidX ContextCompat (obfuscated name z.a): getColor.
package z;

import android.content.Context;

public final class a_2 {
    public static int b(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
