// Stand-in for ExoPlayer's TrackGroup (obfuscated f3.y): e formats, f the formats.
package f3;

public class y_2 {
    public int e;
    public h2.x[] f;
}
