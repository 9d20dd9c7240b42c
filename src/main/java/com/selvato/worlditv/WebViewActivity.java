package com.selvato.worlditv;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import app.ui.WebViewCloseTask;
import app.ui.WebViewLoader;

/**
 * Shows the page given as the "url" extra, and closes itself once the portal client has set
 * ApiClient.webViewResult (WebViewCloseTask checks every 20 s).
 */
public class WebViewActivity extends e.h_2 {
    public WebView webView;
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        url = getIntent().getStringExtra("url");
        runOnUiThread(new WebViewLoader(this));
        new Handler().postDelayed(new WebViewCloseTask(this), 20000L);
    }
}
