/*
 * Click handler that dismisses the dialog given at construction. It checks isShowing first, so a
 * repeated click on an already closed dialog does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
   public final Dialog dialog;

   public DialogDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if (this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }
}
