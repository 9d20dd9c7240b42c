// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated o2.e); a() is createExtractors, whose result
// the code never reads.
package o2;

public class e_2 {
    public void a() {
    }
}
