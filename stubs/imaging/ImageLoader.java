// Readable alias of Picasso's Picasso (s7.r_2): with = with, load/loadUrl/loadResource = load.
package imaging;

import android.content.Context;

public class ImageLoader extends s7.r_2 {
    private ImageLoader(Context context) {
        super(context);
    }

    /**
     * New instance per call, whereas Picasso's with returns a singleton.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(context, url);
    }

    public ImageRequest loadResource(int resId) {
        return new ImageRequest(context, resId);
    }
}
