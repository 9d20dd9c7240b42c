// Readable alias of ExoPlayer's DefaultDataSourceFactory (y3.p_2).
package upstream;

import android.content.Context;

public class StreamSourceFactory extends y3.p_2 {
    public StreamSourceFactory(Context context, BandwidthCounter bandwidthMeter, network.WebSourceFactory baseFactory) {
        // The stub superclass keeps only baseFactory and ignores context and bandwidthMeter,
        // whereas ExoPlayer's DefaultDataSourceFactory uses both.
        super(context, bandwidthMeter, baseFactory);
    }
}
