/*
 * Runnable that loads the activity's url into its webView. The url is read when run executes, not
 * when the loader is built.
 */
package app.ui;

import com.selvato.worlditv.WebViewActivity;

public final class WebViewLoader implements Runnable {
    public final WebViewActivity activity;

    public WebViewLoader(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl(this.activity.url);
    }
}
