// Readable alias of ExoPlayer's AdaptiveTrackSelection (v3.a_2) and its Factory (v3.a_2.c_2).
package selection;

public class AdaptiveChooser extends v3.a_2 {
    public static class Factory extends v3.a_2.c_2 {
    }
}
