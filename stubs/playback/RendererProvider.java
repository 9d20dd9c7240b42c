// Readable alias of ExoPlayer's DefaultRenderersFactory (h2.g_2).
package playback;

import android.content.Context;

public class RendererProvider extends h2.g_2 {
    public RendererProvider(Context context, int extensionRendererMode) {
        super(context, extensionRendererMode);
    }
}
