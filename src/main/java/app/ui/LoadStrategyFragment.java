/*
 * Shows two checkboxes that pick a loading strategy, stored as LOAD_STRATEGY_SHARED_PREF_YES or
 * LOAD_STRATEGY_SHARED_PREF_NO under LOAD_STRATEGY_SHARED_PREF_KEY in the
 * LOAD_STRATEGY_SHARED_PREF_FILE preferences. C inflates a TV, tablet or mobile layout, ticks the
 * box that matches the stored value and attaches the listeners. Each listener saves its own value,
 * shows a restart toast and unticks the other box.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class LoadStrategyFragment extends androidx.fragment.app.m {
    public boolean isTablet;
    public DisplayMetrics metrics;

    @Override
    public final void B(Bundle bundle) {
        super.B(bundle);
        if (this.j != null) {
            this.j.getString("param1");
            this.j.getString("param2");
        }
    }

    @Override
    public final View C(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.isTablet = u().getBoolean(R.bool.isTablet);
        this.metrics = new DisplayMetrics();
        h().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        // TV mode is checked first, so a tablet in TV mode still gets
        // fragment_loading_strategy_tv; isTablet only chooses between the tablet and mobile
        // layouts.
        View inflate = layoutInflater.inflate(HomeActivity.isTvMode((UiModeManager) h().getSystemService("uimode"), this.metrics.densityDpi) ? R.layout.fragment_loading_strategy_tv : this.isTablet ? R.layout.fragment_loading_strategy : R.layout.fragment_loading_strategy_mobile, viewGroup, false);
        // If a checkbox id is missing from the chosen layout, the catch prints the error and the
        // view is returned without listeners.
        try {
            final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.p1_checkbox);
            final CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.p2_checkbox);
            // With no stored value, the default "" matches neither constant, so both boxes start
            // unticked; any unknown value does the same.
            String string = h().getSharedPreferences("LOAD_STRATEGY_SHARED_PREF_FILE", 0).getString("LOAD_STRATEGY_SHARED_PREF_KEY", "");
            if (string.equals("LOAD_STRATEGY_SHARED_PREF_YES")) {
                checkBox.setChecked(true);
            }
            if (string.equals("LOAD_STRATEGY_SHARED_PREF_NO")) {
                checkBox2.setChecked(true);
            }
            // YES is saved on every click, even one that unticks this box, so this screen never
            // writes an empty value back.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SharedPreferences.Editor edit = LoadStrategyFragment.this.h().getSharedPreferences("LOAD_STRATEGY_SHARED_PREF_FILE", 0).edit();
                    edit.putString("LOAD_STRATEGY_SHARED_PREF_KEY", "LOAD_STRATEGY_SHARED_PREF_YES");
                    edit.commit();
                    Toast.makeText(LoadStrategyFragment.this.h(), "Please restart your application to apply changes.", 0).show();
                    // Only the other box is unticked, so at most one box stays ticked, though both
                    // can end up unticked.
                    if (checkBox2.isChecked()) {
                        checkBox2.setChecked(false);
                    }
                }
            });
            checkBox2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SharedPreferences.Editor edit = LoadStrategyFragment.this.h().getSharedPreferences("LOAD_STRATEGY_SHARED_PREF_FILE", 0).edit();
                    edit.putString("LOAD_STRATEGY_SHARED_PREF_KEY", "LOAD_STRATEGY_SHARED_PREF_NO");
                    edit.commit();
                    Toast.makeText(LoadStrategyFragment.this.h(), "Please restart your application to apply changes.", 0).show();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }
}
