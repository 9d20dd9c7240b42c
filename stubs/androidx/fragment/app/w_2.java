// Stand-in for R8-outlined logging and text helpers that the shrinker placed in this package.
package androidx.fragment.app;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

public final class w_2 {
    public static void c(StringBuilder sb, int value, String tag) {
        Log.d(tag, sb.append(value).toString());
    }

    public static void d(StringBuilder sb, String a, String b, TextView tv) {
        tv.setText(sb.append(a).append(b).toString());
    }

    public static boolean e(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
