// Stand-in for the strategy of Guava's Splitter.fixedLength(2) (obfuscated name x5.d).
package x5;

public class d {
    final int length = 2;
}
