// Stand-in for ExoPlayer's Format (obfuscated h2.x): language E, bitrate i, sample MIME type m, width r, height s.
package h2;

public class x {
    public String E;
    public int i;
    public String m;
    public int r;
    public int s;
}
