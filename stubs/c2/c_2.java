// Stand-in for Glide's CustomTarget (obfuscated c2.c): receives the load's start, result, failure
// and clearing.
package c2;

import android.graphics.drawable.Drawable;

public abstract class c_2<R extends Drawable> {
    /** onLoadFailed */
    public void d(Drawable errorDrawable) {
    }

    /** onLoadStarted */
    public void f(Drawable placeholder) {
    }

    /** onLoadCleared */
    public void h(Drawable placeholder) {
    }

    /** onResourceReady, as the targets that take an Object write it. */
    public void i(Object resource) {
    }

    /** onResourceReady, as the targets that take the drawable write it; the loader calls this one. */
    public void i(R resource) {
        i((Object) resource);
    }
}
