// Readable alias of Picasso's RequestCreator (s7.v), the same as app.image.ImageRequest.
package app.image;

import android.content.Context;

public class ImageRequestHolder extends ImageRequest {
    ImageRequestHolder(Context context, Object source) {
        super(context, source);
    }
}
