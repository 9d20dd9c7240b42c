package com.selvato.worlditv;

/**
 * The player MoviesOneSingleActivity starts for the vodvlcplayer choice; its callers pass what the Exo player
 * reads.
 */
public class IjkNewMoviesPlayerActivity extends ExoNewMoviesPlayerActivity {
}
