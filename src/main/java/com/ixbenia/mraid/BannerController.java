/*
 * Owns one AdWebView for an MRAID ad. The constructor creates it and routes its JavaScript console
 * output to an optional DebugListener; loadContent puts markup in and reports the view to the
 * Listener, loadJavascript runs script in it, and destroy releases it. After destroy the field is
 * null, so loadJavascript quietly does nothing, and loadContent must not be called.
 */
package com.ixbenia.mraid;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.ixbenia.ads.AdWebView;
import com.ixbenia.common.AdContext;

/**
 * Runs an MRAID ad in its own web view.
 */
public class BannerController {
    public interface Listener {
        void onLoaded(AdWebView view);
    }

    public final Context context;
    public final AdContext adContext;
    public final MraidEnvironment environment;
    public final String creativeId;
    public AdWebView webView;
    public Listener listener;
    public DebugListener debugListener;

    public BannerController(Context context, AdContext adContext, MraidEnvironment environment, String creativeId) {
        this.context = context;
        this.adContext = adContext;
        this.environment = environment;
        this.creativeId = creativeId;
        this.webView = new AdWebView(context);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true tells the WebView the message was handled; with no debug
                // listener, or one returning false, the default console handling goes on.
                return debugListener != null && debugListener.onConsoleMessage(consoleMessage.message());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDebugListener(DebugListener debugListener) {
        this.debugListener = debugListener;
    }

    public void loadContent(String html) {
        webView.loadHtml(html);
        // onLoaded is called as soon as loadHtml returns; nothing here waits for the page to
        // finish loading.
        if (listener != null) {
            listener.onLoaded(webView);
        }
    }

    public void loadJavascript(String javascript) {
        if (webView != null) {
            // evaluateJavascript runs the script asynchronously, and the null callback throws away
            // its result.
            webView.evaluateJavascript(javascript, null);
        }
    }

    public void destroy() {
        if (webView != null) {
            // The field is set to null after destroy so no later call touches the destroyed view,
            // and a second destroy does nothing.
            webView.destroy();
            webView = null;
        }
    }
}
