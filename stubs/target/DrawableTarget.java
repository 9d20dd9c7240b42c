// Readable alias of Glide's CustomTarget (c2.c_2), as image.DrawableTarget, with the short callback names
// onStart / onError / onClear / onReady.
package target;

import android.graphics.drawable.Drawable;

public abstract class DrawableTarget<R extends Drawable> extends image.DrawableTarget<R> {
    public void onStart(Drawable placeholder) {
    }

    public void onError(Drawable errorDrawable) {
    }

    public void onClear(Drawable placeholder) {
    }

    public void onReady(R resource) {
    }

    @Override
    public void f(Drawable placeholder) {
        super.f(placeholder);
        onStart(placeholder);
    }

    @Override
    public void d(Drawable errorDrawable) {
        super.d(errorDrawable);
        onError(errorDrawable);
    }

    @Override
    public void h(Drawable placeholder) {
        super.h(placeholder);
        onClear(placeholder);
    }

    @Override
    public void i(R resource) {
        super.i(resource);
        onReady(resource);
    }
}
