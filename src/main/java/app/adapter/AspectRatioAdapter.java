/*
 * Shows aspect-ratio choices as a list, one row per AspectRatioItem. Each row has a numbered label
 * and a check icon that marks the chosen entry. Rows are recycled through a holder stored in the
 * view tag, so every bind rewrites both the label and the icon.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.model.AspectRatioItem;

public final class AspectRatioAdapter extends ArrayAdapter<AspectRatioItem> {
    public static final class AspectRatioViewHolder {
        public ImageView checkIcon;
        public TextView titleView;
    }

    /**
     * The Vector goes straight to ArrayAdapter, so getItem and the row count both follow it.
     */
    public AspectRatioAdapter(Vector<AspectRatioItem> vector, Context context) {
        super(context, R.layout.aspect_ratio_layout, vector);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AspectRatioViewHolder aspectRatioViewHolder;
        AspectRatioItem aspectRatioItem = getItem(i);
        // A null view means no recycled row is offered, so a new row is inflated and its holder is
        // attached. Otherwise the holder is taken back from the tag.
        if (view == null) {
            aspectRatioViewHolder = new AspectRatioViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.aspect_ratio_layout, viewGroup, false);
            aspectRatioViewHolder.titleView = (TextView) view.findViewById(R.id.txtTitle);
            aspectRatioViewHolder.checkIcon = (ImageView) view.findViewById(R.id.sel_track_iv);
            view.setTag(aspectRatioViewHolder);
        } else {
            aspectRatioViewHolder = (AspectRatioViewHolder) view.getTag();
        }
        Log.d("AspectRatioAdapter", "getView: " + i);
        // The label is the 1-based position followed by a fixed name picked by mode. For example,
        // position 2 with mode 3 reads "3- Fill The Screen". A mode outside 0 to 4 sets no text,
        // so a recycled row keeps its earlier label.
        if (aspectRatioItem.mode == 0) {
            aspectRatioViewHolder.titleView.setText((i + 1) + "- Fit To Screen");
        } else if (aspectRatioItem.mode == 1) {
            aspectRatioViewHolder.titleView.setText((i + 1) + "- Fixed Width");
        } else if (aspectRatioItem.mode == 2) {
            aspectRatioViewHolder.titleView.setText((i + 1) + "- Fixed Height");
        } else if (aspectRatioItem.mode == 3) {
            aspectRatioViewHolder.titleView.setText((i + 1) + "- Fill The Screen");
        } else if (aspectRatioItem.mode == 4) {
            aspectRatioViewHolder.titleView.setText((i + 1) + "- Zoom The Screen");
        }
        // The check shows only where the item's selectedIndex equals this row's position. 0 is
        // VISIBLE, and 4 is INVISIBLE, which keeps the icon's space so the labels stay aligned.
        if (aspectRatioItem.selectedIndex == i) {
            aspectRatioViewHolder.checkIcon.setVisibility(0);
        } else {
            aspectRatioViewHolder.checkIcon.setVisibility(4);
        }
        return view;
    }
}
