// Stand-in helper shared by the Glide (f1) and Picasso (s7) stand-ins: loads one image from a URL
// or a drawable resource on a worker thread and hands it over on the main looper.
package imagejob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

public final class ImageJob implements Runnable {
    /** The latest job per view or target, touched on the main thread only: an older job's result is dropped. */
    private static final Map<Object, ImageJob> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object source;
    private final int width;
    private final int height;
    private final Object key;
    private final Consumer<Drawable> done;

    private ImageJob(Context context, Object source, int width, int height, Object key, Consumer<Drawable> done) {
        this.context = context;
        this.source = source;
        this.width = width;
        this.height = height;
        this.key = key;
        this.done = done;
    }

    /** Loads source (a String URL or an Integer resource id) for key; done gets the drawable, or null on failure. */
    public static void start(Context context, Object source, int width, int height, Object key, Consumer<Drawable> done) {
        ImageJob job = new ImageJob(context, source, width, height, key, done);
        LATEST.put(key, job);
        new Thread(job, "image-load").start();
    }

    public static void cancel(Object key) {
        LATEST.remove(key);
    }

    @Override
    public void run() {
        Drawable drawable = null;
        try {
            drawable = load();
        } catch (Exception e) {
            Log.w("ImageJob", "cannot load " + source + ": " + e);
        }
        Drawable result = drawable;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (LATEST.get(key) == this) {
                LATEST.remove(key);
                done.accept(result);
            }
        });
    }

    private Drawable load() throws IOException {
        Drawable drawable;
        if (source instanceof Integer) {
            drawable = context.getDrawable((Integer) source);
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                connection.disconnect();
            }
        }
        if (width > 0 && height > 0 && drawable instanceof BitmapDrawable) {
            Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
            drawable = new BitmapDrawable(context.getResources(), scaled);
        }
        return drawable;
    }
}
