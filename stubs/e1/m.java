// Stand-in for Volley's Volley class (obfuscated name e1.m): newRequestQueue.
package e1;

import android.content.Context;

public class m {
    public static d1.p_2 a(Context context) {
        return new d1.p_2();
    }
}
