package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.TvSeriesGridActivity;

public final class SearchClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final TvSeriesGridActivity activity;
    public final EditText text;

    @Override
    public final void onClick(View v) {
        // Empty input shows a toast and keeps the dialog open.
        if (this.text != null && androidx.fragment.app.w_2.e(this.text)) {
            Toast.makeText(this.activity, "no text found to search", 0).show();
            return;
        }
        if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
        }
        String query = this.text.getText().toString();
        // spaces are sent URL-encoded in the search request
        this.activity.queryFilter = query.replaceAll(" ", "%20");
        // A search replaces category browsing. The filter is cleared, the search buffer takes the
        // shown category's id, name and alias, and it is then marked as a search.
        this.activity.pendingFilter = null;
        ProgramCategory category = this.activity.gridAdapter.category;
        // Clearing happens while holding the movieBuffer monitor.
        synchronized (this.activity.movieBuffer) {
            this.activity.movieBuffer.clearPrograms();
        }
        this.activity.movieBuffer.init(category.id, category.name, category.alias);
        ProgramCategory movieBuffer = this.activity.movieBuffer;
        movieBuffer.selected = true;
        this.activity.enqueueDownload(movieBuffer, 0, 0);
    }

    public SearchClickListener2(TvSeriesGridActivity tvSeriesGridActivity, EditText editText, Dialog dialog) {
        this.activity = tvSeriesGridActivity;
        this.text = editText;
        this.dialog = dialog;
    }
}
