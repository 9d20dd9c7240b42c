package app.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Prepared handler with an empty body; playback was already started right after prepareAsync.
 */
public final class MediaPreparedListener implements IMediaPlayer.OnPreparedListener {
   @Override
   public final void onPrepared(IMediaPlayer player) {
   }
}
