package com.selvato.worlditv;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** Ties the trailer view to its screen's lifecycle, as TrailerCallback does for the drama screen. */
final class YouTubeViewSetup {
    static void prepare(YouTubePlayerView view) {
        ((e.h_2) view.getContext()).h.a(view);
    }
}
