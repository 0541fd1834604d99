/*
 * Shows a native ad full screen, taking the ad and a close listener from static fields that a
 * caller sets through setNativeAd and setAdListener before starting the activity. With an ad
 * present it fills the layout's ad view; without one it closes at once. Either way of closing
 * calls Ad.cancelToast, notifies the listener if one is set and finishes. onDestroy clears both
 * statics, so each launch needs them set again.
 */
package com.melvonix.firebasedatabasereader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.melvonix.firebasedatabasereader.R;
import com.melvonix.firebasedatabasereader.adsFactory.Ad;
import com.melvonix.firebasedatabasereader.control.GoogleNativeAdsControl;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;

public class GoogleNativeSplashAd extends Activity {
    public static UnifiedNativeAd nativeAd;
    public static AdViewLoadListener adListener;


    public static void setNativeAd(UnifiedNativeAd nativeAd1) {
        nativeAd = nativeAd1;

    }

    public static void setAdListener(AdViewLoadListener listener1) {
        adListener = listener1;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_native_google_spalsh);
        // With no ad set, the close is reported right away and the activity finishes; the close
        // button below is still wired, since finish does not end onCreate.
        if (nativeAd != null) {
            UnifiedNativeAdView adView = findViewById(R.id.splash_unified_ad_view);
            GoogleNativeAdsControl.populateNativeAdView(nativeAd, adView);
        } else {
            Ad.cancelToast();
            if (adListener != null) {
                adListener.onAdClosed();
            }
            finish();
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ad.cancelToast();
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        nativeAd = null;
        adListener = null;
        Ad.cancelToast();
        super.onDestroy();
    }

}
