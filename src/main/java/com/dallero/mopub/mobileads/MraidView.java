/*
 * WebView that renders one ad's HTML, with JavaScript on and no scroll bars, over a transparent
 * background. Every navigation the page attempts is intercepted: the click listener is told, the
 * URL opens in MraidBrowser as a new task, and the WebView itself stays on the ad. loadHtmlData
 * loads the HTML with no base URL.
 */
package com.dallero.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallero.mobileads.MraidBrowser;

/**
 * WebView that shows the HTML of one ad. Links the ad opens go to MraidBrowser and are reported
 * to the click listener.
 */
public class MraidView extends WebView {
    public interface OnClickListener {
        void onClick(MraidView view);
    }

    public OnClickListener clickListener;

    public MraidView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (clickListener != null) {
                    clickListener.onClick(MraidView.this);
                }
                Intent intent = new Intent(getContext(), MraidBrowser.class);
                intent.putExtra(MraidBrowser.URL_EXTRA, url);
                // NEW_TASK lets the view start the browser even when its context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // Returning true keeps this WebView from loading the URL itself.
                return true;
            }
        });
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void loadHtmlData(String html) {
        // With a null base URL the HTML's relative links have nothing to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
