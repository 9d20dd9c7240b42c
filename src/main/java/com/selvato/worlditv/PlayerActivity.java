package com.selvato.worlditv;

/** The catch-up (archive) player of EPGOfWeekActivity and EpgListingsActivity. */
public class PlayerActivity extends ExoMoviesPlayerActivity {
}
