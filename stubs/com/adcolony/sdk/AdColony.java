// Stand-in for the AdColony SDK: start and interstitial requests.
package com.adcolony.sdk;

import android.content.Context;

import standin.AdStandIn;

public class AdColony {
    public static String appId;

    /**
     * Only the app id is kept and true is always returned; the SDK itself can return false.
     */
    public static boolean configure(Context context, AdColonyAppOptions options, String id, String... zoneIds) {
        appId = id;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        AdColonyInterstitial ad = new AdColonyInterstitial(zoneId, listener);
        AdStandIn.load(ad, () -> listener.onRequestFilled(ad), () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }
}
