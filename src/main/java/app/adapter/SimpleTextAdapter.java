/*
 * Lists plain strings in one of three label-only layouts: category_text_item_tv for mode 1,
 * text_item221 for mode 0 and category_text_item20 for any other mode. Each call inflates a new
 * row through the context's inflater service instead of reusing the offered view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

public final class SimpleTextAdapter extends ArrayAdapter {
    public final int mode;

    public Context context;
    public Vector items;

    public SimpleTextAdapter(Context context, Vector vector, int i) {
        // ArrayAdapter gets text_item221 for modes other than 1 and 2. So for a mode such as 3,
        // the registered layout differs from the category_text_item20 row that getView builds.
        super(context, i == 1 ? R.layout.category_text_item_tv : i == 2 ? R.layout.category_text_item20 : R.layout.text_item221, vector);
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
                View inflate = layoutInflater.inflate(R.layout.category_text_item_tv, viewGroup, false);
                v = inflate;
                ((TextView) inflate.findViewById(R.id.label)).setText((CharSequence) this.items.get(i));
                break;
            }

            default: {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate = layoutInflater.inflate(R.layout.category_text_item20, viewGroup, false);
                v = inflate;
                ((TextView) inflate.findViewById(R.id.label)).setText((CharSequence) this.items.get(i));
                break;
            }

            case 0: {
                LayoutInflater layoutInflater2 = (LayoutInflater) this.context.getSystemService("layout_inflater");
                View inflate2 = layoutInflater2.inflate(R.layout.text_item221, viewGroup, false);
                v = inflate2;
                ((TextView) inflate2.findViewById(R.id.cat_name)).setText((CharSequence) this.items.get(i));

                break;
            }
        }

        return v;
    }
}
