// Stand-in for the MoPub SDK: a banner that fills itself with the "Ad" placeholder.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

public class MoPubView extends FrameLayout {
    public String adUnitId;
    public BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never reads adUnitId, which MoPub uses to request the ad.
     */
    public void loadAd() {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onBannerLoaded(this);
        }, () -> listener.onBannerFailed(this, MoPubErrorCode.NO_FILL));
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
