/*
 * Lists categories in one of three row styles picked by mode. Modes 1 and 0 show plain strings
 * with the logo hidden, and any other mode shows MediaItem names with a lock icon. Every call
 * inflates a new row from the context's inflater service and does not reuse the offered view. The
 * mode therefore decides both the layout and the item type the Vector must hold.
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

import app.ui.MediaItem;

public final class CategoryAdapter extends ArrayAdapter {
    public final int mode;

    /**
     * ArrayAdapter gets text_item_tv for mode 1, category_text_item21 for mode 2 and text_item20
     * for anything else. getView inflates its own layout per mode, so this choice only reaches the
     * superclass.
     */
    public CategoryAdapter(Context context, Vector vector, int i) {
        super(context, i == 1 ? R.layout.text_item_tv :  i == 2 ? R.layout.category_text_item21 : R.layout.text_item20, vector);

        this.mode = i;
        this.context = context;
        this.items = vector;

    }

    public Context context;
    public Vector items;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        // Modes 1 and 0 expect String items and hide the logo with GONE (8). Every other mode
        // expects MediaItem, so a Vector of the wrong type fails on the cast.
        switch (mode) {
            case 1:{
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            v = layoutInflater.inflate(R.layout.text_item_tv, viewGroup, false);
            TextView textView = (TextView) v.findViewById(R.id.cat_name);
            ImageView imageView = (ImageView) v.findViewById(R.id.cat_logo);
            textView.setText((CharSequence) this.items.get(i));
            imageView.setVisibility(8);
                break;
            }
            default:{
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            v = layoutInflater.inflate(R.layout.category_text_item21, viewGroup, false);
            TextView textView = (TextView) v.findViewById(R.id.label);
            ImageView imageView = (ImageView) v.findViewById(R.id.movie_lock);

            textView.setText((((MediaItem) this.items.get(i)).name));
            // Lock icon only for locked items
            if (((MediaItem) this.items.get(i)).censored == 0){
                imageView.setVisibility(8);
            }else{
                // Any non-zero censored value, such as 1 or -1, reaches this branch and shows the
                // lock.
                imageView.setVisibility(0);
            }

                break;
            }
            // Case 0 is the last case in the switch, so ending without a break still reaches the
            // return with v set.
            case 0:{
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            v = layoutInflater.inflate(R.layout.text_item20, viewGroup, false);
            TextView textView = (TextView) v.findViewById(R.id.cat_name);
            ImageView imageView = (ImageView) v.findViewById(R.id.cat_logo);
            textView.setText((CharSequence) this.items.get(i));
            imageView.setVisibility(8);;
            }

        }

        return v;
    }
}
