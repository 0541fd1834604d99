/*
 * Interstitial StartApp extras, adding the SDK's StartAppAd.AdMode to the inherited adTag,
 * readable through getAdMode.
 */
package com.melvonix.firebasedatabasereader.mediation.startApp;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartAppInterstitialExtras extends StartAppExtras {
    public StartAppAd.AdMode adMode;


    public StartAppAd.AdMode getAdMode() {
        return adMode;
    }
}
