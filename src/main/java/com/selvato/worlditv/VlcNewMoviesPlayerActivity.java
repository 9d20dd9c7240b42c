package com.selvato.worlditv;

/**
 * The player MoviesVivaDramaDetailActivity starts when another player than vodexoplayer is chosen; there is
 * no VLC library.
 */
public class VlcNewMoviesPlayerActivity extends ExoNewMoviesPlayerActivity {
}
