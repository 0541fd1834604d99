/*
 * Wraps the ad library's shared request and manager objects: the constructor fetches both and
 * starts the ad networks in non-test mode, loadAd loads ads for a named screen, and
 * onApplicationClosed passes app shutdown on to the manager.
 */
package com.melvonix.almasjed.Control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melvonix.almasjed.R;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;
import com.melvonix.firebasedatabasereader.melvonixAds.AdsManager;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;

import java.util.HashMap;

public class AdsControl {

    public static HashMap<String, View> bannerAdsSavedMap = new HashMap<>();
    public static final int PROGRAM_ID = 5;
    public Context context;
    //ads
    public MelvonixAdsRequest req;

    public AdsManager adsManager;

    public AdsControl(Context context) {

        this.context = context;
        req = MelvonixAdsRequest.getInstance(context);
        // Casts the context, so this class must be built with an Activity or it throws
        // ClassCastException.
        adsManager = AdsManager.getInstance((Activity) this.context, this.context.getString(R.string.ga_trackingId));
        loadAds(false);
    }

    /**
     * Final, so the constructor's call to it cannot be redirected by a subclass.
     */
    public final void loadAds(boolean testMode) {
        adsManager.initAdNetworks(null, testMode, false);
    }

    public void loadAd(String screenName) {
        // All listener callbacks are empty, so load results are ignored.
        adsManager.loadAd(screenName, new AdViewLoadListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    public void onApplicationClosed() {

        adsManager.onApplicationClosed();
    }

}
