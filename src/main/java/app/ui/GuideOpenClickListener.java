/*
 * Click handler in a ChannelsNewActivity2 dialog. It first clears favoriteBusy. In fullscreen it
 * only leaves fullscreen; otherwise, with a selected channel, it pauses the player and opens
 * EPGOfWeekActivity for that channel. It then dismisses the dialog if it is showing, and prints
 * any exception.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selvato.worlditv.ChannelsNewActivity2;
import com.selvato.worlditv.EPGOfWeekActivity;

public final class GuideOpenClickListener implements View.OnClickListener {
   public final ChannelsNewActivity2 activity;
   public final Dialog dialog;

   public GuideOpenClickListener(ChannelsNewActivity2 activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      try {
         ChannelsNewActivity2 host = this.activity;
         host.favoriteBusy = false;
         if (this.activity.fullscreen) {
            this.activity.exitFullscreen();
         } else if (this.activity.selectedChannel != null) {
            this.activity.player.pausePlayback();
            Intent intent = new Intent(this.activity, EPGOfWeekActivity.class);
            // The channel travels under the "currentChannelObj" extra, so its type must be one
            // that an Intent extra can hold.
            intent.putExtra("currentChannelObj", this.activity.selectedChannel);
            // The result returns to the host's onActivityResult with request code 7.
            this.activity.startActivityForResult(intent, 7);
         }

         if (this.dialog.isShowing() && this.dialog != null) {
            this.dialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
