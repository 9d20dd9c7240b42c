// Stand-in for R8-outlined helpers that the shrinker placed in this package (no library has them).
// The class is also passed as a null constructor marker (TextItemAdapter).
package android.support.v4.media;

import android.widget.EditText;

import java.util.HashMap;

public final class a_2 {
    public static HashMap<String, String> g(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static boolean h(EditText editText, String s) {
        return editText.getText().toString().equals(s);
    }
}
