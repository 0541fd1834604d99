/*
 * Connects the Facebook Audience Network SDK to the Ad base class, gated on install source. If
 * InstallerCheckControl reports that the app was not installed from the Play Store, both formats
 * send an event carrying DeviceDataControl.getAndroidId to the tracker and report failure without
 * contacting the SDK. Otherwise the splash loads an interstitial from the ad unit at
 * currentBackUpIndex and shows it when shouldShowAd() allows. The banner builds a 50-dp-high
 * AdView, clears the container and shows the view on load. Each constructor registers a test
 * device with AdSettings.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melvonix.firebasedatabasereader.control.InstallerCheckControl;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.gdpr.control.DeviceDataControl;

public class FacebookAds extends Ad {
    public final static String TAG = "facebook ADS";

    public FacebookAds(Context context, AdData ad) {
        super(context, ad);
        // Runs on every construction, before any load can be requested.
        AdSettings.addTestDevice("TEST_DEVICE_HASH");


    }

    public FacebookAds(Context context, AdData ad, int adsIndex) {
        super(context, ad, adsIndex);
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

    }

    @Override
    public void loadSplash() {
        // The gated path skips trackSplashRequest(), so the refused request is counted only under
        // the install-source event, not as a provider request.
        if (!InstallerCheckControl.isInstalledFromPlayStore(context)) {
            tracker.sendEvent("InstalledFromOutSidePlayStore", "splash", DeviceDataControl.getAndroidId(context));
            onSplashFailed("InstalledFromOutSidePlayStore");
        } else {
            trackSplashRequest();
            // The unit at currentBackUpIndex is passed without a null or empty check.
            final InterstitialAd interstitialAd = new InterstitialAd(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    // The load is reported on display, so an ad held back by shouldShowAd() never
                    // reaches onSplashLoaded.
                    onSplashLoaded();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    onSplashClosed();
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // A null error or message becomes an empty string. Splash errors have no
                    // once-only flag, so each onError reaches onSplashFailed.
                    if (adError != null && adError.getErrorMessage() != null) {
                        onSplashFailed(adError.getErrorMessage());
                    } else {
                        onSplashFailed("");
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // When shouldShowAd() is false the loaded ad is kept unshown and no base hook
                    // runs.
                    if (shouldShowAd()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    cancelToast();
                    // A click cancels the toast and is tracked; impressions are tracked separately
                    // below.
                    tracker.sendEvent(getProviderName(), "splash", "clicked");
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    tracker.sendEvent(getProviderName(), "splash", "impression");
                }
            });

            interstitialAd.loadAd();
        }
    }

    @Override
    public void loadBanner(final RectangleBannerAd bannerAd) {

        if (!InstallerCheckControl.isInstalledFromPlayStore(context)) {
            tracker.sendEvent("InstalledFromOutSidePlayStore", "banner", DeviceDataControl.getAndroidId(context));
            onBannerFailed(bannerAd, "InstalledFromOutSidePlayStore");
        } else {
            try {
                trackBannerRequest();
                final AdView adView = new AdView(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit(), AdSize.BANNER_HEIGHT_50);
                // The container is emptied before the new ad loads, so any earlier banner is gone
                // even if this load then fails.
                bannerAd.getAdContainer().removeAllViews();
                Log.d("banner ad", "AdLoaded");
                adView.loadAd();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        if (!bannerAdFailureCalled) {
                            if (adError != null && adError.getErrorMessage() != null) {
                                onBannerFailed(bannerAd, adError.getErrorMessage() + "");
                            } else {
                                onBannerFailed(bannerAd, "");
                            }
                            bannerAdFailureCalled = true;
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Only a successful load hands the view to showBannerView; until then it
                        // sits outside the container.
                        showBannerView(bannerAd, adView);
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        // Clicks and impressions are only tracked; neither calls a base hook.
                        tracker.sendEvent(getProviderName(), "banner", "clicked");
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        tracker.sendEvent(getProviderName(), "banner", "impression");
                    }
                });
            } catch (Exception e) {
                // Banner setup errors are reported as a failure, once per instance.
                if (!bannerAdFailureCalled) {
                    onBannerFailed(bannerAd, e.getMessage() + "");
                    bannerAdFailureCalled = true;
                }
            }
        }
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }
}
