// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated h2.l0): no decoding and no picture. H (prepare) opens the
// source's URL on a worker thread and reads a first chunk; then, on the main looper, the listeners hear
// buffering and ready (the video listeners a plain size and the first frame), or the error. The position runs
// with the clock while ready and playing; the duration is what the stream's X-Content-Duration header says.
package h2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l0_2 {
    private static final int WIDTH = 1280, HEIGHT = 720;
    private static final int[] RENDERER_TYPES = {2, 1, 3};

    // the video format, known once ready
    public x o;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<g0_2.a_2> listeners = new CopyOnWriteArrayList<>();
    private final List<a4.h_2> videoListeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int state = 1;
    private int generation;
    private long duration = n2.b_2.TIME_UNSET;
    // the position in ms, counted on from 'since' (uptime) while it runs, else since = -1
    private long position;
    private long since = -1;

    public void K() {
    }

    public void O(SurfaceView surfaceView) {
    }

    public void w(g0_2.a_2 listener) {
        listeners.add(listener);
    }

    public void F(a4.h_2 listener) {
        videoListeners.add(listener);
    }

    public void H(final f3.a_2 source, boolean resetPosition, boolean resetState) {
        final int load = ++generation;
        state = 2;
        if (resetPosition) position = 0;
        restartClock();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                long length = n2.b_2.TIME_UNSET;
                try {
                    length = source.dataSourceFactory.baseFactory.open(source.uri);
                } catch (Exception e) {
                    failure = e;
                }
                final Exception cause = failure;
                final long streamLength = length;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation) report(cause, streamLength);
                    }
                });
            }
        }).start();
    }

    private void report(Exception cause, long streamLength) {
        if (cause != null) {
            state = 1;
            h_2 error = new h_2(cause);
            for (g0_2.a_2 listener : listeners) listener.k(error);
            return;
        }
        o = new x();
        o.r = WIDTH;
        o.s = HEIGHT;
        for (g0_2.a_2 listener : listeners) listener.f(playWhenReady, 2);
        duration = streamLength;
        state = 3;
        restartClock();
        for (g0_2.a_2 listener : listeners) listener.f(playWhenReady, 3);
        for (a4.h_2 listener : videoListeners) {
            listener.b(WIDTH, HEIGHT, 0, 1f);
            listener.c();
        }
    }

    public void c(boolean playWhenReady) {
        position = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        restartClock();
    }

    public void Q() {
        position = getCurrentPosition();
        generation++;
        state = 1;
        restartClock();
    }

    // seekTo, getCurrentPosition and getDuration (ms), under ExoPlayer's names: the VOD player calls them
    public void seekTo(long positionMs) {
        position = positionMs;
        restartClock();
    }

    public long getCurrentPosition() {
        return since < 0 ? position : position + SystemClock.uptimeMillis() - since;
    }

    public long getDuration() {
        return duration;
    }

    private void restartClock() {
        since = state == 3 && playWhenReady ? SystemClock.uptimeMillis() : -1;
    }

    public void I() {
        Q();
        listeners.clear();
        videoListeners.clear();
    }

    public int k() {
        return state;
    }

    // renderer type: 2 video, 1 audio, 3 text
    public int y(int renderer) {
        return RENDERER_TYPES[renderer];
    }
}
