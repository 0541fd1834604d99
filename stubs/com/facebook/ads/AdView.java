// Stand-in for Facebook Audience Network: a banner that fills itself with the "Ad" placeholder.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

public class AdView extends FrameLayout implements Ad {
    public final String placementId;
    public AdListener listener;

    /**
     * The size goes unused here, unlike in the Audience Network banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.load(this, () -> {
            AdStandIn.fill(this);
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, new AdError("No fill")));
    }
}
