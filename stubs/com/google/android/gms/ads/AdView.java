// Stand-in for Google Mobile Ads (AdMob): a banner that fills itself with the "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

public class AdView extends FrameLayout {
    public AdListener listener;
    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the listener must be set first, while the SDK's AdView loads without one.
     */
    public void loadAd(AdRequest request) {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }
}
