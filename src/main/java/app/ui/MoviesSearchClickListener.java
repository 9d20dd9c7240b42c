/*
 * Runs a movie search from a dialog's EditText on MoviesMobileActivity. When w_2.e returns true
 * for the field, it only shows a "no text found to search" toast. Otherwise it dismisses the
 * dialog if showing and calls MoviesMobileActivity.searchMovies with the field's text.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.MoviesMobileActivity;

public final class MoviesSearchClickListener implements View.OnClickListener {
    public final MoviesMobileActivity activity;
    public final Dialog dialog;
    public final EditText searchText;

    public MoviesSearchClickListener(MoviesMobileActivity moviesMobileActivity, EditText editText, Dialog dialog) {
        this.activity = moviesMobileActivity;
        this.searchText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.searchText;
        if (editText == null || !androidx.fragment.app.w_2.e(editText)) {
            // The dialog is closed before the search starts, and only if it is still showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            MoviesMobileActivity.searchMovies(this.activity, this.searchText.getText().toString());
            return;
        }
        Toast.makeText(this.activity, "no text found to search", 0).show();
    }
}
