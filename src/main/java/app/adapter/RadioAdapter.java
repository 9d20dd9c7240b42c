package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import app.model.ChannelItem;

/**
 * Radio grid cells showing each station's name, in the order of the given vector.
 */
public final class RadioAdapter extends ArrayAdapter<ChannelItem> {
    public RadioAdapter(Vector<ChannelItem> stations, Context context) {
        super(context, android.R.layout.simple_list_item_1, stations);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView cell = (TextView) super.getView(i, view, viewGroup);
        cell.setText(getItem(i).name);
        return cell;
    }
}
