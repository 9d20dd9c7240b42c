// Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated f3.s): a progressive (single file) source.
package f3;

import android.net.Uri;

public class s_2 extends a_2 {
    public s_2(Uri uri, y3.p_2 dataSourceFactory, o2.e_2 extractorsFactory, y3.s_2 loadErrorHandlingPolicy,
            int continueLoadingCheckIntervalBytes) {
        super(uri, dataSourceFactory);
    }
}
