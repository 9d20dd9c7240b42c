// Stand-in for the IjkVideoView widget (ijkplayer's sample video view): a plain view that plays the URI
// through IjkMediaPlayer (no picture) and hands its listeners on.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer player;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnErrorListener onError;
    private IMediaPlayer.OnCompletionListener onCompletion;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri, HashMap<String, String> headers) {
        f();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(onPrepared);
        player.setOnErrorListener(onError);
        player.setOnCompletionListener(onCompletion);
        player.setDataSource(getContext(), uri, headers);
        player.prepareAsync();
    }

    /** Same as setVideoURI. */
    public void e(Uri uri, HashMap<String, String> headers) {
        setVideoURI(uri, headers);
    }

    /** Stops playback and releases the player. */
    public void f() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Toggles the media controls (menu key); no media controller is ever attached, so there is none to show. */
    public void g() {
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pausePlayback() {
        if (player != null) player.pause();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }
}
