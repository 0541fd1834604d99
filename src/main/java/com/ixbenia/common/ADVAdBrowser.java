/*
 * An in-app browser activity that builds its own view tree in code, shows the URL passed in the
 * launch intent, and reports how long the user stayed. onCreate runs buildLayout first, because
 * initWebView and initNavButtons use the web view and button fields it fills, and then starts
 * cookie syncing. onResume and onPause start and pause the DwellTimer alongside cookie sync and
 * the web view. onDestroy logs a dwell event with that timer's duration and the creative id read
 * from the intent.
 */
package com.ixbenia.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.ads.AdWebView;
import com.ixbenia.ads.webview.WebViewHelper;
import com.ixbenia.common.event.AdEvent;
import com.ixbenia.common.event.AdEventFields;
import com.ixbenia.common.event.AdEventReporter;
import com.ixbenia.common.util.BrowserIcon;

public class ADVAdBrowser extends Activity {

    public WebView webView;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton reloadButton;
    public ImageButton closeButton;
    public DwellTimer dwellTimer;
    public String creativeId;

    /**
     * Static accessor that the button listeners use to reach the current web view field.
     */
    public static WebView webViewOf(ADVAdBrowser browser) {
        return browser.webView;
    }

    @NonNull
    public ImageButton getBackButton() {
        return backButton;
    }

    @NonNull
    public ImageButton getForwardButton() {
        return forwardButton;
    }

    @NonNull
    public WebView getWebView() {
        return webView;
    }

    public final void initWebView() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // This is null when the launching intent carries no creative id extra; it is only read
        // back when the dwell event is built in onDestroy.
        creativeId = getIntent().getStringExtra("advads-dsp-creative-id");

        // The page to show comes from the "URL" extra of the launching intent.
        webView.loadUrl(getIntent().getStringExtra("URL"));
        webView.setWebViewClient(new BrowserWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(@NonNull WebView view, int progress) {
                ADVAdBrowser.this.setTitle("Loading...");
                // WebView reports progress from 0 to 100, while the window progress bar runs from
                // 0 to 10000, so 50 percent becomes 5000, which is half the bar.
                ADVAdBrowser.this.setProgress(progress * 100);

                // Once loading completes, the "Loading..." title is replaced with the page's URL.
                if (progress == 100) {
                    ADVAdBrowser.this.setTitle(view.getUrl());
                }
            }
        });
    }

    public final void initNavButtons() {
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and forward are only attempted when the history has an entry in that
                // direction, so taps at either end do nothing.
                if (webViewOf(ADVAdBrowser.this).canGoBack()) {
                    webViewOf(ADVAdBrowser.this).goBack();
                }
            }
        });
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewOf(ADVAdBrowser.this).canGoForward()) {
                    webViewOf(ADVAdBrowser.this).goForward();
                }
            }
        });
        reloadButton.setBackgroundColor(Color.TRANSPARENT);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewOf(ADVAdBrowser.this).reload();
            }
        });
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADVAdBrowser.this.finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public final void initCookies() {
        // createInstance must run before getInstance, which onPause and onResume also call, so it
        // is done here in onCreate before any resume.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * Constructs view hierarchy dynamically. Returns root layout
     *
     *
     *
     * ---------------------
     * | web view          |
     * |                   |
     * |-------------------|
     * | buttons           |
     * ---------------------
     * buttons:  (buttons are decorated with icons and have no text)
     * ----- ----- ----- -----
     * |un | |fwd| | Re| |x  |
     * |Fwd| |   | |   | |   |
     * ----- ----- ----- -----
     */
    @NonNull
    public final View buildLayout() {
        LinearLayout layout;
        LinearLayout buttonLayout;

        layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Relative layout sets contextual relationship between buttons and web view
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(relativeLayout);

        // Navigation buttons along the bottom of the browser
        buttonLayout = new LinearLayout(this);
        // Id 1 is given so that the web view's ABOVE rule can reference this bar by id.
        buttonLayout.setId(1);
        RelativeLayout.LayoutParams buttonBarParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar is pinned to the bottom of the relative layout and the web view is placed above
        // it, which keeps the page from covering the buttons.
        buttonBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(buttonBarParams);
        buttonLayout.setBackgroundDrawable(BrowserIcon.BACKGROUND.createDrawable(this));
        relativeLayout.addView(buttonLayout);

        // Creating back, forward, reload, and close buttons for the navigation bar. All
        // buttons have transparent backgrounds and will have icons to decorate them.
        backButton = createNavButton(BrowserIcon.UNLEFT_ARROW.createDrawable(this));
        forwardButton = createNavButton(BrowserIcon.UNRIGHT_ARROW.createDrawable(this));
        reloadButton = createNavButton(BrowserIcon.REFRESH.createDrawable(this));
        closeButton = createNavButton(BrowserIcon.CLOSE.createDrawable(this));

        buttonLayout.addView(backButton);
        buttonLayout.addView(forwardButton);
        buttonLayout.addView(reloadButton);
        buttonLayout.addView(closeButton);

        // WebView acts as the view for displaying HTML content
        webView = new AdWebView(this);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Places the web view above the button bar, so it fills only the space the bar leaves
        // free.
        webViewParams.addRule(RelativeLayout.ABOVE, buttonLayout.getId());
        webView.setLayoutParams(webViewParams);
        relativeLayout.addView(webView);

        return layout;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to OK up front, so a caller that launched the browser for a result
        // gets RESULT_OK however the user leaves.
        setResult(RESULT_OK);

        // requestFeature must be called before setContentView adds content, or the window throws,
        // so the progress bar is set up first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        setContentView(buildLayout());

        // Created here because onResume, which the platform calls after onCreate, starts it.
        dwellTimer = new DwellTimer();

        this.initWebView();
        this.initNavButtons();
        this.initCookies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy; the field is nulled so the activity holds no reference
        // to the destroyed view.
        webView.destroy();
        webView = null;

        // The dwell event carries the dwell time key, the interaction count key and the
        // interaction value; the creative id and the timer's duration are added before it is
        // logged.
        AdEventFields.Builder eventBuilder = new AdEvent.Builder(AdEventFields.Dwell.AD_DWELL_TIME, AdEventFields.Counts.AD_INTERACTIONS, AdEventFields.Interactions.AD_INTERACTIONS.getValue());
        eventBuilder.setCreativeId(creativeId);
        eventBuilder.setDuration(dwellTimer.getDuration());
        AdEventReporter.log(eventBuilder.build());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        // The helper is told whether this pause comes from the activity finishing.
        WebViewHelper.pauseView(webView, this.isFinishing());
        dwellTimer.pause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        webView.onResume();
        // Each resume restarts cookie sync, the web view and the dwell timer that onPause paused.
        dwellTimer.start();
    }

    public final ImageButton createNavButton(@Nullable Drawable icon) {
        ImageButton button = new ImageButton(this);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(buttonParams);
        button.setImageDrawable(icon);
        return button;
    }

}
