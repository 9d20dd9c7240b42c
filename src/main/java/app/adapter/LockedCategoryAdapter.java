/*
 * Lists category names as Strings in one of three layouts chosen by mode. Mode 1 uses
 * category_text_item25, mode 0 uses text_item22 with a lock icon, and any other mode uses
 * category_text_item24. Only mode 0 consults ContentCache.channelIds for the lock; the other two
 * rows carry just a label. A new row is inflated on every call and the offered view is not reused.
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

public final class LockedCategoryAdapter extends ArrayAdapter {
    public final int mode;

    public Context context;
    public Vector items;

    public LockedCategoryAdapter(Context context, Vector vector, int i) {
        // ArrayAdapter gets 25 for mode 1, 24 for mode 2 and text_item22 for anything else. So for
        // a mode above 2 the superclass registers text_item22 while getView inflates
        // category_text_item24.
        super(context, i == 1 ? R.layout.category_text_item25 : i == 2 ? R.layout.category_text_item24 : R.layout.text_item22, vector);
        this.mode = i;
        this.context = context;
        this.items = vector;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;

        switch (mode) {
            case 1: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate = layoutInflater.inflate(R.layout.category_text_item25, viewGroup, false);
                v = inflate;
                ((TextView) inflate.findViewById(R.id.label)).setText((CharSequence) this.items.get(i));
                break;
            }

            // The default case is written before case 0, but switch matching does not depend on
            // order, so mode 0 still reaches its own case below.
            default: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate = layoutInflater.inflate(R.layout.category_text_item24, viewGroup, false);
                v = inflate;
                ((TextView) inflate.findViewById(R.id.label)).setText((CharSequence) this.items.get(i));
                break;
            }

            case 0: {
                LayoutInflater layoutInflater2 = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate2 = layoutInflater2.inflate(R.layout.text_item22, viewGroup, false);
                v = inflate2;
                TextView textView = (TextView) inflate2.findViewById(R.id.cat_name);
                ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);
                textView.setText((CharSequence) this.items.get(i));
                // Lock icon for categories with a non-zero lock entry
                try {
                    // The lock shows only for a non-null, non-zero channelIds entry keyed by the
                    // item string. An entry of 0, or no entry at all, hides it with GONE. A null
                    // map throws inside the try and leaves the layout's own visibility.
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
