// Stand-in for Guava's AbstractIterator (obfuscated name x5.a).
package x5;

import java.util.Iterator;

public abstract class a_2<E> implements Iterator<E> {
}
