/*
 * Runs the search typed into a dialog on TvSeriesNewGridActivity. When the field holds text, the
 * dialog closes and the search goes one of three ways. Favourites or history are filtered locally
 * through searchItems; otherwise a fresh download starts for the category shown in movieAdapter.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.TvSeriesNewGridActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final TvSeriesNewGridActivity activity;
    public final EditText text;
    public final Dialog dialog;

    public SearchClickListener(TvSeriesNewGridActivity activity, EditText text, Dialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (text != null && androidx.fragment.app.w_2.e(text)) {
            Toast.makeText(activity, "no text found to search", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // favouriteMode is tested first, so it wins when both flags are set. These two
            // branches trim the text before filtering.
            if (activity.favouriteMode) {
                String filter5 = text.getText().toString().trim();
                TvSeriesNewGridActivity.searchItems(activity, filter5, "favouritecat");
            } else if (activity.historyMode) {
                String filter5 = text.getText().toString().trim();
                TvSeriesNewGridActivity.searchItems(activity, filter5, "historycat");
            } else {
                // Here the text is not trimmed and each space becomes %20, so "star wars" is
                // stored as "star%20wars".
                activity.searchQuery = text.getText()
                        .toString().replaceAll(" ", "%20");
                activity.searchFilter = null;
                ChannelCategory category = activity.movieAdapter.category;
                // The cached list is emptied under its own lock. init then reuses the same object
                // for the current category, which is marked selected and queued.
                synchronized (activity.cachedMovies) {
                    activity.cachedMovies.clearPrograms();
                }

                activity.cachedMovies.init(category.id, category.name, category.alias);
                ProgramCategory pcatRef = activity.cachedMovies;
                pcatRef.selected = true;
                activity.enqueueDownload(pcatRef, 0, 0);
            }
        }
    }
}
