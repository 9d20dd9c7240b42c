// Readable alias of Picasso's Picasso (s7.r_2): get/with = with, load/loadUrl/loadResource = load.
package app.image;

import android.content.Context;

/**
 * get and with build a new instance on each call, unlike Picasso's with, which returns one shared
 * instance.
 */
public class ImageLoader extends s7.r_2 {
    private ImageLoader(Context context) {
        super(context);
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequestHolder loadResource(int resId) {
        return new ImageRequestHolder(context, resId);
    }

    public ImageRequestHolder loadUrl(String url) {
        return new ImageRequestHolder(context, url);
    }

    public ImageRequest load(int resId) {
        return new ImageRequest(context, resId);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
