/*
 * Wraps the ads library's request and manager singletons for the player. The constructor obtains
 * both instances, and the later calls go through the manager. showBanner places a rectangle banner
 * in a caller's layout, loadAd loads an ad by key, and destroy forwards application close to the
 * manager.
 */
package com.melvonix.mplayerlib.controls;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public class AdsControl {
    public com.melvonix.firebasedatabasereader.melvonixAds.AdsManager adsManager;
    public com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest adsRequest;
    public Context context;

    /**
     * The context must be an Activity: the cast for the manager throws ClassCastException
     * otherwise.
     */
    public AdsControl(Context context) {
        this.context = context;
        this.adsRequest = com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest.getInstance(this.context);
        this.adsManager = com.melvonix.firebasedatabasereader.melvonixAds.AdsManager.getInstance((Activity) this.context, null);

    }

    public void setDebugMode(boolean isDebug) {
    }

    public int showBanner(RelativeLayout layout, String key) {
        RectangleBannerAd rectangleBannerAd = new RectangleBannerAd.Builder(-1)
                .setAdContainer(layout)
                .build();
        // Returns the manager's own int result unchanged to the caller.
        return this.adsManager.loadBanner(rectangleBannerAd,key);
    }

    public void loadAd(String key) {
        // Every listener callback is empty, so success, failure or closing of the ad is never
        // reported back to the caller.
        this.adsManager.loadAd(key, new AdViewLoadListener() {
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

    public void destroy(){
        this.adsManager.onApplicationClosed();
    }
}
