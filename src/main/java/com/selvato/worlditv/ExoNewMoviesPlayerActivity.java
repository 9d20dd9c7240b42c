/*
 * Keeps each title's playback position in a PlayerDatabase and picks the dismiss listener for a
 * picker dialog. storedPosition and storePosition both check getRecentNames first, so each name
 * has at most one row.
 */
package com.selvato.worlditv;

import android.app.Dialog;
import android.view.View;

import javax.net.ssl.HostnameVerifier;

import app.ui.PlayerDatabase;

/**
 * The player of the movie detail screens (MoviesOneSingleActivity, MoviesVivaDramaDetailActivity): it keeps
 * positions in PlayerDatabase and uses its own dismiss listeners and host check.
 */
public class ExoNewMoviesPlayerActivity extends ExoMoviesPlayerActivity {
    public final PlayerDatabase playerDb = new PlayerDatabase(this);

    @Override
    public String storedPosition(String name) {
        // Returns null when the name has no row yet.
        return playerDb.getRecentNames().contains(name) ? playerDb.getRecentTime(name) : null;
    }

    @Override
    public void storePosition(String name, String time, String totalTime) {
        // totalTime is not stored. Checking the names first makes a repeat call for the same name
        // update its row instead of inserting a second one.
        if (playerDb.getRecentNames().contains(name)) {
            playerDb.updateRecentTime(name, time);
        } else {
            playerDb.insertRecent(name, time);
        }
    }

    @Override
    public HostnameVerifier hostnameVerifier() {
        return new ExoNewMoviesPlayerActivity$TrustAllHostnameVerifier();
    }

    @Override
    public View.OnClickListener closeListener(Dialog picker, boolean aspectRatio) {
        // A true aspectRatio gets the plain DismissListener; every other picker gets
        // SafeDismissListener.
        return aspectRatio ? new ExoNewMoviesPlayerActivity$DismissListener(picker)
                : new ExoNewMoviesPlayerActivity$SafeDismissListener(picker);
    }
}
