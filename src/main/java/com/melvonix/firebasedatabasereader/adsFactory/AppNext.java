/*
 * Connects the AppNext SDK to the shared Ad base class for two formats: a full-screen interstitial
 * used as the splash, and a standard-size banner. Both read the ad unit at currentBackUpIndex from
 * ad.getBackupAdUnits(). They register callbacks that forward SDK events to the base class's
 * splash and banner hooks, and only then start the load. The splash is shown on load only when
 * shouldShowAd() allows it. Failures reach onSplashFailed or onBannerFailed, or the splash
 * listener when no backup splash can be tried.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public class AppNext extends Ad {

    /**
     * Also returned by getProviderName(), so it is the category name under which this provider's
     * tracker events are sent.
     */
    public final static String TAG = "appnext ADS";

    public AppNext(Context context, AdData ad) {
        super(context, ad);
    }

    public AppNext(Context context, AdData ad, int adsIndex) {
        super(context, ad, adsIndex);
    }

    @Override
    public void loadSplash() {

        trackSplashRequest();

        // A null or empty unit skips the SDK and goes to the backup path in the else branch.
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null
                && !ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit().isEmpty()) {
            final Interstitial interstitialAd = new Interstitial(context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

            interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String s) {
                    // onSplashLoaded() runs whether or not shouldShowAd() let the ad show, so the
                    // base class hears of every successful load.
                    if (shouldShowAd()) {
                        interstitialAd.showAd();
                    }
                    onSplashLoaded();
                }
            });

            // Opening and clicking both only call cancelToast(); neither is sent to the tracker
            // here.
            interstitialAd.setOnAdOpenedCallback(new OnAdOpened() {
                @Override
                public void adOpened() {
                    cancelToast();
                }
            });
            interstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    cancelToast();
                }
            });

            interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    onSplashClosed();
                }
            });
            interstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    onSplashFailed(s);
                }
            });

            // All callbacks are set before loadAd(), so no SDK event can arrive before its handler
            // exists.
            interstitialAd.loadAd();

        } else {
            // loadBackupSplash(ad) is tried first; the listener's onAdFailed() is called only when
            // it returns false and a listener is set.
            if (!loadBackupSplash(ad) && getSplashAdListener() != null)
                getSplashAdListener().onAdFailed();
        }
    }

    @Override
    public void loadBanner(final RectangleBannerAd bannerAd) {
        // Only a null unit is checked here, and there is no else branch: with a null unit nothing
        // is tracked and no failure is reported.
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null) {
            trackBannerRequest();
            final BannerView bannerView = new BannerView(context);
            bannerView.setPlacementId(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
            bannerView.setBannerSize(BannerSize.BANNER);
            bannerView.setBannerListener(new BannerListener() {

                @Override
                public void adImpression() {
                    super.adImpression();
                }

                @Override
                public void onAdClicked() {
                    tracker.sendEvent(getProviderName(), "banner", "clicked");
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded(String s) {
                    super.onAdLoaded(s);
                    // The view is handed to showBannerView only when the banner still has a
                    // container to put it in.
                    if (bannerAd.getAdContainer() != null) {
                        showBannerView(bannerAd, bannerView);
                    }
                }

                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    // The flag lets onBannerFailed run at most once per instance even if the SDK
                    // reports several errors; a null error is reported with an empty message.
                    if (!bannerAdFailureCalled) {
                        if (appnextError != null)
                            onBannerFailed(bannerAd, appnextError.getErrorMessage());
                        else onBannerFailed(bannerAd, "");
                        bannerAdFailureCalled = true;
                    }
                }
            });

            // A default request with no extra settings; placement and size were already set on the
            // view.
            BannerAdRequest bannerAdRequest = new BannerAdRequest();
            bannerView.loadAd(bannerAdRequest);
        }
    }


    @Override
    public int getAdType() {
        return 13;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }
}
