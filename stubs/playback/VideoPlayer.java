// Readable alias of ExoPlayer's SimpleExoPlayer (h2.l0_2): the readable names of K, O, F, w, Q, H, c, I and k.
package playback;

import android.view.SurfaceView;

public class VideoPlayer extends h2.l0_2 {
    public void setup() {
        K();
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        O(surfaceView);
    }

    public void addVideoListener(a4.h_2 listener) {
        F(listener);
    }

    public void addListener(h2.g0_2.a_2 listener) {
        w(listener);
    }

    public void stop() {
        Q();
    }

    public void prepare(source.MediaStream mediaSource, boolean resetPosition, boolean resetState) {
        H((f3.a_2) mediaSource, resetPosition, resetState);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        c(playWhenReady);
    }

    public void release() {
        I();
    }

    public int getPlaybackState() {
        return k();
    }
}
