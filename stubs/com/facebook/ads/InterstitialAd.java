// Stand-in for Facebook Audience Network: a full-screen ad; show() records it.
package com.facebook.ads;

import android.content.Context;

import standin.AdStandIn;

public class InterstitialAd implements Ad {
    public final String placementId;
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(this, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError("No fill")));
    }

    /**
     * Here onInterstitialDismissed never follows; the real ad calls it once closed.
     */
    public void show() {
        AdStandIn.show(this);
        listener.onInterstitialDisplayed(this);
    }
}
