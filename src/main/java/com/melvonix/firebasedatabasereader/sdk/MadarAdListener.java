package com.melvonix.firebasedatabasereader.sdk;

/**
 * Callbacks of MadarAdView and MadarInterstitial; each does nothing unless overridden.
 */
public class MadarAdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
