/*
 * Fragment for picking the video player. It inflates a TV, tablet or phone layout, then wires two
 * checkboxes to the "appplayer" key in the private "playerPreferences" file. On creation each box
 * is checked when the stored value equals the value its own click writes. A click on either box
 * stores that value with commit() and unchecks the other box. Errors while wiring the boxes are
 * printed, and the inflated view is still returned.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class PlayerChoiceFragment extends Fragment {

    public DisplayMetrics displayMetrics;
    /**
     * Read from the isTablet boolean resource in onCreateView; it selects the tablet layout only
     * when TV mode is not detected.
     */
    public boolean isTablet;


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        View v;
        // TV mode, decided by HomeActivity.isTvMode from the UI mode service and the screen
        // density, takes priority over the tablet flag.
        if (HomeActivity.isTvMode(uiModeManager, displayMetrics.densityDpi)) {
            v = inflater.inflate(R.layout.fragment_video_player_tv, container, false);
        } else if (isTablet) {//tablet
            v = inflater.inflate(R.layout.fragment_video_player, container, false);
        }
        else {
            v = inflater.inflate(R.layout.fragment_video_player_mobile, container, false);
        }
        try {
            CheckBox android_checkBox = v.findViewById(R.id.android_player_checkbox);
            final CheckBox vlc_checkBox = v.findViewById(R.id.vlc_player_checkbox);

            SharedPreferences pref = getActivity().getSharedPreferences("playerPreferences", 0); // 0 - for private mode
            // An absent key reads as an empty string, which matches neither value, so both boxes
            // start unchecked.
            String appplayer = pref.getString("appplayer", "");
            //check from preference which is checked
            if(appplayer.equals("vodvlcplayer")) {
                android_checkBox.setChecked(true);
            }
            if(appplayer.equals("vodexoplayer")) {
                vlc_checkBox.setChecked(true);
            }

            android_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = getActivity().getSharedPreferences("playerPreferences", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("appplayer", "vodvlcplayer");
                    // commit() writes synchronously, so the choice is stored before the handler
                    // goes on.
                    editor.commit();
                    // A click on this box while it is checked unchecks it yet still stores
                    // "vodvlcplayer"; only the other box is forced off.
                    if(vlc_checkBox.isChecked()) {
                        vlc_checkBox.setChecked(false);
                    }
                }
            });
            vlc_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = getActivity().getSharedPreferences("playerPreferences", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("appplayer", "vodexoplayer");
                    editor.commit();
                    // Mirrors the first handler: "vodexoplayer" is stored whatever this box's new
                    // state, and the first box is cleared.
                    if(android_checkBox.isChecked()) {
                        android_checkBox.setChecked(false);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

}
