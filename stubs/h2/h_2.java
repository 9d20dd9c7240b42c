// Stand-in for ExoPlayer's ExoPlaybackException (obfuscated h2.h): carries the cause of a failed load.
package h2;

public class h_2 extends Exception {
    public h_2(Throwable cause) {
        super(cause);
    }
}
