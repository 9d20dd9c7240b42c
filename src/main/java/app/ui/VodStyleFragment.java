/*
 * Lets the user pick grid or list style for VOD screens, saved as the vodstyle string in the
 * vodPreferences file. The view built in C() ticks the checkbox matching the saved value. Each
 * checkbox's click then writes its own style and unticks the other box. The preference file is
 * reopened through h() on every click instead of being held in a field.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvato.worlditv.R;

public class VodStyleFragment extends androidx.fragment.app.m {
    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        if (this.j != null) {
            this.j.getString("param1");
            this.j.getString("param2");
        }
    }

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_screen_options, container, false);
        try {
            CheckBox gridCheckBox = (CheckBox) rootView.findViewById(R.id.grid_checkbox);
            CheckBox listCheckBox = (CheckBox) rootView.findViewById(R.id.list_checkbox);
            // An unset vodstyle reads as the empty string, as does any value other than gridstyle
            // or liststyle, so neither box starts ticked.
            String style = h().getSharedPreferences("vodPreferences", 0).getString("vodstyle", "");
            if (style.equals("gridstyle")) {
                gridCheckBox.setChecked(true);
            }
            if (style.equals("liststyle")) {
                listCheckBox.setChecked(true);
            }
            // The listener is captured at creation, and the preference is written on every click,
            // whatever the box's new checked state.
            gridCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SharedPreferences.Editor editor = VodStyleFragment.this.h().getSharedPreferences("vodPreferences", 0).edit();
                    editor.putString("vodstyle", "gridstyle");
                    editor.commit();
                    if (listCheckBox.isChecked()) {
                        listCheckBox.setChecked(false);
                    }
                }
            });
            // Mirrors the grid handler: it saves liststyle, then clears the grid box if it is
            // ticked.
            listCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SharedPreferences.Editor editor = VodStyleFragment.this.h().getSharedPreferences("vodPreferences", 0).edit();
                    editor.putString("vodstyle", "liststyle");
                    editor.commit();
                    if (gridCheckBox.isChecked()) {
                        gridCheckBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            // A missing view or preference failure is printed, and the inflated view is still
            // returned.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
