/*
 * Fragment that lets the user choose the live TV screen style. The choice is stored under
 * "tvlivestyle" in the "livetvPreferences" preferences as "tvsmartstyle", "tvclassicstyle" or
 * "tvgridstyle". C inflates one fixed layout, ticks the box matching the saved style, and wires
 * each box to save its style and untick the other two, so the three act like radio buttons. B
 * reads "param1" and "param2" from j without keeping them.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selvato.worlditv.R;

public class LiveScreenOptionsFragment extends androidx.fragment.app.m {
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
      View view = inflater.inflate(R.layout.fragment_live_screen_options, container, false);

      try {
         CheckBox smartBox = (CheckBox)view.findViewById(R.id.smart_checkbox);
         CheckBox classicBox = (CheckBox)view.findViewById(R.id.classic_checkbox);
         CheckBox gridBox = (CheckBox)view.findViewById(R.id.grid_checkbox);
         // Mode 0 is private preferences. With the empty default, a first run ticks none of the
         // three boxes.
         String style = this.h().getSharedPreferences("livetvPreferences", 0).getString("tvlivestyle", "");
         if (style.equals("tvsmartstyle")) {
            smartBox.setChecked(true);
         }

         if (style.equals("tvclassicstyle")) {
            classicBox.setChecked(true);
         }

         if (style.equals("tvgridstyle")) {
            gridBox.setChecked(true);
         }

         // Each listener commits its style synchronously, then clears only the other boxes, so
         // exactly the clicked style remains saved.
         smartBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               SharedPreferences.Editor editor = LiveScreenOptionsFragment.this.h().getSharedPreferences("livetvPreferences", 0).edit();
               editor.putString("tvlivestyle", "tvsmartstyle");
               editor.commit();
               if (classicBox.isChecked()) {
                  classicBox.setChecked(false);
               }

               if (gridBox.isChecked()) {
                  gridBox.setChecked(false);
               }

            }
         });
         // This listener saves "tvclassicstyle" and clears the smart and grid boxes. Every box
         // must clear both of the others to keep one choice.
         classicBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               SharedPreferences.Editor editor = LiveScreenOptionsFragment.this.h().getSharedPreferences("livetvPreferences", 0).edit();
               editor.putString("tvlivestyle", "tvclassicstyle");
               editor.commit();
               if (smartBox.isChecked()) {
                  smartBox.setChecked(false);
               }

               if (gridBox.isChecked()) {
                  gridBox.setChecked(false);
               }

            }
         });
         // This listener saves "tvgridstyle" and clears the smart and classic boxes.
         gridBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               SharedPreferences.Editor editor = LiveScreenOptionsFragment.this.h().getSharedPreferences("livetvPreferences", 0).edit();
               editor.putString("tvlivestyle", "tvgridstyle");
               editor.commit();
               if (smartBox.isChecked()) {
                  smartBox.setChecked(false);
               }

               if (classicBox.isChecked()) {
                  classicBox.setChecked(false);
               }

            }
         });
      } catch (Exception e) {
         // If any of the three ids is missing, a null box throws before its listener is set. The
         // catch prints it, and the view is returned with only the earlier listeners in place.
         e.printStackTrace();
      }

      return view;
   }

   @Override
   public final void F() {
      // F sets the inherited field G to true and does nothing else.
      G = true;
   }
}
