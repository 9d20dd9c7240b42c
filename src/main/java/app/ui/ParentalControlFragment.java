/*
 * Shows a parental password form in one of three layouts and wires its send button to
 * ParentPasswordClickListener with the parent_pass_et and new_pass_et fields. The TV layout is
 * used when HomeActivity.isTvMode accepts the UI mode manager and screen density. Otherwise the
 * R.bool.isTablet resource picks the tablet or the mobile layout.
 */
package app.ui;

import android.app.UiModeManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class ParentalControlFragment extends androidx.fragment.app.m {
    public DisplayMetrics displayMetrics;
    public boolean isTablet;
    @Override
    public final void B(Bundle bundle) {
        super.B(bundle);
        if (this.j != null) {
            BaseBundle baseBundle = this.j;
            baseBundle.getString("param1");
            BaseBundle baseBundle2 = this.j;
            baseBundle2.getString("param2");
        }
    }

    @Override
    public final View C(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.isTablet = u().getBoolean(R.bool.isTablet);
        this.displayMetrics = new DisplayMetrics();
        // Fills displayMetrics from the default display, which supplies the densityDpi used for
        // the layout choice.
        h().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        View inflate = layoutInflater.inflate(HomeActivity.isTvMode((UiModeManager) h().getSystemService("uimode"), this.displayMetrics.densityDpi) ? R.layout.fragment_parental_control_tv : this.isTablet ? R.layout.fragment_parental_control : R.layout.fragment_parental_control_mobile, viewGroup, false);
        // A missing view is printed, not thrown, so the layout is still returned, though without a
        // working button.
        try {
            EditText editText = inflate.findViewById(R.id.parent_pass_et);
            EditText editText2 = inflate.findViewById(R.id.new_pass_et);
            ((Button) inflate.findViewById(R.id.req_send_button)).setOnClickListener(new ParentPasswordClickListener(this, editText, editText2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    public ParentalControlFragment() {
    }

    @Override
    public final void F() {
        this.G = true;
    }
}
