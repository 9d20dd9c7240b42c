/*
 * Error callback that ignores every error it receives.
 */
package app.ui;

public final class NoOpErrorListener implements d1.q_2.a_2 {
    public NoOpErrorListener() {
    }

    @Override
    public final void a(d1.t_2 error) {
    }
}
