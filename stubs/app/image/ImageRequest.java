// Readable alias of Picasso's RequestCreator (s7.v) with its readable names; the other readable
// requests extend it.
package app.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageRequest extends s7.v {
    public boolean noFade;
    /** fit(): the image is shown at its loaded size here. */
    public boolean deferred;
    /** The request's Request.Builder. */
    public final Data data = new Data();

    protected ImageRequest(Context context, Object source) {
        super(context, source);
    }

    public ImageRequest placeholder(int resId) {
        d(resId);
        return this;
    }

    public ImageRequest error(int resId) {
        a(resId);
        return this;
    }

    public void into(ImageView view, Object callback) {
        c(view, callback);
    }

    public final class Data {
        public void resize(int width, int height) {
            ImageRequest.this.width = width;
            ImageRequest.this.height = height;
        }
    }
}
