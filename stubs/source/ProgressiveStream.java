// Readable alias of ExoPlayer's ExtractorMediaSource (f3.s_2).
package source;

import android.net.Uri;

public class ProgressiveStream extends f3.s_2 implements MediaStream {
    public ProgressiveStream(Uri uri, upstream.StreamSourceFactory dataSourceFactory, extractor.ExtractorSet extractorsFactory,
            upstream.RetryPolicy loadErrorHandlingPolicy, int continueLoadingCheckIntervalBytes) {
        super(uri, dataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, continueLoadingCheckIntervalBytes);
    }
}
