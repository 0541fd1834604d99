/*
 * Gets its settings only when setUpWebView is called, which turns JavaScript on and installs a
 * client that passes navigation, page-finished and error events to the listener. Because the
 * client reads the listener field at each event, setListener may be called before or after
 * setUpWebView. Events that arrive while no listener is set are dropped.
 */
package com.melvonix.firebasedatabasereader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that shows a Madar ad page and hands its page events to one Listener. Every link the page
 * opens goes to the listener as an external page request.
 */
public class WebViewMadar extends WebView {
    public Activity activity;
    public Listener listener;

    public WebViewMadar(Context context) {
        super(context);
    }

    public WebViewMadar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWebView() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null)
                    listener.onExternalPageRequest(url);
                // Returning true stops this view from loading the link even when no listener is
                // set, so the shown page stays in place.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null)
                    listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The argument order changes here: the listener gets the failing URL before the
                // description.
                if (listener != null)
                    listener.onPageError(errorCode, failingUrl, description);
            }
        });
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface Listener {
        void onExternalPageRequest(String url);

        void onPageFinished(String url);

        void onPageError(int errorCode, String url, String description);

        void onAction(String id, String url, String action, String value, long startDate);

        void onIconReceived(String text, Bitmap iconBitmap);
    }
}
