// Stand-in for the InMobi SDK: a banner that fills itself with the "Ad" placeholder.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import standin.AdStandIn;

public class InMobiBanner extends FrameLayout {
    public final long placementId;
    public BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Never reads placementId, which InMobi uses to request the ad.
     */
    public void load() {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onAdLoadSucceeded(this);
        }, () -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill")));
    }
}
