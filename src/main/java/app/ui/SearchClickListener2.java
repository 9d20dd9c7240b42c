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
        this.activity.searchQuery = query.replaceAll(" ", "%20");
        // A search replaces category browsing. The category is cleared, the page is reset to the
        // first-page range, and the page is then marked as a search.
        this.activity.currentCategory = null;
        PageSpec firstPage = this.activity.pageConfig.firstPage;
        // Clearing happens while holding the seriesPage monitor.
        synchronized (this.activity.seriesPage) {
            this.activity.seriesPage.clear();
        }
        // The arguments are passed in size, start, end order, taken from firstPage.
        this.activity.seriesPage.setRange(firstPage.size, firstPage.start, firstPage.end);
        SeriesPage seriesPage = this.activity.seriesPage;
        seriesPage.isSearch = true;
        this.activity.loadPage(seriesPage, 0, 0);
    }

    public SearchClickListener2(TvSeriesGridActivity tvSeriesGridActivity, EditText editText, Dialog dialog) {
        this.activity = tvSeriesGridActivity;
        this.text = editText;
        this.dialog = dialog;
    }
}
