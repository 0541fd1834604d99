/*
 * Full-screen ad built on a private InstalAdView subclass that is never added to a layout. That
 * subclass asks for the interstitial ad type, turns auto-refresh off, and on success only stores
 * the HTML and reports c instead of showing it. f() later starts MraidActivity with that HTML and
 * the view's AdConfiguration. The activity's shown, click and dismiss events come back through the
 * EventForwardingManager that the constructor registers under the same broadcast identifier. Load
 * failures reach the listener through adFailed, and video errors through the forwarder's onError.
 */
package com.dallero.mobileads;

import android.app.Activity;

import com.dallero.common.AdErrorCode;
import com.dallero.mopub.mobileads.EventForwardingManager;

/**
 * Full-screen ad. It loads through a detached InstalAdView that asks for the interstitial ad type
 * and keeps the HTML; f() shows it in MraidActivity.
 */
public class InstalInterstitial {
    public final Activity activity;
    public final InterstitialAdView adView;
    public InterstitialAdListener listener;
    public String html;

    public InstalInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adView = new InterstitialAdView(activity);
        this.adView.adViewController.setAutoRefresh(false);
        this.adView.setAdUnitId(adUnitId);
        // The anonymous listener reads the listener field when each event arrives, so a listener
        // set later through a(...) still receives these callbacks.
        EventForwardingManager.getInstance(adView.adViewController.getAdConfiguration().getBroadcastIdentifier()).setListener(new EventForwardingManager.Listener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.d(InstalInterstitial.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.a(InstalInterstitial.this);
                }
            }

            @Override
            public void onDismissed() {
                if (listener != null) {
                    listener.b(InstalInterstitial.this);
                }
            }

            @Override
            public void onError(AdErrorCode errorCode) {
                if (listener != null) {
                    listener.a(InstalInterstitial.this, errorCode);
                }
            }
        });
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the ad.
     */
    public void d() {
        adView.d();
    }

    /**
     * Shows the loaded ad; does nothing before one is loaded.
     */
    public void f() {
        // html is never cleared after showing, so a later f() shows the same ad again until a new
        // load replaces it.
        if (html != null) {
            MraidActivity.start(activity, html, adView.adViewController.getAdConfiguration());
        }
    }

    public class InterstitialAdView extends InstalAdView {
        public InterstitialAdView(Activity activity) {
            super(activity);
        }

        @Override
        public String getAdType() {
            return "interstitial";
        }

        @Override
        public void adFailed(AdErrorCode errorCode) {
            if (listener != null) {
                listener.a(InstalInterstitial.this, errorCode);
            }
        }

        @Override
        public void loadHtml(String html) {
            // Unlike the banner path, no MraidView is built and no refresh is scheduled; the HTML
            // waits here for f().
            InstalInterstitial.this.html = html;
            trackImpression();
            if (listener != null) {
                listener.c(InstalInterstitial.this);
            }
        }
    }
}
