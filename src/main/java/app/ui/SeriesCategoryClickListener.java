/*
 * Switches a series category between blocked and shown when its row is clicked. It updates the
 * row's checkbox, the seriesptable table and the activity's seriesCheckBox.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selvato.worlditv.HideCatActivity;
import com.selvato.worlditv.R;

import app.db.CategoryDatabase2;

/**
 * ListView item click: toggles HideCatActivity series category visibility checkbox.
 */
public final class SeriesCategoryClickListener implements AdapterView.OnItemClickListener {

    private final HideCatActivity activity;
    private final CategoryDatabase2 presenter;

    public SeriesCategoryClickListener(HideCatActivity activity, CategoryDatabase2 presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cat_checkbox);
            // The box's state before the click picks the branch. A checked box is unchecked,
            // seriesCheckBox is unchecked as well, and the key is inserted, marking the category
            // blocked. An unchecked box is checked again and its key deleted. This listener never
            // sets seriesCheckBox back to checked.
            if (checkBox.isChecked()) {
                Toast.makeText(activity, checkBox.getText().toString() + " category is blocked.", 0).show();
                checkBox.setChecked(false);
                activity.seriesCheckBox.setChecked(false);
                // The key is AppConfig.loginPassword2 followed by the checkbox text, so the same name
                // under another server is a separate entry.
                presenter.insertCategory(AppConfig.loginPassword2 + checkBox.getText().toString(), "seriesptable");
            } else {
                Toast.makeText(activity, checkBox.getText().toString() + " category is unblocked.", 0).show();
                checkBox.setChecked(true);
                presenter.deleteCategory(AppConfig.loginPassword2 + checkBox.getText().toString(), "seriesptable");
            }
        } catch (Exception e) {
            // Errors, including a row that lacks cat_checkbox, are printed, and the click
            // otherwise has no effect.
            e.printStackTrace();
        }
    }
}
