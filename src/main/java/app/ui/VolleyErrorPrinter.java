package app.ui;

/** Prints the request error's stack trace. */
public final class VolleyErrorPrinter implements d1.q_2.a_2 {
    /**
     * Only prints the error; no state changes and no retry follow.
     */
    @Override
    public void a(d1.t_2 volleyError) {
        volleyError.printStackTrace();
    }
}
