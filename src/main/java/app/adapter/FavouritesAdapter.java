/*
 * Binds stored series to grid cells, with HistoryAdapter inheriting it unchanged. getView reuses a
 * recycled cell or inflates category_text_item93, then sets the title and a formatted added date,
 * starts the logo load, and shows the star only when ContentCache.channelNamesList holds the
 * item's id.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;
import com.selvato.worlditv.TvSeriesNewGridActivity;

import java.util.Vector;

import app.ui.ContentCache;
import app.ui.MovieItem;
import images.ImageLoader;
import images.ImageRequest;

/**
 * Grid cells of the series kept on the device (favourites, and through HistoryAdapter the
 * history): the same cell as the category grid, with the star for the ids in
 * ContentCache.channelNamesList.
 */
public class FavouritesAdapter extends ArrayAdapter<MovieItem> {
    public final TvSeriesNewGridActivity activity;

    public FavouritesAdapter(TvSeriesNewGridActivity activity, Vector<MovieItem> items) {
        super(activity, R.layout.category_text_item93, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.category_text_item93, parent, false);
        }
        // An added value equal to the string "null" shows "January 1970" and is not parsed; any
        // other value is normalized by the activity's dateParser, then formatted.
        MovieItem item = getItem(position);
        ((TextView) view.findViewById(R.id.label)).setText(item.name);
        ((TextView) view.findViewById(R.id.pub_date)).setText("null".equals(item.added) ? "January 1970"
                : TvSeriesNewGridActivity.formatDate(activity, activity.dateParser.normalizeDate(item.added)));
        // Any failure while building or starting the image request is only logged, so the cell
        // still gets its star state and is returned.
        try {
            ImageRequest request = ImageLoader.with(activity).load(item.logoUrl);
            request.placeholder(R.drawable.placeholderblue1);
            request.error(R.drawable.placeholderblue1);
            request.into((ImageView) view.findViewById(R.id.movie_logo), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.fav_icon).setVisibility(ContentCache.channelNamesList.contains(item.id) ? View.VISIBLE : View.GONE);
        return view;
    }
}
