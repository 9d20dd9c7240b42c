/*
 * Fragment that lets the user choose the live player. The choice is stored under "liveappplayer"
 * in the "liveplayerPreferences" preferences as "liveandroidplayer" or "liveexoplayer". C picks
 * one of three layouts, inflates it, ticks the box matching the saved value, and wires each box to
 * save its value and untick the other, so the pair acts like radio buttons. B reads "param1" and
 * "param2" from j without keeping them.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvato.worlditv.HomeActivity;
import com.selvato.worlditv.R;

public class LivePlayerOptionsFragment extends androidx.fragment.app.m {
   public DisplayMetrics displayMetrics;
   public boolean isTablet;

   @Override
   public final void B(Bundle bundle) {
      super.B(bundle);
      if (j != null) {
         j.getString("param1");
         j.getString("param2");
      }
   }

   @Override
   public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      // isTablet comes from the R.bool.isTablet resource read through u(), so it follows the
      // device's resource qualifiers.
      this.isTablet = this.u().getBoolean(R.bool.isTablet);
      this.displayMetrics = new DisplayMetrics();
      this.h().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
      UiModeManager uiModeManager = (UiModeManager)this.h().getSystemService("uimode");
      int layoutResId;
      // The density from the filled metrics and the "uimode" service feed HomeActivity.isTvMode.
      // TV mode is checked before the tablet flag, so a TV tablet gets the TV layout.
      if (HomeActivity.isTvMode(uiModeManager, this.displayMetrics.densityDpi)) {
         layoutResId = R.layout.fragment_live_player_options_tv;
      } else if (this.isTablet) {
         layoutResId = R.layout.fragment_live_player_options;
      } else {
         layoutResId = R.layout.fragment_live_player_options_mobile;
      }

      View view = inflater.inflate(layoutResId, container, false);

      try {
         CheckBox androidBox = (CheckBox)view.findViewById(R.id.android_player_checkbox);
         CheckBox exoBox = (CheckBox)view.findViewById(R.id.exo_player_checkbox);
         // Mode 0 is private preferences. The empty default means a first run ticks neither box.
         String player = this.h().getSharedPreferences("liveplayerPreferences", 0).getString("liveappplayer", "");
         if (player.equals("liveandroidplayer")) {
            androidBox.setChecked(true);
         }

         if (player.equals("liveexoplayer")) {
            exoBox.setChecked(true);
         }

         // commit writes the preference synchronously before the other box is unticked, so the
         // saved value and the ticked box agree.
         androidBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               SharedPreferences.Editor editor = LivePlayerOptionsFragment.this.h().getSharedPreferences("liveplayerPreferences", 0).edit();
               editor.putString("liveappplayer", "liveandroidplayer");
               editor.commit();
               if (exoBox.isChecked()) {
                  exoBox.setChecked(false);
               }

            }
         });
         exoBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               SharedPreferences.Editor editor = LivePlayerOptionsFragment.this.h().getSharedPreferences("liveplayerPreferences", 0).edit();
               editor.putString("liveappplayer", "liveexoplayer");
               editor.commit();
               if (androidBox.isChecked()) {
                  androidBox.setChecked(false);
               }

            }
         });
      } catch (Exception e) {
         // A missing checkbox id makes findViewById return null, and the next call throws. The
         // catch prints it, and the inflated view is still returned without listeners.
         e.printStackTrace();
      }

      return view;
   }
}
