/*
 * Renders category rows in four forms chosen by mode. Mode 1 shows ProgramCategory names, mode 2
 * shows MediaItem names with a censored lock, mode 0 shows plain strings, and any other mode shows
 * plain strings with a ContentCache.channelIds lock. The Vector's item type must match the mode,
 * because each case casts to a different class. Each call inflates a new row and does not reuse
 * the offered view. The constructors only affect the layout that ArrayAdapter registers.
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
import app.ui.MediaItem;
import app.ui.ProgramCategory;

public final class TextItemAdapter extends ArrayAdapter {
    public final int mode;

    public TextItemAdapter(Context context, Vector vector, int i) {
        // Mode 3 registers text_item21, which the default case also inflates. Every other mode
        // registers text_item3, though getView uses category_text_item23 for modes 1 and 2.
        super(context, i == 3 ? R.layout.text_item21 : R.layout.text_item3, vector);
        this.mode = i;
        this.context = context;
        this.items = vector;
    }

    // Registers the adapter with the category_text_item23 layout regardless of mode
    public TextItemAdapter(Context context, Vector vector, int i, android.support.v4.media.a_2 variant) {
        super(context, R.layout.category_text_item23, vector);
        this.mode = i;
        this.context = context;
        this.items = vector;
    }

    public Context context;
    public Vector items;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        switch (mode) {
            case 1: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                // Mode 1 expects ProgramCategory items and shows only their name, with no lock
                // lookup.
                v = layoutInflater.inflate(R.layout.category_text_item23, viewGroup, false);
                TextView textView = (TextView) v.findViewById(R.id.label);
                textView.setText((((ProgramCategory) this.items.get(i)).name));
                break;
            }

            case 2: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                v = layoutInflater.inflate(R.layout.category_text_item23, viewGroup, false);
                TextView textView = (TextView) v.findViewById(R.id.label);
                ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);
                // Mode 2 expects MediaItem items; the item is fetched and cast once for the name
                // and again for censored.
                textView.setText((((MediaItem) this.items.get(i)).name));
                // censored == 0 hides the lock (8 is GONE), and any other value shows it.
                if (((MediaItem) this.items.get(i)).censored == 0) {
                    imageView.setVisibility(8);
                } else {
                    imageView.setVisibility(0);
                }

                break;

            }
            default: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate = layoutInflater.inflate(R.layout.text_item21, viewGroup, false);
                v = inflate;
                TextView textView = (TextView) inflate.findViewById(R.id.cat_name);
                ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);
                // In the default case each item must be a String, because the same object is both
                // the label and the channelIds key.
                textView.setText((CharSequence) this.items.get(i));

                // Lock icon for categories with a non-zero lock entry
                try {
                    // A missing key and a stored 0 both hide the lock with GONE (8), while an
                    // entry of 2, say, shows it. If channelIds is null, the NullPointerException
                    // is caught and the icon keeps the layout's visibility.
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
            // Mode 0 shows the string in text_item3 with no lock lookup.
            case 0: {
                LayoutInflater layoutInflater2 = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate2 = layoutInflater2.inflate(R.layout.text_item3, viewGroup, false);
                v = inflate2;
                ((TextView) inflate2.findViewById(R.id.cat_name)).setText((CharSequence) this.items.get(i));
                break;
            }
        }
        return v;
    }
}
