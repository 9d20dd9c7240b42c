package app.adapter;

import com.selvato.worlditv.TvSeriesNewGridActivity;

import java.util.Vector;

import app.ui.MovieItem;

/** The history cells of the series grid: the same cells as the favourites. */
public final class HistoryAdapter extends FavouritesAdapter {
    public HistoryAdapter(TvSeriesNewGridActivity activity, Vector<MovieItem> items) {
        super(activity, items);
    }
}
