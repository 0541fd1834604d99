// Stand-in for the Appnext SDK: a full-screen ad; showAd records it.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import standin.AdStandIn;

public class Interstitial {
    public final String placementId;
    public OnAdLoaded onAdLoaded;
    public OnAdOpened onAdOpened;
    public OnAdClicked onAdClicked;
    public OnAdClosed onAdClosed;
    public OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        AdStandIn.load(this, () -> onAdLoaded.adLoaded(placementId), () -> onAdError.adError("No Ads"));
    }

    /**
     * Only the opened callback fires here; the clicked and closed callbacks are stored but never
     * called, so code waiting for the ad to close never runs.
     */
    public void showAd() {
        AdStandIn.show(this);
        onAdOpened.adOpened();
    }
}
