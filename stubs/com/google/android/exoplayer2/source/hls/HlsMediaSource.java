// Stand-in for ExoPlayer's HlsMediaSource (real name); Factory.a is setExtractorFactory. It is also the readable
// source.MediaStream, so its Factory's result fits both kinds of variable.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

public final class HlsMediaSource extends f3.a_2 implements source.MediaStream {
    private HlsMediaSource(Uri uri, y3.p_2 dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {
        private final y3.p_2 dataSourceFactory;

        public Factory(y3.p_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public void a(k3.c_2 extractorFactory) {
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
