// Stand-in for Guava's SplittingIterator (obfuscated name x5.c): yields consecutive fixed-length pieces of a string.
package x5;

import java.util.NoSuchElementException;

public class c_2 extends a_2<String> {
    private final String text;
    private final int length;
    private int start;

    public c_2(d strategy, e_2 splitter, String text) {
        this.text = text;
        this.length = strategy.length;
    }

    @Override
    public boolean hasNext() {
        return start < text.length();
    }

    @Override
    public String next() {
        if (!hasNext()) throw new NoSuchElementException();
        String piece = text.substring(start, Math.min(start + length, text.length()));
        start += length;
        return piece;
    }
}
