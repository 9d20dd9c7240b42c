/*
 * Offers two checkboxes that store the chosen model, "mag250" or "mag254", under the key
 * stbmodelis in the private Preferences store. The saved value checks the matching box when the
 * view is built. Each click writes its own model and clears the other box, so the pair acts like a
 * radio group.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvato.worlditv.R;

public class StbModelFragment extends androidx.fragment.app.m {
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
        View inflate = layoutInflater.inflate(R.layout.fragment_stb_model, viewGroup, false);
        try {
            CheckBox checkBox = inflate.findViewById(R.id.p1_checkbox);
            CheckBox checkBox2 = inflate.findViewById(R.id.p2_checkbox);
            // An empty or unrecognised stored value leaves both boxes unchecked.
            String string = h().getSharedPreferences("Preferences", 0).getString("stbmodelis", "");
            if (string.equals("mag250")) {
                checkBox.setChecked(true);
            }
            if (string.equals("mag254")) {
                checkBox2.setChecked(true);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // commit writes synchronously. The click stores "mag250" even when it has just
                    // unchecked this box, so the stored value can name a model while no box is
                    // checked.
                    SharedPreferences.Editor edit = StbModelFragment.this.h().getSharedPreferences("Preferences", 0).edit();
                    edit.putString("stbmodelis", "mag250");
                    edit.commit();
                    if (checkBox2.isChecked()) {
                        checkBox2.setChecked(false);
                    }
                }
            });
            checkBox2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SharedPreferences.Editor edit = StbModelFragment.this.h().getSharedPreferences("Preferences", 0).edit();
                    edit.putString("stbmodelis", "mag254");
                    edit.commit();
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during setup is printed, and the inflated view is still returned.
            e.printStackTrace();
        }
        return inflate;
    }

    public StbModelFragment() {
    }

    @Override
    public final void F() {
        this.G = true;
    }
}
