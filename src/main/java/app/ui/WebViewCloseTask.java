package app.ui;

import android.os.Handler;

import com.selvato.worlditv.WebViewActivity;

import java.util.Objects;

/** Finishes the activity once a web view result is set; otherwise checks again in 20 seconds. */
public final class WebViewCloseTask implements Runnable {
    private final WebViewActivity activity;

    public WebViewCloseTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While the result is empty, each check posts a new task through a new Handler. Polling
        // repeats every 20 s until the result is set or the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (ApiClient.webViewResult.isEmpty()) {
            Objects.requireNonNull(activity);
            new Handler().postDelayed(new WebViewCloseTask(activity), 20000L);
            return;
        }
        activity.finish();
    }
}
