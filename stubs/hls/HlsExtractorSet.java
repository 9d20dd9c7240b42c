// Readable alias of ExoPlayer's DefaultHlsExtractorFactory (k3.c_2).
package hls;

public class HlsExtractorSet extends k3.c_2 {
}
