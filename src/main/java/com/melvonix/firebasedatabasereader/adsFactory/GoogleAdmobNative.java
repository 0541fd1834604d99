/*
 * Loads Google Mobile Ads unified native ads through AdLoader for two placements: an inline banner
 * and a full-screen splash. Both paths take the ad unit at currentBackUpIndex in the backup list,
 * ask for video that starts muted, and report through the inherited Ad callbacks. A banner ad is
 * inflated from google_native_banner, filled by GoogleNativeAdsControl.populateNativeAdView and
 * passed to showBannerView. A splash ad is stored through GoogleNativeSplashAd's static setters
 * before that activity starts, so the setters must run first. Failures in either path pass the
 * numeric error code as a string.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.melvonix.firebasedatabasereader.R;
import com.melvonix.firebasedatabasereader.control.GoogleNativeAdsControl;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.firebasedatabasereader.ui.GoogleNativeSplashAd;

public class GoogleAdmobNative extends Ad {

    public GoogleNativeAdsControl googleNativeAdsControl;

    public GoogleAdmobNative(Context context, AdData adData) {
        super(context, adData);
        // Both constructors build the control from the same context given to the base class.
        googleNativeAdsControl = new GoogleNativeAdsControl(context);
    }

    public GoogleAdmobNative(Context context, AdData adData, int productType) {
        super(context, adData, productType);
        googleNativeAdsControl = new GoogleNativeAdsControl(context);
    }

    @Override
    public int getAdType() {
        return 17;
    }

    @Override
    public String getProviderName() {
        return "native admob";
    }

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        trackBannerRequest();
        // currentBackUpIndex must be a valid position in the backup list; the unit found there is
        // used as given, with no null or empty check in this class.
        AdLoader.Builder builder = new AdLoader.Builder(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.google_native_banner, null);
                GoogleNativeAdsControl.populateNativeAdView(unifiedNativeAd, adView);
                showBannerView(banner, adView);

            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The int code becomes text by concatenation, so error code 3 is reported as "3".
                onBannerFailed(banner, "" + errorCode);
            }
        }).build();

        // Results arrive later through the load and failure listeners registered on the builder
        // above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        AdLoader.Builder builder = new AdLoader.Builder(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // When shouldShowAd is false, the loaded ad is dropped, and neither loaded nor
                // failed is reported.
                if (shouldShowAd()) {
                    Intent intent = new Intent(context, GoogleNativeSplashAd.class);
                    // The ad and listener go into static setters before startActivity so the new
                    // activity can find them when it starts.
                    GoogleNativeSplashAd.setNativeAd(ad);
                    GoogleNativeSplashAd.setAdListener(getSplashAdListener());
                    context.startActivity(intent);
                    // Loaded is reported as soon as the activity is started, not when it actually
                    // appears.
                    onSplashLoaded();
                }
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                onSplashFailed("" + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
