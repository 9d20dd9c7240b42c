// Stand-in for ExoPlayer's VideoListener (obfuscated a4.h).
package a4;

public interface h_2 {
    // onVideoSizeChanged
    void b(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    // onSurfaceSizeChanged
    void B(int width, int height);

    // onRenderedFirstFrame
    void c();
}
