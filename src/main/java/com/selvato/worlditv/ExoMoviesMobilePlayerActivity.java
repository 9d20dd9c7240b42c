package com.selvato.worlditv;

/** The phone player of the series and movie detail screens. */
public class ExoMoviesMobilePlayerActivity extends ExoMoviesPlayerActivity {
}
