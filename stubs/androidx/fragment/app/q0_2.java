// Stand-in for R8-outlined logging and string helpers that the shrinker placed in this package.
package androidx.fragment.app;

import android.util.Log;
import android.widget.EditText;

public final class q0_2 {
    public static void g(d1.t_2 error, StringBuilder sb, String tag) {
        Log.e(tag, sb.append(error).toString());
    }

    public static void h(String a, int b, String c, int d, String tag) {
        Log.d(tag, a + b + c + d);
    }

    public static void i(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static boolean j(EditText editText, String s) {
        return editText.getText().toString().equals(s);
    }
}
