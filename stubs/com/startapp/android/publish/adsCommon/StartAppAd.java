// Stand-in for the StartApp SDK: a full-screen ad; showAd records it.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import standin.AdStandIn;

public class StartAppAd extends Ad {
    public static boolean splashDisabled;

    public enum AdMode {
        AUTOMATIC, FULLPAGE
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd(AdEventListener listener) {
        AdStandIn.load(this, () -> listener.onReceiveAd(this), () -> listener.onFailedToReceiveAd(this));
    }

    /**
     * Always returns true, even unloaded, where StartApp returns false for an ad not shown.
     */
    public boolean showAd(AdDisplayListener listener) {
        AdStandIn.show(this);
        listener.adDisplayed(this);
        return true;
    }
}
