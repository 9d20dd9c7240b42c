/*
 * Dialog button handler that reaches the activity through the PlayerDialogHolder given at
 * construction. It dismisses that activity's dialog field if it is showing; the DialogInterface
 * passed to onClick is not used.
 */
package app.ui;

import android.content.DialogInterface;

public final class PlayerDialogDismissListener implements DialogInterface.OnClickListener {
   public final PlayerDialogHolder holder;

   public PlayerDialogDismissListener(PlayerDialogHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      if (this.holder.activity.dialog.isShowing()) {
         this.holder.activity.dialog.dismiss();
      }

   }
}
