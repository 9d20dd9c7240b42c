// Stand-in for Glide's DiskCacheStrategy (obfuscated l1.l): a = ALL. Nothing is cached here.
package l1;

public class l_2 {
    public static final l_2 a = new l_2();
}
