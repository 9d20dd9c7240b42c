/*
 * Error callback for requests from XExoPlayerM3UActivity. It requires a non-null activity, then
 * passes the error, a "Volley error : " builder and the "mylog" tag to g.
 */
package app.ui;

import com.selvato.worlditv.XExoPlayerM3UActivity;

import java.util.Objects;

public final class ExoM3uErrorListener implements d1.q_2.a_2 {
   public final XExoPlayerM3UActivity activity;

   public ExoM3uErrorListener(XExoPlayerM3UActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(d1.t_2 error) {
      Objects.requireNonNull(this.activity);
      androidx.fragment.app.q0_2.g(error, new StringBuilder().append("Volley error : "), "mylog");
   }
}
