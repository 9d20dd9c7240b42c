/*
 * Implements d1.q_2.a_2 with an a method that does nothing with its argument.
 */
package app.ui;

public final class EmptyErrorListener implements d1.q_2.a_2 {
    @Override
    public final void a(d1.t_2 error) {
    }
}
