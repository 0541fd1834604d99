package com.ixbenia.interstitial.mraid;

import com.ixbenia.banner.ads.BaseBanner;

/**
 * Interstitial of MRAID markup. It loads like a banner; ADVAdInterstitial shows it full screen.
 */
public class MraidInterstitial extends BaseBanner {
    @Override
    public void onInvalidate() {
    }

    @Override
    public void onImpression() {
    }
}
