/*
 * Error listener that only prints the error's stack trace.
 */
package app.ui;

public final class StackTraceErrorListener implements d1.q_2.a_2 {
    public StackTraceErrorListener() {
    }

    @Override
    public final void a(d1.t_2 error) {
        error.printStackTrace();
    }
}
