package com.ixbenia.interstitial.ads;

import com.ixbenia.banner.ads.BaseBanner;

/**
 * Interstitial of plain HTML. It loads like a banner; ADVAdInterstitial shows it full screen.
 */
public class HtmlInterstitial extends BaseBanner {
    @Override
    public void onInvalidate() {
    }

    @Override
    public void onImpression() {
    }
}
