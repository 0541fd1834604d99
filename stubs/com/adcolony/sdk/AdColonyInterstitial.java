// Stand-in for the AdColony SDK: a filled interstitial; show() records it.
package com.adcolony.sdk;

import standin.AdStandIn;

public class AdColonyInterstitial {
    public final String zoneId;
    public final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        AdStandIn.show(this);
        listener.onOpened(this);
        return true;
    }
}
