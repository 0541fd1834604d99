/*
 * Web view client for ADVAdBrowser that checks the page history on navigation events and enables
 * or disables the browser's back and forward buttons to match.
 */
package com.ixbenia.common;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the browser's back and forward buttons in step with the page history.
 */
public class BrowserWebViewClient extends WebViewClient {
    public final ADVAdBrowser browser;

    public BrowserWebViewClient(ADVAdBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // At page start only the forward button is updated; both buttons are updated when the page
        // finishes.
        browser.getForwardButton().setEnabled(view.canGoForward());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browser.getBackButton().setEnabled(view.canGoBack());
        browser.getForwardButton().setEnabled(view.canGoForward());
    }
}
