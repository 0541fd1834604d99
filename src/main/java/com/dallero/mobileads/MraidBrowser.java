/*
 * Activity that loads the URL from the extra_url extra into a full-screen WebView with JavaScript
 * and pinch zoom turned on.
 */
package com.dallero.mobileads;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link of an ad in a plain in-app browser.
 */
public class MraidBrowser extends Activity {
    public static final String URL_EXTRA = "extra_url";

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    @Override
    public void onDestroy() {
        // Frees the WebView's native resources together with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
