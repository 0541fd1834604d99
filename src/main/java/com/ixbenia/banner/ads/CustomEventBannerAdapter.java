/*
 * Connects an ADVAdView to a BaseBanner subclass chosen by class name. The constructor creates the
 * banner by reflection, loadAd starts it, and the Listener callbacks pass load, failure and click
 * on to the view. invalidate tears down the banner and drops the view, and after that every
 * callback does nothing.
 */
package com.ixbenia.banner.ads;

import android.view.View;

import com.ixbenia.ads.ADVAdErrorCode;
import com.ixbenia.ads.ADVAdView;
import com.ixbenia.ads.AdViewController;
import com.ixbenia.common.AdContext;
import com.ixbenia.common.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the banner class the server named into an ADVAdView and reports back to the view.
 */
public class CustomEventBannerAdapter implements BaseBanner.Listener {
    public ADVAdView adView;
    public BaseBanner banner;
    public final Map<String, String> serverExtras;
    public final long broadcastIdentifier;
    public final AdContext adContext;
    public final HashMap<String, String[]> localExtras;

    public CustomEventBannerAdapter(ADVAdView adView, String className, Map<String, String> serverExtras, long broadcastIdentifier, AdContext adContext, HashMap<String, String[]> localExtras) {
        this.adView = adView;
        this.serverExtras = serverExtras;
        this.broadcastIdentifier = broadcastIdentifier;
        this.adContext = adContext;
        this.localExtras = localExtras;
        try {
            // The named class must extend BaseBanner and have an accessible no-argument
            // constructor. On any failure the error is logged, ADAPTER_NOT_FOUND goes to the view
            // and banner stays null, so loadAd then does nothing.
            banner = Class.forName(className).asSubclass(BaseBanner.class).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            AppLogger.AdLog.error("Couldn't create banner " + className, e);
            adView.loadFailUrl(ADVAdErrorCode.ADAPTER_NOT_FOUND);
        }
    }

    public void loadAd() {
        if (banner != null && adView != null) {
            banner.loadBanner(adView.getContext(), this, serverExtras);
        }
    }

    public void invalidate() {
        if (banner != null) {
            banner.invalidate();
            banner = null;
        }
        adView = null;
    }

    @Override
    public void onBannerLoaded(View view) {
        if (adView != null) {
            // The loaded view is added to the controller's shared trackedViews map before it
            // becomes the ad content and the load is announced.
            AdViewController.trackedViews.put(view, true);
            adView.setAdContentView(view);
            adView.notifyAdLoaded();
        }
    }

    @Override
    public void onBannerFailed(ADVAdErrorCode errorCode) {
        if (adView != null) {
            adView.loadFailUrl(errorCode);
        }
    }

    @Override
    public void onBannerClicked() {
        if (adView != null) {
            adView.registerClick();
        }
    }
}
