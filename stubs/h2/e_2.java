// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated h2.e); the stand-in player buffers nothing.
package h2;

public class e_2 {
}
