package com.ixbenia.ads.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.ixbenia.common.logging.AdLog;

public class WebViewHelper {

    /**
     * Pauses the WebView. On a full teardown it also stops loading and clears the content.
     *
     * @param webView the view we are tearing down
     * @param fullTeardown if true, loading is stopped and the page is replaced by an empty URL
     *                     before the view is paused.
     */
    public static void pauseView(@NonNull WebView webView, boolean fullTeardown) {
        // The javadoc covers this order; onPause() below runs whether or not the teardown
        // happened.
        if (fullTeardown) {
            webView.stopLoading();
            webView.loadUrl("");
        }
        webView.onPause();
    }

    /**
     * Installs a chrome client that logs the message of every JavaScript dialog and confirms it
     * without showing it.
     */
    public static void setUpChromeClient(@NonNull WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(@NonNull WebView view, @NonNull String url,
                                     @NonNull String message, @NonNull JsResult result) {
                AdLog.log(message);
                // confirm() must be called before returning true, or the page's script keeps
                // waiting for a dialog result.
                result.confirm();
                // Returning true marks the dialog handled, so the WebView never shows its own UI.
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url,
                                            @NonNull String message, @NonNull JsResult result) {
                AdLog.log(message);
                // Confirming here lets navigation away from the page go ahead instead of being
                // held by a leave prompt.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult result) {
                AdLog.log(message);
                // The page's confirm() always resolves as if the user chose OK.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull String defaultValue, @NonNull JsPromptResult result) {
                AdLog.log(message);
                result.confirm();
                return true;
            }
        });
    }
}
