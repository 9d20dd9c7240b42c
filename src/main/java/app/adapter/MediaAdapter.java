package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.model.ChannelItem;
import app.ui.ChannelCache;

/**
 * Channel rows of the phone live screen: number, name and the favourite mark, which is matched by
 * name against ChannelCache.recentNames as in ChannelAdapter.
 */
public final class MediaAdapter extends ArrayAdapter<ChannelItem> {
    public final Activity activity;

    public MediaAdapter(Activity activity, Vector<ChannelItem> items) {
        super(activity, R.layout.text_item7, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.text_item7, parent, false);
        }
        ChannelItem item = getItem(position);
        ((TextView) view.findViewById(R.id.chan_number)).setText(item.number);
        ((TextView) view.findViewById(R.id.chan_name)).setText(item.name);
        view.findViewById(R.id.fav_icon).setVisibility(ChannelCache.recentNames.contains(item.name) ? View.VISIBLE : View.GONE);
        return view;
    }
}
