/*
 * Hands each request error, a "Volley error : " prefix built by c_2.k and the MoviesOneActivity
 * tag to q0_2.g.
 */
package app.ui;

/** Logs request errors for MoviesOneActivity. */
public final class MoviesOneErrorListener implements d1.q_2.a_2 {
    @Override
    public void a(d1.t_2 volleyError) {
        androidx.fragment.app.q0_2.g(volleyError, android.support.v4.media.c_2.k("Volley error : "), "MoviesOneActivity");
    }
}
