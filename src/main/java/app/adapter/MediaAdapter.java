package app.adapter;

import android.app.Activity;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.model.ChannelItem;

/**
 * Channel rows of the phone live screen: the ChannelAdapter rows in the phone row layout.
 */
public final class MediaAdapter extends ChannelAdapter {

    public MediaAdapter(Activity activity, Vector<ChannelItem> items) {
        super(activity, R.layout.text_item7, items);
    }
}
