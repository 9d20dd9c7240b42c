// Stand-in for ExoPlayer's Player (obfuscated h2.g0), here only the outer name of its EventListener (a_2).
package h2;

public interface g0_2 {
    interface a_2 {
        // onLoadingChanged
        void A(boolean isLoading);

        // onTimelineChanged
        void C(m0_2 timeline, int reason);

        // onSeekProcessed
        void d();

        // onPlayerStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended
        void f(boolean playWhenReady, int playbackState);

        // onShuffleModeEnabledChanged
        void j(boolean shuffleModeEnabled);

        // onPlayerError
        void k(h_2 error);

        // onPositionDiscontinuity / onRepeatModeChanged
        void l(int reason);

        void p(int repeatMode);

        // onTracksChanged
        void r(f3.z_2 trackGroups, v3.i_2 trackSelections);

        // onPlaybackParametersChanged
        void x(e0_2 playbackParameters);
    }
}
