// Readable alias of Picasso's Picasso (s7.r_2): with = with, load = load.
package imageloader;

import android.content.Context;

public class ImageLoader extends s7.r_2 {
    private ImageLoader(Context context) {
        super(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
