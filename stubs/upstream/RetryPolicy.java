// Readable alias of ExoPlayer's DefaultLoadErrorHandlingPolicy (y3.s_2).
package upstream;

public class RetryPolicy extends y3.s_2 {
}
