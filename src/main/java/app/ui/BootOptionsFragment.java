/*
 * Treats two checkboxes as a yes/no pair for the boot preference. It ticks the box matching the
 * stored value when the view is built, and saves the new value whenever either box is tapped. Each
 * tap saves through commit and unticks the other box, so at most one stays ticked.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvato.worlditv.R;

/**
 * Start on boot on or off: "setyes" or "setno" under setautobootoption/currentbootornot, which
 * BootReceiver reads (a missing value counts as "setno").
 */
public class BootOptionsFragment extends androidx.fragment.app.m {
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_boot_options, container, false);
        try {
            final CheckBox onCheckBox = (CheckBox) rootView.findViewById(R.id.p1_checkbox);
            final CheckBox offCheckBox = (CheckBox) rootView.findViewById(R.id.p2_checkbox);
            // The "setno" default means a fresh install shows the off box ticked. A stored value
            // other than the two known strings leaves both boxes unticked.
            String boot = h().getSharedPreferences("setautobootoption", 0).getString("currentbootornot", "setno");
            if (boot.equals("setyes")) {
                onCheckBox.setChecked(true);
            }
            if (boot.equals("setno")) {
                offCheckBox.setChecked(true);
            }
            onCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SharedPreferences.Editor editor = BootOptionsFragment.this.h().getSharedPreferences("setautobootoption", 0).edit();
                    // commit writes to disk before returning, so the choice is stored even if the
                    // screen closes right after the tap.
                    editor.putString("currentbootornot", "setyes");
                    editor.commit();
                    // setChecked does not fire the other box's click listener, so unticking it
                    // here does not overwrite the value just saved.
                    if (offCheckBox.isChecked()) {
                        offCheckBox.setChecked(false);
                    }
                }
            });
            offCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    SharedPreferences.Editor editor = BootOptionsFragment.this.h().getSharedPreferences("setautobootoption", 0).edit();
                    editor.putString("currentbootornot", "setno");
                    editor.commit();
                    if (onCheckBox.isChecked()) {
                        onCheckBox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while wiring, such as a missing view, is only logged, and the view is
            // returned with whatever was set up before it.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
