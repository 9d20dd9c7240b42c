/*
 * Shows guide entries in a list, each row giving an entry's title and a time range cut from its
 * start and end strings. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

public final class EpgListingAdapter extends ArrayAdapter<EpgEntry> {
    /**
     * Scratch text rebuilt on every getView call, so it only ever holds the range of the last row
     * drawn.
     */
    public String cmd;
    public EpgListingAdapter(Vector<EpgEntry> vector, Context context) {
        super(context, R.layout.epg_listing_row_item, vector);
    }

    public static final class ViewHolder {
        public TextView titleView;
        public TextView dateView;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        EpgEntry item = getItem(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.epg_listing_row_item, viewGroup, false);
            viewHolder.titleView = view.findViewById(R.id.program_name);
            viewHolder.dateView = view.findViewById(R.id.program_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        this.cmd = "";
        // Keeps the text after the first space of start, e.g. "10:00" from "Mon 10:00". When there
        // is no space, or the space is at index 0, that part stays empty. The end string is cut
        // the same way.
        int indexOf = item.start.indexOf(" ");
        if (indexOf > 0) {
            this.cmd = item.start.substring(indexOf + 1);
        }
        cmd = android.support.v4.media.c_2.j(new StringBuilder(), cmd, " - ");
        int indexOf2 = item.end.indexOf(" ");
        if (indexOf2 > 0) {
            cmd = cmd + item.end.substring(indexOf2 + 1);
        }
        viewHolder.titleView.setText(item.title);
        viewHolder.dateView.setText(this.cmd);
        return view;
    }
}
