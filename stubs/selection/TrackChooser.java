// Readable alias of ExoPlayer's DefaultTrackSelector (v3.c_2).
package selection;

public class TrackChooser extends v3.c_2 {
    public TrackChooser(AdaptiveChooser.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }
}
