// Stand-in for the Appnext SDK: a banner that fills itself with the "Ad" placeholder.
package com.appnext.banners;

import android.content.Context;
import android.widget.FrameLayout;

import com.appnext.core.AppnextError;

import standin.AdStandIn;

public class BannerView extends FrameLayout {
    public String placementId;
    public BannerSize bannerSize;
    public BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored, and onAdClicked and adImpression are never called in this stub.
     */
    public void loadAd(BannerAdRequest request) {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onAdLoaded(placementId);
        }, () -> listener.onError(new AppnextError("No Ads")));
    }
}
