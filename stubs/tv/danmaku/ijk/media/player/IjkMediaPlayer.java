// Stand-in for ijkplayer's IjkMediaPlayer: no decoding and no picture. prepareAsync opens the source over
// HTTP with the given headers on a worker thread, reads a first chunk, then reads on to the end; prepared,
// rendering-start info, completion and errors are reported on the main looper.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int PREPARED = 0, COMPLETED = -1, ERROR = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;
    private Map<String, String> headers;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;
    private boolean ended;
    private long startedAt = -1, position;

    public IjkMediaPlayer() {
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    public void prepareAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }).start();
    }

    private void load() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection = c;
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                deliver(ERROR, code);
                return;
            }
            InputStream in = c.getInputStream();
            byte[] buffer = new byte[8192];
            in.read(buffer);
            deliver(PREPARED, 0);
            while (!stopped && in.read(buffer) != -1) {
            }
            deliver(COMPLETED, 0);
        } catch (Exception e) {
            deliver(ERROR, -1004);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void deliver(final int event, final int extra) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) return;
                if (event == PREPARED) {
                    if (onPrepared != null) onPrepared.onPrepared(IjkMediaPlayer.this);
                    // Sent right after preparation with no frame drawn, unlike ijkplayer, which
                    // sends it once the first video frame renders.
                    if (onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    return;
                }
                pause();
                ended = true;
                // An error the listener does not handle (false) ends in completion as well.
                if (event == ERROR && onError != null && onError.onError(IjkMediaPlayer.this, 1, extra)) return;
                if (onCompletion != null) onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void start() {
        if (startedAt < 0 && !ended) startedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public void stop() {
        pause();
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public void release() {
        stop();
    }

    public long getCurrentPosition() {
        // Elapsed clock time since start plus time already played, not read from the stream,
        // unlike ijkplayer, which reports the decoder's playback position.
        return startedAt < 0 ? position : position + SystemClock.uptimeMillis() - startedAt;
    }

    @Override
    public int getVideoWidth() {
        // Always 0 in this stub, unlike ijkplayer, which reports the decoded video's width.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
