/*
 * Keeps one player activity reference, fixed at construction; the holder has no behaviour of its
 * own.
 */
package app.ui;

import com.selvato.worlditv.ExoMoviesPlayerActivity;

/** The player whose dialog PlayerDialogDismissListener closes. */
public final class PlayerDialogHolder {
    public final ExoMoviesPlayerActivity activity;

    public PlayerDialogHolder(ExoMoviesPlayerActivity activity) {
        this.activity = activity;
    }
}
