/*
 * Builds a screen whose one button sends the system Settings intent. C picks one of three layouts:
 * the TV layout when HomeActivity.isTvMode accepts the UiModeManager and screen density, otherwise
 * the tablet or mobile layout according to the isTablet resource flag.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class AllSettingsFragment extends androidx.fragment.app.m {
    /**
     * Set from R.bool.isTablet on each call to C.
     */
    public boolean isTablet;
    /**
     * Filled from the default display on each call to C; only densityDpi is read from it.
     */
    public DisplayMetrics metrics;

    // This method is called to initialize the fragment's view.
    @Override
    public final View C(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.isTablet = this.u().getBoolean(R.bool.isTablet);
        this.metrics = new DisplayMetrics();
        this.h().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        final UiModeManager uiModeManager = (UiModeManager)this.h().getSystemService(Context.UI_MODE_SERVICE);
        final int densityDpi = this.metrics.densityDpi;
        int layoutId = 0;
        // The TV check is tested before the tablet flag, so a tablet that passes it gets the TV
        // layout.
        if (HomeActivity.isTvMode(uiModeManager, densityDpi)) {
            layoutId = R.layout.fragment_all_settings_tv;
        }
        else if (this.isTablet) {
            layoutId = R.layout.fragment_all_settings;
        }
        else {
            layoutId = R.layout.fragment_all_settings_mobile;
        }
        // All three layouts must contain open_all_settings_btn; otherwise findViewById gives null
        // and the setOnClickListener call throws.
        final View inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        ((Button)inflate.findViewById(R.id.open_all_settings_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Hands an intent with the standard android.settings.SETTINGS action to c0,
                // together with 0.
                AllSettingsFragment.this.c0(new Intent("android.settings.SETTINGS"), 0);
            }
        });
        return inflate;
    }

    @Override
    public final void F() {
        this.G = true;
    }

    @Override
    public final void B(final Bundle bundle) {
        super.B(bundle);
        if (this.j != null) {
            this.j.getString("param1");
            this.j.getString("param2");
        }
    }
}
