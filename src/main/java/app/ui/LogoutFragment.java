/*
 * Fragment that shows login details and a logout button. It picks a TV, tablet or phone layout and
 * hides every view. Depending on the stored loginviapin value, it then reveals either the
 * registration and expiry dates with the button, or only a login message. Tapping the button wipes
 * three preference files, then asks the SettingActivity it belongs to to show logout progress.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;
import com.selvato.worlditv.SettingActivity;

public class LogoutFragment extends androidx.fragment.app.m {

    public TextView      regDateView;
    public TextView  expiryDateView;
    public Button logoutButton;
    public TextView loginMessage;
    public DisplayMetrics displayMetrics;
    /**
     * Read from the isTablet boolean resource each time the view is built.
     */
    public boolean isTablet;

    @Override
    public final void B (Bundle savedInstanceState) {
        super.B(savedInstanceState);
        // Reads param1 and param2 when j is not null, but keeps neither value.
        if (j != null) {
            j.getString("param1");
            j.getString("param2");
        }
    }

    // Builds the logout view for TV, tablet or phone
    @Override
    public final View C (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId;
        isTablet = u().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        h().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        UiModeManager uiModeManager = (UiModeManager) h().getSystemService(Context.UI_MODE_SERVICE);

        // The TV check comes first, so a tablet in TV mode still gets fragment_logout_tv. Only
        // outside TV mode does isTablet choose between the other two layouts.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)){
            layoutId = R.layout.fragment_logout_tv;
        }
        else {
            layoutId = isTablet?
                    R.layout.fragment_logout :
                    R.layout.fragment_logout_mobile;
        }
        View v = inflater.inflate(layoutId, container, false);

        regDateView = v.findViewById(R.id.reg_date);
        expiryDateView = v.findViewById(R.id.expiry_date);
        logoutButton = v.findViewById(R.id.login_logout_btn);
        loginMessage = v.findViewById(R.id.login_message);

        // Everything starts hidden, so each branch below only has to reveal what it needs.
        logoutButton.setVisibility(View.GONE);
        loginMessage.setVisibility(View.GONE);
        regDateView.setVisibility(View.GONE);
        expiryDateView.setVisibility(View.GONE);

        String loginviapin = h().getSharedPreferences(
                "loginprefs", Context.MODE_PRIVATE).getString("loginviapin","no");
        // Any stored value other than "no" counts as logged in; a missing key reads as "no" and
        // shows only the login message.
        if (!loginviapin.equals("no")) {
            logoutButton.setVisibility(View.VISIBLE);
            loginMessage.setVisibility(View.GONE);
            regDateView.setVisibility(View.VISIBLE);
            expiryDateView.setVisibility(View.VISIBLE);

            // Both dates are keyed by AppConfig.loginPassword2 and show "n/a" when nothing is
            // stored under that key.
            String regDate = h().getSharedPreferences(
                    "M3URegPreferences", Context.MODE_PRIVATE).getString(AppConfig.loginPassword2,"n/a");
            regDateView.setText(regDate+"");
            String expiryDate = h().getSharedPreferences(
                    "M3UPreferences", Context.MODE_PRIVATE).getString(AppConfig.loginPassword2,"n/a");
            expiryDateView.setText(expiryDate+"");
        } else {
            logoutButton.setVisibility(View.GONE);
            loginMessage.setVisibility(View.VISIBLE);
        }

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // apply() writes each file in the background, so the cleared state holds in
                    // memory at once but may reach disk after showLogoutProgress runs.
                    SharedPreferences.Editor clear = h().getSharedPreferences(
                            "loginprefs", Context.MODE_PRIVATE).edit();
                    clear.clear();
                    clear.apply();

                    SharedPreferences.Editor m3uEditor = h().getSharedPreferences(
                            "M3UPreferences", Context.MODE_PRIVATE).edit();
                    m3uEditor.clear();
                    m3uEditor.apply();

                    SharedPreferences.Editor m3uRegistrationEditor = h().getSharedPreferences(
                            "M3URegPreferences", Context.MODE_PRIVATE).edit();
                    m3uRegistrationEditor.clear();
                    m3uRegistrationEditor.apply();

                    ((SettingActivity) h()).showLogoutProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return v;
    }

    /**
     * Passes results straight to the superclass with no handling here.
     */
    @Override
    public final void z(int requestCode, int resultCode, Intent data) {
        super.z(requestCode, resultCode, data);

    }

}
