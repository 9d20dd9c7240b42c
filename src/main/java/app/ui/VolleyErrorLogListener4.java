/*
 * Error listener that passes the error, a builder made from the "Volley error : " prefix and the
 * tag "mylog" to q0_2.g.
 */
package app.ui;

public final class VolleyErrorLogListener4 implements d1.q_2.a_2 {
    public VolleyErrorLogListener4() {
    }

    @Override
    public final void a(d1.t_2 error) {
        StringBuilder sb = android.support.v4.media.c_2.k("Volley error : ");
        androidx.fragment.app.q0_2.g(error, sb, "mylog");
    }
}
