// Stand-in for Volley's Request (obfuscated name d1.o): method, url, listeners, headers (u) and form params (y).
package d1;

import java.util.Collections;
import java.util.Map;

public class o_2<T> {
    public f_2 o = new f_2(2500, 1);
    public boolean m = true;
    final int method;
    final String url;
    final q_2.b_2<T> listener;
    final q_2.a_2 errorListener;

    public o_2(int method, String url, q_2.b_2<T> listener, q_2.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public Map<String, String> u() {
        return Collections.emptyMap();
    }

    public Map<String, String> y() {
        return null;
    }
}
