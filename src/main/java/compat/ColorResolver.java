package compat;

import android.content.Context;

/**
 * Resolves a colour resource through ContextCompat.
 */
public final class ColorResolver {
    public static int getColor(Context context, int colorRes) {
        return z.a_2.b(context, colorRes);
    }
}
