// Stand-in for ExoPlayer's ExoPlayerFactory (obfuscated h2.i): builds the stand-in player.
package h2;

import android.content.Context;

public class i_2 {
    public static l0_2 a(Context context, g_2 renderersFactory, v3.c_2 trackSelector, e_2 loadControl) {
        return new l0_2();
    }
}
