/*
 * Toggles whether a category is blocked when its row is tapped in HideMobileCatActivity. The row's
 * cat_img content description holds the state: "allowit" means unblocked, any other value means
 * blocked. Blocking inserts the key into CategoryDatabase2 and shows lock_pic; unblocking deletes
 * it and shows allow_pic.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.CategoryDatabase2;

import com.selvato.worlditv.HideMobileCatActivity;
import com.selvato.worlditv.R;

public final class CategoryLockClickListener implements AdapterView.OnItemClickListener {
    public final HideMobileCatActivity activity;
    public final CategoryDatabase2 catalog;

    public CategoryLockClickListener(HideMobileCatActivity hideMobileCatActivity, CategoryDatabase2 categoryDatabase2) {
        this.activity = hideMobileCatActivity;
        this.catalog = categoryDatabase2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            ImageView imageView = (ImageView) view.findViewById(R.id.cat_img);
            TextView textView = (TextView) view.findViewById(R.id.cat_name);
            // str becomes the new content description. A row marked "allowit" becomes "lockit",
            // and any other row becomes "allowit". Two taps on an unblocked row therefore insert
            // the key, then delete it.
            String str = "allowit";
            // A row with no content description makes equals throw on null; the catch prints it
            // and the row keeps its image and state.
            if (imageView.getContentDescription().equals(str)) {
                str = "lockit";
                Toast.makeText(this.activity, textView.getText().toString() + " category is blocked.", 0).show();
                // The key is AppConfig.loginPassword2 followed by the category name under seriesptable;
                // deleting must build the same key.
                this.catalog.insertCategory(AppConfig.loginPassword2 + textView.getText().toString(), "seriesptable");
                imageView.setBackgroundResource(R.drawable.lock_pic);
            } else {
                Toast.makeText(this.activity, textView.getText().toString() + " category is unblocked.", 0).show();
                this.catalog.deleteCategory(AppConfig.loginPassword2 + textView.getText().toString(), "seriesptable");
                imageView.setBackgroundResource(R.drawable.allow_pic);
            }
            // The marker is written only after the database call returns, so a failing insert or
            // delete leaves the old image and marker in place.
            imageView.setContentDescription(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
