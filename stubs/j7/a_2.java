// Stand-in for android-youtube-player's AbstractYouTubePlayerListener (obfuscated name j7.a): no-op callbacks.
package j7;

public abstract class a_2 {
    /** onReady. */
    public void e(i7.e_2 player) {
    }

    /** onStateChange. */
    public void h(i7.e_2 player, i7.d state) {
    }

    public void m(i7.e_2 player, float value) {
    }

    public void r(i7.e_2 player, float value) {
    }
}
