/*
 * Binds Channel2 rows for movies: the title, the rating text, a poster loaded through ImageLoader
 * and a favourite marker. Rows are recycled through a MovieViewHolder stored in the view tag. The
 * caller's layout must hold the label, movie_logo, rating and fav_icon ids. Favourites are read
 * from the static ChannelCache.otherNames list and matched on the item's id, while the
 * FavouriteDatabase opened here is only checked for null.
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

import app.db.FavouriteDatabase;
import app.image.ImageLoader;
import app.image.ImageRequestHolder;
import app.model.Channel2;
import app.ui.ChannelCache;

public final class MovieAdapter extends ArrayAdapter<Channel2> {
    public static final class MovieViewHolder {
        public ImageView favIcon;
        public ImageView logoView;
        public TextView ratingView;
        public TextView titleView;
    }

    public Context context;
    public FavouriteDatabase favorites;
    public int layoutId;
    public Vector<Channel2> items;

    public MovieAdapter(Context context, int i, Vector<Channel2> vector) {
        super(context, i, vector);
        new Vector<>();
        this.layoutId = i;
        this.context = context;
        this.items = vector;
        // Each adapter opens its own FavouriteDatabase instance from the given context.
        this.favorites = new FavouriteDatabase(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MovieViewHolder movieViewHolder;
        if (view == null) {
            // Casting the context to Activity means the adapter must be built with an Activity, or
            // the first bind throws ClassCastException.
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, viewGroup, false);
            movieViewHolder = new MovieViewHolder();
            movieViewHolder.titleView = (TextView) view.findViewById(R.id.label);
            movieViewHolder.logoView = (ImageView) view.findViewById(R.id.movie_logo);
            movieViewHolder.ratingView = (TextView) view.findViewById(R.id.rating);
            movieViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            view.setTag(movieViewHolder);
        } else {
            movieViewHolder = (MovieViewHolder) view.getTag();
        }
        Channel2 channel2 = this.items.get(i);
        movieViewHolder.titleView.setText(channel2.name);
        // Null, empty and the literal text "null" all show "n/a"; any other string, for example
        // "7.4", is shown as is. The null test comes first so that equals and isEmpty never run on
        // null.
        if (channel2.rating == null || channel2.rating.equals("null") || channel2.rating.isEmpty()) {
            movieViewHolder.ratingView.setText("n/a");
        } else {
            movieViewHolder.ratingView.setText(channel2.rating);
        }
        try {
            ImageRequestHolder imageRequestHolder = null;
            // A null or empty URL goes straight to the placeholderblue1 drawable. Otherwise that
            // drawable serves as both the placeholder and the error image, and noFade is set true
            // before into is called.
            if (channel2.logoUrl == null || channel2.logoUrl.isEmpty()) {
                imageRequestHolder = ImageLoader.get(this.context).loadResource(R.drawable.placeholderblue1);
            } else {
                imageRequestHolder = ImageLoader.get(this.context).loadUrl(channel2.logoUrl);
                imageRequestHolder.noFade = true;
                imageRequestHolder.placeholder(R.drawable.placeholderblue1);
                imageRequestHolder.error(R.drawable.placeholderblue1);
            }
            imageRequestHolder.into(movieViewHolder.logoView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The marker shows only when otherNames holds this item's id. A null database, a null list
        // or an empty list hides it with GONE (8). The short-circuit order keeps contains from
        // running on a null list.
        if (this.favorites == null || ChannelCache.otherNames == null || ChannelCache.otherNames.isEmpty() || !ChannelCache.otherNames.contains(channel2.id)) {
            movieViewHolder.favIcon.setVisibility(8);
        } else {
            movieViewHolder.favIcon.setVisibility(0);
        }
        return view;
    }
}
