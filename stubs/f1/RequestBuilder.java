// Readable names of Glide's RequestBuilder (f1.h_2) as the readable aliases call them:
// size = override, transform = f1.h_2.c, into/intoTarget = into(Target).
package f1;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class RequestBuilder extends h_2 {
    RequestBuilder(Activity activity, Object source) {
        super(activity, source);
    }

    public RequestBuilder size(int width, int height) {
        j(width, height);
        return this;
    }

    public RequestBuilder transform() {
        c();
        return this;
    }

    public void into(c2.c_2<Drawable> target) {
        w(target);
    }

    public void intoTarget(c2.c_2<Drawable> target) {
        w(target);
    }
}
