/*
 * Shows audio tracks as a list, one row per AudioTrackItem, with a numbered label and a check icon
 * for the selected track. Rows are recycled through a holder kept in the view tag. Items are read
 * from the same list object that was handed to ArrayAdapter.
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

import java.util.ArrayList;

import app.ui.AudioTrackItem;

public final class AudioTrackAdapter extends ArrayAdapter<AudioTrackItem> {
    public static final class AudioTrackViewHolder {
        public ImageView checkIcon;
        public TextView titleView;
    }

    /**
     * This is the same list object given to ArrayAdapter. getView indexes into it directly, while
     * the row count comes from the superclass, so replacing this field alone would split the two.
     */
    public ArrayList<AudioTrackItem> tracks;

    public AudioTrackAdapter(Context context, ArrayList<AudioTrackItem> arrayList) {
        super(context, R.layout.item_track, arrayList);
        this.tracks = arrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AudioTrackViewHolder audioTrackViewHolder;
        AudioTrackItem channelGroup = this.tracks.get(i);
        if (view == null) {
            audioTrackViewHolder = new AudioTrackViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_track, viewGroup, false);
            audioTrackViewHolder.titleView = (TextView) view.findViewById(R.id.txtTitle);
            audioTrackViewHolder.checkIcon = (ImageView) view.findViewById(R.id.sel_track_iv);
            view.setTag(audioTrackViewHolder);
        } else {
            audioTrackViewHolder = (AudioTrackViewHolder) view.getTag();
        }
        Log.d("AvAdapter", "getView: " + i);
        // Builds "position+1- label". For example, a track labelled English at position 0 shows
        // "1- English".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(i + 1);
        stringBuilder.append("- ");
        stringBuilder.append(channelGroup.label);
        audioTrackViewHolder.titleView.setText(stringBuilder.toString());
        // The check is VISIBLE (0) only when this item's selectedIndex matches the row position.
        // Otherwise it is INVISIBLE (4), which keeps the row layout from shifting.
        if (channelGroup.selectedIndex == i) {
            audioTrackViewHolder.checkIcon.setVisibility(0);
        } else {
            audioTrackViewHolder.checkIcon.setVisibility(4);
        }
        return view;
    }
}
