// Stand-in for android-youtube-player's YouTubePlayer (obfuscated name i7.e): no network; it keeps the
// loaded video id and reports PLAYING / PAUSED to the view's listeners.
package i7;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final List<j7.a_2> listeners;
    private String videoId;

    public e_2(List<j7.a_2> listeners) {
        this.listeners = listeners;
    }

    /** loadVideo(videoId, startSeconds). */
    public void f(String videoId, float start) {
        this.videoId = videoId;
        report(d.PLAYING);
    }

    /** play(). */
    public void d() {
        if (videoId != null) report(d.PLAYING);
    }

    public void pause() {
        report(d.PAUSED);
    }

    private void report(d state) {
        for (j7.a_2 listener : new ArrayList<>(listeners)) listener.h(this, state);
    }
}
