// Stand-in for ExoPlayer's PlaybackParameters (obfuscated h2.e0); only its name is used.
package h2;

public class e0_2 {
}
