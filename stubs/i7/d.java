// Stand-in for android-youtube-player's PlayerConstants.PlayerState (obfuscated name i7.d); the code reads its names.
package i7;

public enum d {
    PLAYING, PAUSED, ENDED
}
