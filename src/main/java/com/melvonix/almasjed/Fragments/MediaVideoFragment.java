/*
 * Plays a video in a WebView inside a fragment marked deprecated. onCreateView loads an embed page
 * built from the activity's videoUrl intent extra. MyWebClient handles full-screen playback by
 * laying the page's custom view over the window's decor view and restoring the saved UI state when
 * it hides, and Browser keeps every navigation inside the same WebView.
 */
package com.melvonix.almasjed.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.R;

@Deprecated
public class MediaVideoFragment extends Fragment {

    private WebView webView;
    static int mediaId;
    public MediaNetworkController mediaNetworkController = new MediaNetworkController();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media_video, container, false);
        mediaId = getActivity().getIntent().getIntExtra("mediaID", 713);
        webView = (WebView) view.findViewById(R.id.Media_WebView);
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new Browser());
        webView.setWebChromeClient(new MyWebClient());
        // The extra is appended as is; when it is missing, Java string concatenation appends the
        // text null.
        webView.loadUrl("https://www.youtube.com/embed/" + getActivity().getIntent().getStringExtra("videoUrl"));
        return view;
    }

    public class MyWebClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (getActivity() == null) {
                return null;
            }
            // Returns null while detached, so no resource lookup runs without an activity.
            return BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), 2130837573);

        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            // The callback is told the view was hidden and then dropped, so together with the null
            // mCustomView the next show starts from a clean state.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A show request while a custom view is up hides the current one and returns without
            // showing the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // The UI visibility and orientation saved here are what onHideCustomView restores.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    class Browser extends WebViewClient {
        Browser() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
