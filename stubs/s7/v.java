// Stand-in for Picasso's RequestCreator (obfuscated s7.v): placeholder, error and into(ImageView).
package s7;

import android.content.Context;
import android.widget.ImageView;

import imagejob.ImageJob;

public class v {
    /** noFade: images are set without a fade here anyway. */
    public boolean c;
    protected final Context context;
    protected final Object source;
    protected int placeholder;
    protected int error;
    protected int width;
    protected int height;

    protected v(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    /** placeholder */
    public v d(int resId) {
        placeholder = resId;
        return this;
    }

    /** error */
    public v a(int resId) {
        error = resId;
        return this;
    }

    /** into(ImageView, Callback); the code always passes a null callback. */
    public void c(ImageView view, Object callback) {
        view.setImageDrawable(placeholder != 0 ? context.getDrawable(placeholder) : null);
        ImageJob.start(context, source, width, height, view, drawable -> {
            if (drawable != null) {
                view.setImageDrawable(drawable);
            } else if (error != 0) {
                view.setImageDrawable(context.getDrawable(error));
            }
        });
    }
}
