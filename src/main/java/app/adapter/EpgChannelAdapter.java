/*
 * Binds Channel rows for the EPG channel list in the fixed text_item8 layout. Each row shows a
 * "number name" label, a logo via ImageLoader and a clock icon driven by the archive value. Rows
 * are recycled through an EpgViewHolder kept in the view tag. The context must be an Activity
 * because its inflater is used.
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
import app.ui.Channel;

public final class EpgChannelAdapter extends ArrayAdapter<Channel> {
    public static final class EpgViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public ImageView timeshiftIcon;
    }

    public Context context;
    public Vector<Channel> items;
    public int layoutId;

    public EpgChannelAdapter(Context context, Vector<Channel> vector) {
        super(context, R.layout.text_item8, vector);
        new Vector<>();
        // This matches the layout given to ArrayAdapter, so getView inflates the same row the
        // superclass registers.
        this.layoutId = R.layout.text_item8;
        this.context = context;
        this.items = vector;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EpgViewHolder epgViewHolder;
        if (view == null) {
            // The cast to Activity throws ClassCastException on the first bind if the adapter was
            // built with any other kind of Context.
            view = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, viewGroup, false);
            epgViewHolder = new EpgViewHolder();
            epgViewHolder.logoView = (ImageView) view.findViewById(R.id.chan_logo);
            epgViewHolder.nameView = (TextView) view.findViewById(R.id.chan_name);
            epgViewHolder.timeshiftIcon = (ImageView) view.findViewById(R.id.timeshift_clock);
            view.setTag(epgViewHolder);
        } else {
            epgViewHolder = (EpgViewHolder) view.getTag();
        }
        Channel channel = this.items.get(i);
        TextView textView = epgViewHolder.nameView;
        StringBuilder stringBuilder = new StringBuilder();
        // The label is the number, a space, then the name. For example, channel 12 named News
        // reads "12 News".
        stringBuilder.append(channel.number);
        stringBuilder.append(" ");
        stringBuilder.append(channel.name);
        textView.setText(stringBuilder.toString());
        // archive is a string and must be non-null, since this check sits outside the try. Only
        // "0" hides the clock, and any other value, even empty, shows it.
        if (!channel.archive.equals("0")) {
            epgViewHolder.timeshiftIcon.setVisibility(View.VISIBLE);
        } else {
            epgViewHolder.timeshiftIcon.setVisibility(View.GONE);
        }
        // Logo loading is wrapped so that a failure, such as a null logoUrl, is printed and the
        // row's current image stays in place. An empty URL loads the placefinal2 drawable;
        // otherwise that drawable is the placeholder while the URL loads.
        try {
            ImageRequestHolder d = null;
            if (channel.logoUrl.isEmpty()) {
                d = ImageLoader.get(this.context).loadResource(R.drawable.placefinal2);
            } else {
                d = ImageLoader.get(this.context).loadUrl(channel.logoUrl);
                d.placeholder(R.drawable.placefinal2);
            }
            d.into(epgViewHolder.logoView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel.archive.equals("0")) {
        }
        return view;
    }
}
