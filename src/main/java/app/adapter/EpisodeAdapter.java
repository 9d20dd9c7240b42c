/*
 * Fills the rows of the seasons dialog: getView inflates series_season_item only when the list
 * offers no recycled row, then writes the entry's name into season_number, so a reused row only
 * gets new text.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.ui.VodEntry;

/** The rows of the seasons dialog of the series screens: each entry's name. */
public final class EpisodeAdapter extends ArrayAdapter<VodEntry> {
    public final Activity activity;

    /**
     * The activity supplies the layout inflater that getView uses for new rows.
     */
    public EpisodeAdapter(Activity activity, Vector<VodEntry> entries) {
        super(activity, R.layout.series_season_item, entries);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.series_season_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.season_number)).setText(getItem(position).name);
        return view;
    }
}
