/*
 * Binds Movie items to grid cells of a caller-chosen layout, reusing MovieAdapter.MovieViewHolder
 * so that a recycled cell skips its findViewById lookups. getView reads the movie from its own
 * items vector, writes the title and rating, loads the logo or a placeholder, and shows the star
 * when ChannelCache.searchNames holds the movie id.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.image.ImageLoader;
import app.image.ImageRequestHolder;
import app.model.Movie;
import app.ui.ChannelCache;

/**
 * Grid adapter for Movie items, as MovieAdapter is for series: title, rating, logo and the
 * favourite mark, which follows the ids the screens keep in ChannelCache.searchNames.
 */
public final class MovieListAdapter extends ArrayAdapter<Movie> {
    public Context context;
    public int layoutId;
    public Vector<Movie> items;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public MovieListAdapter(Context context, int i, Vector<Movie> vector) {
        super(context, i, vector);
        this.layoutId = i;
        this.context = context;
        this.items = vector;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MovieAdapter.MovieViewHolder holder;
        if (view == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, viewGroup, false);
            holder = new MovieAdapter.MovieViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.label);
            holder.logoView = (ImageView) view.findViewById(R.id.movie_logo);
            holder.ratingView = (TextView) view.findViewById(R.id.rating);
            holder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            // Kept as the view's tag so that, when the list hands this view back, the else branch
            // recovers the looked-up views without searching again.
            view.setTag(holder);
        } else {
            holder = (MovieAdapter.MovieViewHolder) view.getTag();
        }
        Movie movie = this.items.get(i);
        holder.titleView.setText(movie.name);
        // A null, empty or literal "null" rating shows "n/a"; a rating such as "7.5" is shown as
        // it is.
        if (movie.rating == null || movie.rating.equals("null") || movie.rating.isEmpty()) {
            holder.ratingView.setText("n/a");
        } else {
            holder.ratingView.setText(movie.rating);
        }
        try {
            ImageRequestHolder request;
            // With no logo URL the placeholder is loaded directly; otherwise the URL load has
            // fading turned off and shows the same placeholder while loading and on error.
            if (movie.logoUrl == null || movie.logoUrl.isEmpty()) {
                request = ImageLoader.get(this.context).loadResource(R.drawable.placeholderblue1);
            } else {
                request = ImageLoader.get(this.context).loadUrl(movie.logoUrl);
                request.noFade = true;
                request.placeholder(R.drawable.placeholderblue1);
                request.error(R.drawable.placeholderblue1);
            }
            request.into(holder.logoView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.favIcon.setVisibility(ChannelCache.searchNames.contains(movie.id) ? View.VISIBLE : View.GONE);
        return view;
    }
}
