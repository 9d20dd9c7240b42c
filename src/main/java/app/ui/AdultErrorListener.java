/*
 * Error callback for requests started from AdultActivity. It requires a non-null activity
 * reference, then passes the error, a builder holding "Volley error : " and the tag "mylog" to g.
 */
package app.ui;

import com.selvato.worlditv.AdultActivity;

import java.util.Objects;

public final class AdultErrorListener implements d1.q_2.a_2 {
   public final AdultActivity activity;

   @Override
   public final void a(d1.t_2 error) {
      Objects.requireNonNull(this.activity);
      androidx.fragment.app.q0_2.g(error, new StringBuilder().append("Volley error : "), "mylog");
   }

   public AdultErrorListener(AdultActivity activity) {
      this.activity = activity;
   }
}
