package app.ui;

/**
 * Error listener whose callback discards whatever error it receives.
 */
public final class SilentErrorListener implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 error) {
    }
}
