// Stand-in for R8-outlined string helpers that the shrinker placed in this package (no library has them).
package android.support.v4.media;

import android.widget.TextView;

public final class c_2 {
    public static StringBuilder k(String s) {
        return new StringBuilder(s);
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static String j(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static void m(StringBuilder sb, String s, TextView tv) {
        tv.setText(sb.append(s).toString());
    }
}
