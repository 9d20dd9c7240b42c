/*
 * Keeps one static pendingUrl string, shared by all code that uses the class.
 */
package app.ui;

public final class PendingStreamHolder implements Runnable {
    public static String pendingUrl;

    @Override
    public final void run() {
    }
}
