// Stand-in for Glide's RequestBuilder<Drawable> (obfuscated f1.h): options, override size, and
// into(target | ImageView).
package f1;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import imagejob.ImageJob;

/**
 * Ignores transforms, animations and the disk cache strategy, unlike Glide; only the override size
 * set by j reaches the load.
 */
public class h_2 {
    private final Activity activity;
    private final Object source;
    private int width;
    private int height;

    h_2(Activity activity, Object source) {
        this.activity = activity;
        this.source = source;
    }

    // c, g, k, p: transform and animation options; the image is shown as loaded here.
    public h_2 c() {
        return this;
    }

    public h_2 g() {
        return this;
    }

    public h_2 k() {
        return this;
    }

    public h_2 p() {
        return this;
    }

    /** diskCacheStrategy */
    public h_2 f(l1.l_2 strategy) {
        return this;
    }

    /** override(width, height) */
    public h_2 j(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** into(Target): started now, then ready or failed on the main looper, cleared when the activity is destroyed. */
    public void w(c2.c_2<Drawable> target) {
        target.f(null);
        activity.registerActivityLifecycleCallbacks(new Clearing(target));
        ImageJob.start(activity, source, width, height, target, drawable -> {
            if (drawable != null) {
                target.i(drawable);
            } else {
                target.d(null);
            }
        });
    }

    /** into(ImageView) */
    public void y(ImageView view) {
        // A failed load leaves the view as it was, and nothing cancels this load when the activity
        // is destroyed, unlike Glide's into(ImageView), which ties the request to the activity's
        // lifecycle.
        ImageJob.start(activity, source, width, height, view, drawable -> {
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
        });
    }

    private static final class Clearing implements Application.ActivityLifecycleCallbacks {
        private final c2.c_2<Drawable> target;

        Clearing(c2.c_2<Drawable> target) {
            this.target = target;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activity.unregisterActivityLifecycleCallbacks(this);
            ImageJob.cancel(target);
            target.h(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }
}
