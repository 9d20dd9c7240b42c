// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated v3.a), here only the outer name of its Factory (c_2).
package v3;

public class a_2 {
    public static class c_2 {
    }
}
