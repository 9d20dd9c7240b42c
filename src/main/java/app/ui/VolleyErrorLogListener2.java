/*
 * Passes the error, c_2.k of "Volley error : ", and the tag "mylog" to q0_2.g.
 */
package app.ui;

public final class VolleyErrorLogListener2 implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 error) {
        androidx.fragment.app.q0_2.g(error, android.support.v4.media.c_2.k("Volley error : "), "mylog");
    }
}
