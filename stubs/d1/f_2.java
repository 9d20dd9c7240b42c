// Stand-in for Volley's DefaultRetryPolicy (obfuscated name d1.f): timeout and retry count.
package d1;

public class f_2 {
    final int timeoutMs;
    final int maxRetries;

    public f_2(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
