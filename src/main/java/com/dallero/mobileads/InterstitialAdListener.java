package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;

/**
 * Events of an InstalInterstitial.
 */
public interface InterstitialAdListener {
    /**
     * The ad was clicked.
     */
    void a(InstalInterstitial interstitial);

    /**
     * The ad failed to load.
     */
    void a(InstalInterstitial interstitial, AdErrorCode errorCode);

    /**
     * The ad was dismissed.
     */
    void b(InstalInterstitial interstitial);

    /**
     * The ad was loaded and can be shown.
     */
    void c(InstalInterstitial interstitial);

    /**
     * The ad was shown.
     */
    void d(InstalInterstitial interstitial);
}
