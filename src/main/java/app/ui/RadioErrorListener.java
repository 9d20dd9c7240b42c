/*
 * Player error handler for RadioPlayerActivity. It shows a short "Error while playing...." toast
 * and returns false.
 */
package app.ui;

import android.widget.Toast;

import com.selvato.worlditv.RadioPlayerActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class RadioErrorListener implements IMediaPlayer.OnErrorListener {
   public final RadioPlayerActivity activity;

   public RadioErrorListener(RadioPlayerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onError(IMediaPlayer player, int what, int extra) {
      // Toast duration 0 is Toast.LENGTH_SHORT. The what and extra codes are not shown or kept.
      Toast.makeText(this.activity, "Error while playing....", 0).show();
      return false;
   }
}
