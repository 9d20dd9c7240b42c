// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated v3.c).
package v3;

public class c_2 extends e_2 {
    public c_2(v3.a_2.c_2 trackSelectionFactory) {
    }
}
