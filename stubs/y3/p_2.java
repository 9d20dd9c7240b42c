// Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated y3.p): hands every URI to its HTTP factory.
package y3;

import android.content.Context;

public class p_2 {
    public final n2.b_2 baseFactory;

    public p_2(Context context, m bandwidthMeter, n2.b_2 baseFactory) {
        this.baseFactory = baseFactory;
    }
}
