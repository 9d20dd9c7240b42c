// Readable alias of Glide's CustomTarget (c2.c_2) with its readable callback names; the other
// readable targets extend it.
package image;

import android.graphics.drawable.Drawable;

public abstract class DrawableTarget<R extends Drawable> extends c2.c_2<R> {
    public void onLoadStarted(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    /**
     * Empty here, though Glide's CustomTarget leaves onLoadCleared and onResourceReady abstract
     * for subclasses to implement.
     */
    public void onLoadCleared(Drawable placeholder) {
    }

    public void onResourceReady(Object resource) {
    }

    public void onResourceReady(R resource) {
        onResourceReady((Object) resource);
    }

    @Override
    public void f(Drawable placeholder) {
        onLoadStarted(placeholder);
    }

    @Override
    public void d(Drawable errorDrawable) {
        onLoadFailed(errorDrawable);
    }

    @Override
    public void h(Drawable placeholder) {
        onLoadCleared(placeholder);
    }

    @Override
    public void i(R resource) {
        onResourceReady(resource);
    }
}
