package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvato.worlditv.R;
import com.selvato.worlditv.SettingActivity;

/**
 * Shows the app version and asks the update service, as the splash screen does, whether a newer
 * one is offered; UpdateCheckListener answers on the settings screen.
 */
public class UpdateFragment extends androidx.fragment.app.m {
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update, container, false);
        ((TextView) rootView.findViewById(R.id.app_version)).setText("Version " + AppConfig.appVersion);
        e1.m.a(h()).a(new e1.k_2(0, AppConfig.updateUrl + "?version=" + AppConfig.appVersion,
                new UpdateCheckListener((SettingActivity) h()), new SilentErrorListener()));
        return rootView;
    }

    @Override
    public final void F() {
        G = true;
    }
}
