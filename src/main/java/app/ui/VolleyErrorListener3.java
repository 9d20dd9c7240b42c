/*
 * Hands each received error, with "Volley error : " and the "mylog" tag, to helpers.
 */
package app.ui;

public final class VolleyErrorListener3 implements d1.q_2.a_2 {
   @Override
   public final void a(d1.t_2 error) {
      androidx.fragment.app.q0_2.g(error, android.support.v4.media.c_2.k("Volley error : "), "mylog");
   }
}
