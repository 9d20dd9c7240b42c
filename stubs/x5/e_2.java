// Stand-in for Guava's Splitter (obfuscated name x5.e): holds its splitting strategy.
package x5;

public class e_2 {
    public final Object b;

    public e_2(d strategy) {
        b = strategy;
    }
}
