// Stand-in for ExoPlayer's MediaSource (obfuscated f3.a): the URI to play and the data source factory to open it.
package f3;

import android.net.Uri;

public abstract class a_2 {
    public final Uri uri;
    public final y3.p_2 dataSourceFactory;

    protected a_2(Uri uri, y3.p_2 dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
