// Readable alias of Picasso's RequestCreator (s7.v), the same as app.image.ImageRequest.
package imageloader;

import android.content.Context;

public class ImageRequest extends app.image.ImageRequest {
    ImageRequest(Context context, Object source) {
        super(context, source);
    }
}
