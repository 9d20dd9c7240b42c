// Stand-in for ExoPlayer's DashMediaSource (real name). It is also the readable source.MediaStream, so its
// Factory's result fits both kinds of variable.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

public final class DashMediaSource extends f3.a_2 implements source.MediaStream {
    private DashMediaSource(Uri uri, y3.p_2 dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {
        private final y3.p_2 dataSourceFactory;

        public Factory(y3.p_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri, dataSourceFactory);
        }
    }
}
