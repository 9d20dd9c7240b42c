// Stand-in for ExoPlayer's TrackGroupArray (obfuscated f3.z): e groups, f the groups.
package f3;

public class z_2 {
    public int e;
    public y_2[] f;
}
