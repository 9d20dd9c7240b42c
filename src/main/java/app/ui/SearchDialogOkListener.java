/*
 * Handles the OK button of a series search dialog: when the check on the field passes, it closes
 * the dialog and hands the entered text to TvSeriesMobileActivity.searchSeries; otherwise it only
 * shows a short message.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.TvSeriesMobileActivity;

public final class SearchDialogOkListener implements View.OnClickListener {
    public final TvSeriesMobileActivity activity;
    public final Dialog dialog;
    public final EditText searchText;

    public SearchDialogOkListener(TvSeriesMobileActivity tvSeriesMobileActivity, EditText editText, Dialog dialog) {
        this.activity = tvSeriesMobileActivity;
        this.searchText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.searchText;
        // The dialog closes before searching and stays open when there is nothing to search.
        if (editText == null || !androidx.fragment.app.w_2.e(editText)) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            TvSeriesMobileActivity.searchSeries(this.activity, this.searchText.getText().toString());
            return;
        }
        // A Toast duration of 0 is the short length, and the dialog stays open for another try.
        Toast.makeText(this.activity, "no text found to search", 0).show();
    }
}
