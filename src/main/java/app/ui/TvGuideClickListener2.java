/*
 * On click, opens EPGOfWeekActivity for the given channel with request code 7 and then closes the
 * dialog the button sits in.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.EPGOfWeekActivity;
import com.selvato.worlditv.XExoPlayerActivity;

import java.util.Objects;

public final class TvGuideClickListener2 implements View.OnClickListener {
   public final XExoPlayerActivity activity;
   public final Channel channel;
   public final Dialog dialog;

   public TvGuideClickListener2(XExoPlayerActivity activity, Channel channel, Dialog dialog) {
      this.activity = activity;
      this.channel = channel;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      try {
         // A null activity throws here and is caught, so neither the screen opens nor the dialog
         // closes.
         Objects.requireNonNull(this.activity);
         // With a null channel nothing is started, but the dialog is still dismissed below.
         if (this.channel != null) {
            Intent intent = new Intent(this.activity, EPGOfWeekActivity.class);
            intent.putExtra("currentChannelObj", this.channel);
            this.activity.startActivityForResult(intent, 7);
         }

         if (this.dialog.isShowing()) {
            Dialog shownDialog = this.dialog;
            if (shownDialog != null) {
               shownDialog.dismiss();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
