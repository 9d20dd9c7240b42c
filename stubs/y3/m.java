// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated y3.m); the stand-in measures nothing.
package y3;

public class m {
}
