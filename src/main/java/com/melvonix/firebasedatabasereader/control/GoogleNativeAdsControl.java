package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.melvonix.firebasedatabasereader.R;

public class GoogleNativeAdsControl {
    public Context context;

    public GoogleNativeAdsControl(Context context) {
        this.context = context;
    }

    /**
     * Puts the ad's headline into the layout's ad_headline view and registers the ad with its view.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.setNativeAd(nativeAd);
    }
}
