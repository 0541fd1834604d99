/*
 * Process-wide holder for a single AdsControl, created on the first getInstance call; contexts
 * passed to later calls are ignored.
 */
package com.melvonix.mplayerlib.controls;

import android.content.Context;

public class AdsManager {

    public final AdsControl adsControl;
    public  static AdsManager instance;

    public AdsManager(Context context) {
        adsControl = new AdsControl(context);
        adsControl.setDebugMode(false);
    }

    public static AdsManager getInstance(Context mContext) {
        // The first caller's context is kept in the AdsControl for the life of the instance.
        if (instance == null) instance = new AdsManager(mContext);
        return instance;

    }

    public AdsControl getAdsControl() {
        return adsControl;
    }
}
