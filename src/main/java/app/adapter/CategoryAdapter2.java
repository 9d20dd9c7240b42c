package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvato.worlditv.R;

import java.util.Vector;

import app.db.CategoryDatabase2;
import app.ui.AppConfig;

/**
 * Rows of the hide-category lists. A category is hidden when AppConfig.loginPassword2 + its name
 * is in the table of its kind ("live" catptable, "vod" movieptable, "series" seriesptable). A row
 * with cat_checkbox (HideCatActivity) shows it unchecked; the lock row (HideMobileCatActivity) shows
 * lock_pic with the description "lockit", else allow_pic and "allowit".
 */
public final class CategoryAdapter2 extends ArrayAdapter<String> {
    public final int layout;
    public final String table;

    public CategoryAdapter2(Context context, int layout, Vector<String> categories, String kind) {
        super(context, layout, categories);
        this.layout = layout;
        this.table = kind.equals("live") ? "catptable" : kind.equals("vod") ? "movieptable" : "seriesptable";
    }

    public CategoryAdapter2(Context context, Vector<String> categories, String kind) {
        this(context, R.layout.category_lock_item, categories, kind);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view != null ? view : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        String name = getItem(position);
        boolean hidden = new CategoryDatabase2(getContext()).getCategories(table).contains(AppConfig.loginPassword2 + name);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.cat_checkbox);
        if (checkBox != null) {
            checkBox.setText(name);
            checkBox.setChecked(!hidden);
        } else {
            ((TextView) row.findViewById(R.id.cat_name)).setText(name);
            ImageView icon = (ImageView) row.findViewById(R.id.cat_img);
            icon.setBackgroundResource(hidden ? R.drawable.lock_pic : R.drawable.allow_pic);
            icon.setContentDescription(hidden ? "lockit" : "allowit");
        }
        return row;
    }
}
