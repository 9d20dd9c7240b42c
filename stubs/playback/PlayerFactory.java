// Readable alias of ExoPlayer's ExoPlayerFactory (h2.i_2): create = a.
package playback;

import android.content.Context;

public class PlayerFactory extends h2.i_2 {
    public static VideoPlayer create(Context context, RendererProvider renderersFactory, selection.TrackChooser trackSelector,
            BufferControl loadControl) {
        return new VideoPlayer();
    }
}
