/*
 * Base for banners that render HTML sent by the server. loadBanner reads the markup from the
 * server extras and builds an AdWebView that turns every link navigation into a click opened in
 * ADVAdBrowser. It then hands that view to the listener. Subclasses supply onInvalidate and
 * onImpression, and invalidate runs the subclass hook before it destroys the web view.
 */
package com.ixbenia.banner.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbenia.ads.ADVAdErrorCode;
import com.ixbenia.ads.AdWebView;
import com.ixbenia.common.ADVAdBrowser;

import java.util.Map;

/**
 * Shows the ad's HTML (the Html-Response-Body header) in a web view. A link the ad opens counts
 * as a click and goes to ADVAdBrowser.
 */
public abstract class BaseBanner {
    public interface Listener {
        void onBannerLoaded(View view);

        void onBannerFailed(ADVAdErrorCode errorCode);

        void onBannerClicked();
    }

    public AdWebView webView;

    public void loadBanner(final Context context, final Listener listener, Map<String, String> serverExtras) {
        String html = serverExtras.get("Html-Response-Body");
        // Missing or empty markup ends the load with NO_FILL, and no web view is created.
        if (TextUtils.isEmpty(html)) {
            listener.onBannerFailed(ADVAdErrorCode.NO_FILL);
            return;
        }
        webView = new AdWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                listener.onBannerClicked();
                Intent intent = new Intent(context, ADVAdBrowser.class);
                intent.putExtra("URL", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Returning true stops the ad's own web view from navigating. NEW_TASK is added
                // because the context given to loadBanner need not be an activity.
                return true;
            }
        });
        webView.loadHtml(html);
        listener.onBannerLoaded(webView);
    }

    public void invalidate() {
        onInvalidate();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public abstract void onInvalidate();

    public abstract void onImpression();
}
