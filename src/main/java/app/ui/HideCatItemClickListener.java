/*
 * Toggles a category's hidden state when its row is tapped. A checked box means the category is
 * shown, so tapping it unchecks the box and stores the category key in catptable. Tapping an
 * unchecked box rechecks it and deletes that key.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import app.db.CategoryDatabase2;

import com.selvato.worlditv.HideCatActivity;
import com.selvato.worlditv.R;

public final class HideCatItemClickListener
        implements AdapterView.OnItemClickListener {

    public final HideCatActivity activity;
    public final CategoryDatabase2 categoryStore;

    public HideCatItemClickListener(HideCatActivity activity,
                             CategoryDatabase2 categoryStore) {
        this.activity = activity;
        this.categoryStore = categoryStore;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {

        try {
            // If the row has no cat_checkbox view, cb1 is null; the resulting exception is only
            // printed and the store is left unchanged.
            CheckBox cb1 = view.findViewById(R.id.cat_checkbox);
            if (cb1.isChecked()) {
                Toast.makeText(activity, cb1.getText().toString() + " category is blocked.", Toast.LENGTH_SHORT).show();
                cb1.setChecked(false);

                // Hiding any single category also unchecks the activity's tvCheckBox, while
                // unhiding one leaves it alone.
                activity.tvCheckBox.setChecked(false);

                // The key is loginPassword2 plus label, so "S" and "News" give "SNews". Unblocking
                // deletes that same key.
                categoryStore.insertCategory(AppConfig.loginPassword2+ cb1.getText().toString(), "catptable");
            } else {
                Toast.makeText(activity, cb1.getText().toString() + " category is unblocked.", Toast.LENGTH_SHORT).show();
                cb1.setChecked(true);
                categoryStore.deleteCategory(AppConfig.loginPassword2+ cb1.getText().toString(), "catptable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
