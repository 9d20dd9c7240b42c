/*
 * Click handler for a parent-password field: an empty-looking entry or a wrong password shows a
 * toast, while a match with AppConfig.serverPort opens the category-hiding screen chosen by device
 * type.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvato.worlditv.HideCatActivity;
import com.selvato.worlditv.HideMobileCatActivity;
import com.selvato.worlditv.HomeActivity;

public final class ParentPasswordListener implements View.OnClickListener {
   public final HideCategoryFragment activity;
   public final EditText passwordField;

   public ParentPasswordListener(HideCategoryFragment activity, EditText passwordField) {
      this.activity = activity;
      this.passwordField = passwordField;
   }

   @Override
   public final void onClick(View view) {
      byte empty;
      // The field counts as empty when either helper check on it returns true; otherwise empty
      // stays 0.
      if (!androidx.fragment.app.q0_2.j(this.passwordField, "") && !androidx.fragment.app.w_2.e(this.passwordField)) {
         empty = 0;
      } else {
         empty = 1;
      }

      if (empty != 0) {
         Toast.makeText(this.activity.getActivity(), "Field cannot be empty", 0).show();
      } else if (this.passwordField.getText().toString().equals(AppConfig.serverPort)) {
         UiModeManager uiModeManager = (UiModeManager)this.activity.getActivity().getSystemService(Context.UI_MODE_SERVICE);
         // TV mode and tablets both get HideCatActivity; only a non-TV, non-tablet device gets
         // HideMobileCatActivity.
         if (HomeActivity.isTvMode(uiModeManager, this.activity.metrics.densityDpi)) {
            HideCategoryFragment fragment = this.activity;
            fragment.launch(new Intent(fragment.getActivity(), HideCatActivity.class));
         } else {
            HideCategoryFragment fragment = this.activity;
            if (fragment.isTablet) {
               fragment.launch(new Intent(fragment.getActivity(), HideCatActivity.class));
            } else {
               fragment.launch(new Intent(fragment.getActivity(), HideMobileCatActivity.class));
            }
         }
      } else {
         // Duration 1 is Toast.LENGTH_LONG, while the empty-field toast uses 0, LENGTH_SHORT.
         Toast.makeText(this.activity.getActivity(), "Please enter correct parent password", 1).show();
      }

   }
}
