/*
 * Hosts a lazily created WebView that shows a discovery page, with an on-demand spinner and retry
 * panel stacked in the same FrameLayout. load hides the page and the error panel and shows the
 * spinner unless the listener handles loading. It then waits for the advertising info fetch before
 * building the request URL and loading it with language and user-agent headers. The WebViewClient
 * drives the outcome: an error sets failed and shows the retry panel unless the listener's onFail
 * claims it, and page finish reveals the WebView only while failed is false. Links outside the
 * affiliate host are opened by an external app instead.
 */
package com.dallero.discovery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallero.common.Constants;
import com.dallero.common.GpsHelper;
import com.dallero.common.GpsHelperImpl;
import com.dallero.common.util.DeviceInfoManager;
import com.dallero.mopub.common.util.Dips;

import java.util.HashMap;
import java.util.Locale;

public class DiscoveryWebView extends FrameLayout {


  public WebView webView;
  /**
   * Holds the value last passed to load, which is used as the layout id rather than a full URL;
   * Retry reloads it.
   */
  public String adUrl;
  public LinearLayout errorLayout;
  /**
   * Set by onReceivedError and reset by each load. onPageFinished still fires after an error, so
   * this flag keeps a failed page hidden.
   */
  public boolean failed;
  public ProgressBar progressBar;
  public DiscoveryWebViewListener listener;
  /**
   * Created with the application context rather than the view's context.
   */
  public GpsHelperImpl gpsHelper;

  public DiscoveryWebView(Context context) {
    this(context, null);
  }

  public DiscoveryWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DiscoveryWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.gpsHelper = new GpsHelperImpl(context.getApplicationContext());
  }

  public final WebView createWebView(Context context) {

      // Not yet attached here; load adds it as a child the first time and reuses it afterwards.
      WebView webview = new WebView(context);
      webview.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);

          // The spinner exists only if load created it, which it skips when the listener handles
          // loading.
          if (progressBar != null) {
            progressBar.setVisibility(GONE);
          }
          // After an error neither the listener nor the page is told or shown; the retry panel
          // stays in place instead.
          if (!failed) {
            if (listener != null) {
              listener.onPageLoaded();
            }
            webview.setVisibility(VISIBLE);
          }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          super.onReceivedError(view, errorCode, description, failingUrl);
          failed = true;
          // onFail returning true means the listener shows its own error, so the built-in panel
          // (created on first use) stays hidden.
          if (listener == null || !listener.onFail()) {
            getErrorLayout().setVisibility(VISIBLE);
          }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Returning true stops the WebView from navigating itself; links on the affiliate host
          // return false and load in place.
          return openExternalUrl(view, url);
        }
      });

      WebSettings webSettings = webview.getSettings();
      webSettings.setJavaScriptEnabled(true);

    return webview;
  }

  public void load(final String url)
  {
    this.adUrl = url;
    // Created once and kept, so later loads and Retry reuse the same WebView.
    if (this.webView == null)
    {
      this.webView = createWebView(getContext());
      addView(this.webView);
    }

    // The spinner appears only when no listener claims the loading state through isLoadHandled.
    if (listener == null || !listener.isLoadHandled())
    {
      getProgressBar().setVisibility(VISIBLE);
    }

    // Reset so that the next onPageFinished can reveal the page after an earlier failure.
    this.failed = false;
    if(this.errorLayout != null)
    {
      this.errorLayout.setVisibility(GONE);
    }
    // Kept hidden until onPageFinished sees no failure.
    this.webView.setVisibility(GONE);

    // The URL is built only after the advertising info fetch completes, so the request can carry
    // the ad id when one is cached; url is passed as the layout id.
    gpsHelper.fetchAdvertisingInfo(new GpsHelper.GpsHelperListener() {
      @Override
      public void onFetchAdInfoCompleted() {
        DeviceInfoManager deviceInfoManager = new DeviceInfoManager(getContext());
        String adUrl = (new DiscoveryUrlGenerator(gpsHelper, deviceInfoManager, Constants.wallkitServeUrl, url)).buildUrl();
        webView.loadUrl(adUrl, getHeaders());
      }
    });
  }

  public static HashMap<String, String> getHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    // System.getProperty returns null when http.agent is unset, and HashMap keeps that null as the
    // header value.
    headers.put("User-Agent", System.getProperty("http.agent"));
    headers.put("Accept-Language", getLanguage());
    return headers;
  }

  public static String getLanguage()
  {
    return Locale.getDefault().getLanguage();
  }

  public final boolean isItalian()
  {
    // Compares the default locale's language code; "it" selects the Italian error and button
    // texts.
    return "it".equalsIgnoreCase(getLanguage());
  }


  public static boolean openExternalUrl(WebView view, String url)
  {
    // Any URL that does not start with the affiliate host over http or https goes to the system as
    // an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an
    // activity.
    if (!url.startsWith("http://tre.affiliates.example") && !url.startsWith("https://tre.affiliates.example"))
    {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        view.getContext().startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // No installed app handles this link, so it is left unopened.
      }
      // Returns true even when no app could open the link, so the WebView never navigates to it.
      return true;
    }
    return false;
  }

  public final void createErrorLayout(Context context)
  {
    // Built once by getErrorLayout and initially GONE; onReceivedError shows it and load hides it
    // again.
    errorLayout = new LinearLayout(context);
    TextView textView = new TextView(context);
    textView.setTextSize(22);
    textView.setGravity(Gravity.CENTER);
    textView.setPadding(0, 0, 0, Dips.b(10));
    textView.setText(isItalian() ? "Controlla la connessione e riprova." : "Check your internet connection and try again.");
    Button button = new Button(context);
    button.setTextSize(22);
    button.setText(isItalian() ? "Riprova" : "Retry");
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Retry reruns load with the last layout id, which also hides this panel and clears
        // failed.
        load(getAdUrl(DiscoveryWebView.this));
      }
    });
    errorLayout.setOrientation(LinearLayout.VERTICAL);
    errorLayout.setVisibility(GONE);
    errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    int padding = Dips.b(25);
    errorLayout.setPadding(padding, 0, padding, 0);
    errorLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    errorLayout.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(errorLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public final void createProgressBar(Context context)
  {
    progressBar = new ProgressBar(context);
    // Added centered on top of the earlier children; getProgressBar creates it only on first need.
    addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  public static String getAdUrl(DiscoveryWebView walletWebView) {
    return walletWebView.adUrl;
  }

  public LinearLayout getErrorLayout(){
    if(this.errorLayout == null){
      createErrorLayout(getContext());
    }
    return this.errorLayout;
  }

  public ProgressBar getProgressBar(){
    if(this.progressBar == null){
      createProgressBar(getContext());
    }
    return progressBar;
  }

  public void setListener(DiscoveryWebViewListener listener) {
    this.listener = listener;
  }
}
