// Stand-in for ExoPlayer's Timeline (obfuscated h2.m0); only its name is used.
package h2;

public class m0_2 {
}
