// Readable alias of ExoPlayer's DefaultLoadControl (h2.e_2).
package playback;

public class BufferControl extends h2.e_2 {
}
