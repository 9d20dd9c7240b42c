// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated y3.s); the stand-in never retries.
package y3;

public class s_2 {
}
