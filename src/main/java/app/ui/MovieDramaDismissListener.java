package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.selvato.worlditv.HomeActivity;

/** Hides the system UI of the fragment's activity when the dialog is dismissed. */
public final class MovieDramaDismissListener implements DialogInterface.OnDismissListener {

    private final MovieDetailFragment2 fragment;

    public MovieDramaDismissListener(MovieDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, however the dialog was closed, so the system UI is hidden again
        // afterwards.
        HomeActivity.hideSystemUi(fragment.h());
        Log.d("MovieDramaDetailFragmen", "onDismiss: ");
    }
}
