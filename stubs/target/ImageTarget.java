// Readable alias of Glide's CustomTarget (c2.c_2), the same as image.DrawableTarget.
package target;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget<R extends Drawable> extends image.DrawableTarget<R> {
}
