// Stand-in for the InMobi SDK: a full-screen ad; show() records it.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import standin.AdStandIn;

public class InMobiInterstitial {
    public final long placementId;
    public final InterstitialAdEventListener listener;
    public boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.load(this, () -> {
            ready = true;
            listener.onAdLoadSucceeded(this);
        }, () -> listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill")));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Skips the isReady() check and the onAdWillDisplay call that InMobi makes before
     * onAdDisplayed.
     */
    public void show() {
        AdStandIn.show(this);
        listener.onAdDisplayed(this);
    }
}
