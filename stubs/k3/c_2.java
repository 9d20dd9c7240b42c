// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (obfuscated k3.c).
package k3;

public class c_2 {
}
