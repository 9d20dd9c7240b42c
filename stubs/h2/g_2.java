// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated h2.g); the stand-in player renders nothing.
package h2;

import android.content.Context;

public class g_2 {
    public g_2(Context context, int extensionRendererMode) {
    }
}
