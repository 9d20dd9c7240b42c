package app.ui;

/** Prints the request error's stack trace. */
public final class VolleyErrorLogger4 implements d1.q_2.a_2 {
    @Override
    public void a(d1.t_2 volleyError) {
        // Only prints the error; no state changes and no retry follow.
        volleyError.printStackTrace();
    }
}
