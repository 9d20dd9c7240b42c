/*
 * Completion callback with an empty body, so the end of playback runs no code here.
 */
package app.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class EmptyCompletionListener implements IMediaPlayer.OnCompletionListener {
   @Override
   public final void onCompletion(IMediaPlayer player) {
   }
}
