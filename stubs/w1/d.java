// Stand-in for Kotlin's Intrinsics (obfuscated name w1.d): the parameter null check.
package w1;

public final class d {
    /** checkNotNullParameter. */
    public static void h(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter " + name + " must not be null");
    }
}
