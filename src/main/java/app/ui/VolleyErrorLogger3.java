/*
 * Passes each request error, a "Volley error : " prefix and the "mylog" tag to a helper.
 */
package app.ui;

public final class VolleyErrorLogger3 implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 volleyError) {
        androidx.fragment.app.q0_2.g(volleyError, android.support.v4.media.c_2.k("Volley error : "), "mylog");
    }
}
