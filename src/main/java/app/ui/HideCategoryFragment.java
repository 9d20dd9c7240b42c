/*
 * Builds a screen with a password field and a send button. The layout is chosen like
 * AllSettingsFragment: the HomeActivity.isTvMode check first, then the isTablet resource flag.
 * Clicks on the send button go to a ParentPasswordListener that holds this object and the password
 * field.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class HideCategoryFragment extends androidx.fragment.app.m {
    public boolean isTablet;
    public DisplayMetrics metrics;

    @Override
    public final View C(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Read fresh from R.bool.isTablet on each call to C.
        this.isTablet = this.u().getBoolean(R.bool.isTablet);
        this.metrics = new DisplayMetrics();
        this.h().getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        final UiModeManager uiModeManager = (UiModeManager)this.h().getSystemService(Context.UI_MODE_SERVICE);
        final int densityDpi = this.metrics.densityDpi;
        int layoutId = 0;
        if (HomeActivity.isTvMode(uiModeManager, densityDpi)) {
            layoutId = R.layout.fragment_hide_cat_tv;
        }
        else if (this.isTablet) {
            layoutId = R.layout.fragment_hide_cat;
        }
        else {
            layoutId = R.layout.fragment_hide_cat_mobile;
        }
        final View inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        // If either view is missing from the chosen layout, findViewById gives null and the
        // setOnClickListener call throws. The catch prints the error, and the view is still
        // returned, just without a click handler.
        try {
            final EditText editText = (EditText)inflate.findViewById(R.id.parent_pass_et);
            ((Button)inflate.findViewById(R.id.req_send_button)).setOnClickListener(new ParentPasswordListener(this, editText));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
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
