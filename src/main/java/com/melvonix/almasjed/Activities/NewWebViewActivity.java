/*
 * Shows a web page in an AdvancedWebView, with an optional title for the header. The address comes
 * from a "URL" extra or, failing that, from a masjidnews deep link with an id. A loading view
 * covers the page until a load finishes. When the page asks for a file, the chrome client stores
 * the WebView's callback and opens the system content picker. onActivityResult then answers that
 * callback with the chosen file or null, and clears it.
 */
package com.melvonix.almasjed.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Control.BadgeSettings;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.HeaderView;

import im.delight.android.webview.AdvancedWebView;
import com.melvonix.almasjed.Entities.URLs;

public class NewWebViewActivity extends FragmentActivity {

    public AdvancedWebView webView;
    public String url;
    public HeaderView headerView;
    public View loadingView;
    public static String URL_FROM_DEEP_LINKING = "url_deep";
    public static String ID = "id";
    /**
     * Request code that ties the picker result back to the pending upload callback.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Pending upload callback from the page. It is set when the picker opens and nulled once
     * answered, so each request is answered once.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * Stores the callback on the given activity and returns it unchanged, so callers can assign
     * and forward in one step.
     */
    public static ValueCallback setUploadMessage(NewWebViewActivity act, ValueCallback setUploadMessage) {
        act.mUploadMessage = setUploadMessage;
        return setUploadMessage;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or missing intent yields null, which tells the page no file was
            // chosen; a picked file becomes a one-element array.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadMessage = null;
        }
        // Every result is also handed to the web view so the library can process its own requests.
        webView.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        webView = findViewById(R.id.web_view);
        headerView = findViewById(R.id.header);
        headerView.setTitleText("");
        loadingView = findViewById(R.id.loading);
        Bundle mBundle = getIntent().getExtras();
        Uri data = this.getIntent().getData();

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
            }
        });
        // An explicit URL extra wins; the deep-link path below runs only if url is still null.
        if (mBundle != null) {
            if (mBundle.containsKey("URL")) {
                url = mBundle.getString("URL");
                webView.loadUrl(url);
            }
            if (mBundle.containsKey("title")) {
                headerView.setTitleText(mBundle.getString("title"));
            }

        }
        if(url == null && data != null){
            String newsId = data.getQueryParameter(ID);

            String scheme = data.getScheme();
            Log.d("SCHEME",scheme);
            // A masjidnews URI with id=17 gives NEWS_DETAILS_URL + "/17"; another scheme or a
            // missing id leaves url unset.
            if (newsId != null && scheme.equals("masjidnews")) {
                url = URLs.NEWS_DETAILS_URL + "/" + newsId;
            }
            webView.loadUrl(url);
        }
        try {
            // Resetting the badge is best effort; errors are only printed.
            BadgeSettings.resetBadge(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("CONSOLE", cm.message());

            return super.onConsoleMessage(cm);
        }
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            openFileChooser(filePathCallback);
            super.onShowFileChooser(webView,filePathCallback,fileChooserParams);
            // Returning true tells WebView that the app will answer filePathCallback later.
            return true;
        }
        public void openFileChooser(ValueCallback<Uri[]> uploadMsg) {
            mUploadMessage = setUploadMessage(NewWebViewActivity.this, uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf", "audio/*"});
            NewWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "Select File "), NewWebViewActivity.FILECHOOSER_RESULTCODE);
        }
    }
}
