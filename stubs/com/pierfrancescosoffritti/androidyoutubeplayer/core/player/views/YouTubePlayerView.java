// Stand-in for android-youtube-player's YouTubePlayerView: a plain view with no web player; each added
// listener gets onReady with the view's player on the main looper.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final List<j7.a_2> listeners = new ArrayList<>();
    private final i7.e_2 player = new i7.e_2(listeners);

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addYouTubePlayerListener. */
    public void h(final j7.a_2 listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.e(player);
            }
        });
    }

    public void release() {
        listeners.clear();
    }
}
