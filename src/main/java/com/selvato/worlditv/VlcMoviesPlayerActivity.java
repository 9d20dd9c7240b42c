package com.selvato.worlditv;

/**
 * The player MovieDetailFragment2 starts when another player than vodexoplayer is chosen; there is no VLC
 * library, so it is the Exo player.
 */
public class VlcMoviesPlayerActivity extends ExoMoviesPlayerActivity {
}
