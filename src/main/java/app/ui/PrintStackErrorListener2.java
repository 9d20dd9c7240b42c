/*
 * Implements d1.q_2.a_2 by calling printStackTrace on the d1.t_2 passed to a.
 */
package app.ui;

public final class PrintStackErrorListener2 implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 error) {
        error.printStackTrace();
    }
}
