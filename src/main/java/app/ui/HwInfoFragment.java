/*
 * Reads build constants and display metrics once, while the view is created, and shows them as a
 * single text block.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvato.worlditv.R;

/** The box's maker, model, hardware, Android version and screen. */
public class HwInfoFragment extends androidx.fragment.app.m {
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hw_info, container, false);
        // The screen line reads as width x height in pixels plus the density, for example "1920 x
        // 1080, 320 dpi".
        DisplayMetrics metrics = u().getDisplayMetrics();
        ((TextView) rootView.findViewById(R.id.hw_info_text)).setText("Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL + "\nHardware: " + Build.HARDWARE + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nScreen: " + metrics.widthPixels + " x " + metrics.heightPixels + ", " + metrics.densityDpi + " dpi");
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
