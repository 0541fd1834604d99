// Stand-in for the MoPub SDK: a full-screen ad; show() records it.
package com.mopub.mobileads;

import android.app.Activity;

import standin.AdStandIn;

public class MoPubInterstitial {
    public final String adUnitId;
    public InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStandIn.load(this, () -> listener.onInterstitialLoaded(this), () -> listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL));
    }

    /**
     * Always returns true and shows an ad that was never loaded, whereas MoPub returns false when
     * it is not ready.
     */
    public boolean show() {
        AdStandIn.show(this);
        listener.onInterstitialShown(this);
        return true;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
