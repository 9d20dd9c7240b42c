/*
 * Binds ChannelItem rows for a channel list: the name, the number, a logo loaded through
 * ImageLoader and a favourite marker. The caller picks the layout id, but every layout used must
 * contain the chan_logo, chan_name, chan_number and fav_icon ids. The favourite marker reads the
 * static ChannelCache.recentNames list rather than querying the database the adapter opens.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.db.FavouriteDatabase;
import app.image.ImageLoader;
import app.image.ImageRequestHolder;
import app.model.ChannelItem;
import app.ui.ChannelCache;

public class ChannelAdapter extends ArrayAdapter<ChannelItem> {
    public static final class ChannelViewHolder {
        public ImageView favIcon;
        public ImageView logoView;
        public TextView nameView;
        public TextView numberView;
    }

    public Context context;
    public Vector<ChannelItem> channels;
    public int layoutId;
    /**
     * This field is static, so each new ChannelAdapter replaces the instance seen by all the
     * others. getView only checks it for null.
     */
    public static FavouriteDatabase favorites;

    public ChannelAdapter(Context context, int i, Vector<ChannelItem> vector) {
        super(context, i, vector);
        new Vector<>();
        this.layoutId = i;
        this.context = context;
        this.channels = vector;
        favorites = new FavouriteDatabase(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelViewHolder channelViewHolder;
        if (view == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity context or the first bind throws ClassCastException.
            view = ((Activity) context).getLayoutInflater().inflate(this.layoutId, viewGroup, false);
            channelViewHolder = new ChannelViewHolder();
            channelViewHolder.logoView = (ImageView) view.findViewById(R.id.chan_logo);
            channelViewHolder.nameView = (TextView) view.findViewById(R.id.chan_name);
            channelViewHolder.numberView = (TextView) view.findViewById(R.id.chan_number);
            TextView textView = (TextView) view.findViewById(R.id.chan_epg);
            ImageView imageView = (ImageView) view.findViewById(R.id.timeshift_clock);
            channelViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.ch_progressBar);
            view.setTag(channelViewHolder);
        } else {
            channelViewHolder = (ChannelViewHolder) view.getTag();
        }
        ChannelItem channelItem = channels.get(i);
        channelViewHolder.nameView.setText(channelItem.name);
        // Concatenating with an empty string turns the number into text. Passing the int straight
        // to setText would treat it as a string resource id.
        channelViewHolder.numberView.setText("" + channelItem.number);
        // An empty logoUrl loads the placefinal2 drawable. Otherwise the URL is loaded, with that
        // drawable as the placeholder. A null logoUrl throws here and is caught, which leaves the
        // logo untouched, possibly showing a recycled row's old image.
        try {
            ImageRequestHolder holder = null;
            if (channelItem.logoUrl.isEmpty()) {
                holder = ImageLoader.get(context).loadResource(R.drawable.placefinal2);
            } else {
                holder = ImageLoader.get(context).loadUrl(channelItem.logoUrl);
                holder.placeholder(R.drawable.placefinal2);
            }
            holder.into(channelViewHolder.logoView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The marker shows only when recentNames contains this channel's exact name. A null or
        // empty list hides it, and GONE frees its space.
        if (favorites != null && ChannelCache.recentNames != null && !ChannelCache.recentNames.isEmpty() && ChannelCache.recentNames.contains(channelItem.name)) {
            channelViewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            channelViewHolder.favIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
