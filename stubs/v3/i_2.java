// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated v3.i); only its name is used.
package v3;

public class i_2 {
}
