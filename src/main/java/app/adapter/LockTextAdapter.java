/*
 * Lists category names as plain strings and shows a lock icon when ContentCache.channelIds maps
 * the name to a non-zero value. Mode 0 inflates text_item23 and any other mode inflates
 * text_item33. The layout given to ArrayAdapter is text_item33 only for mode 1. Each call inflates
 * a fresh row and ignores the recycled view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.ui.ContentCache;

public final class LockTextAdapter extends ArrayAdapter {
    public final int mode;

    public Context context;
    public Vector items;

    public LockTextAdapter(Context context, Vector vector, int i) {
        super(context, i == 1 ? R.layout.text_item33 : R.layout.text_item23, vector);
        this.mode = i;
        this.context = context;
        this.items = vector;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        switch (mode) {
            default: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                v = layoutInflater.inflate(R.layout.text_item33, viewGroup, false);
                TextView textView = (TextView) v.findViewById(R.id.cat_name);
                ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);
                // Items must be Strings, because each one is cast to CharSequence for the label
                // and also used as the channelIds key.
                textView.setText((CharSequence) this.items.get(i));
                // Lock icon for categories with a non-zero lock entry
                try {
                    // A missing key or a stored 0 hides the lock with GONE (8), while a name
                    // mapped to 3, say, shows it. If channelIds itself is null, the exception is
                    // caught and the icon keeps the visibility set in the layout.
                    if (ContentCache.channelIds.get(this.items.get(i)) == null || ContentCache.channelIds.get(this.items.get(i)).intValue() == 0) {
                        imageView.setVisibility(8);
                    } else {
                        imageView.setVisibility(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 0: {
                LayoutInflater layoutInflater2 = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate2 = layoutInflater2.inflate(R.layout.text_item23, viewGroup, false);
                v = inflate2;
                TextView textView = (TextView) inflate2.findViewById(R.id.cat_name);
                ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);
                textView.setText((CharSequence) this.items.get(i));
                // Applies the same lock rule as the default branch, but to the text_item23 row.
                try {
                    if (ContentCache.channelIds.get(this.items.get(i)) == null || ContentCache.channelIds.get(this.items.get(i)).intValue() == 0) {
                        imageView.setVisibility(8);
                    } else {
                        imageView.setVisibility(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return v;
    }
}
