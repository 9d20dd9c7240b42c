// Readable alias of Glide's CustomTarget (c2.c_2), the same as image.DrawableTarget.
package app.image;

import android.graphics.drawable.Drawable;

public abstract class DrawableTarget<R extends Drawable> extends image.DrawableTarget<R> {
}
