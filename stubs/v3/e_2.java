// Stand-in for ExoPlayer's MappingTrackSelector (obfuscated v3.e): c is the current mapped track info, which
// the stand-in player never fills (it finds no tracks), so it stays null.
package v3;

public abstract class e_2 {
    public a_2 c;

    // MappedTrackInfo: a renderers, c their track groups.
    public static class a_2 {
        public int a;
        public f3.z_2[] c;
    }
}
