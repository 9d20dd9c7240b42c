// Readable alias of ExoPlayer's DefaultBandwidthMeter (y3.m).
package upstream;

public class BandwidthCounter extends y3.m {
}
