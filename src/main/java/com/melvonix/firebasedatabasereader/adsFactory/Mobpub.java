/*
 * Loads MoPub banners and interstitials for the ad unit at currentBackUpIndex through the
 * inherited Ad callbacks. The banner path returns before trackBannerRequest when the unit is null.
 * The splash path also rejects an empty unit and reports it as a failure. A loaded interstitial is
 * shown only when shouldShowAd allows, and loaded is reported from the shown callback rather than
 * the load callback. Both failure paths report once per instance through the inherited
 * bannerAdFailureCalled and splashAdFailureCalled flags.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;

import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class Mobpub extends Ad {
    public static final String TAG = "mopub ADS";

    public Mobpub(Context context, AdData adData) {
        super(context, adData);
    }

    public Mobpub(Context context, AdData adData, int productType) {
        super(context, adData, productType);

    }

    @Override
    public int getAdType() {
        return 15;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null) {
            return;
        }
        trackBannerRequest();
        // The view stays outside the container until onBannerLoaded hands it to showBannerView.
        final MoPubView moPubView = new MoPubView(context);
        moPubView.setAdUnitId(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        moPubView.loadAd();
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {

                // If the container is null, the loaded banner is neither shown nor reported.
                if (banner.getAdContainer() != null) {
                    showBannerView(banner, moPubView);
                }
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                // bannerAdFailureCalled keeps Ad.onBannerFailed to one call per instance.
                if (!bannerAdFailureCalled) {
                    // The reason is the error code's name(), and a null code gives an empty
                    // reason.
                    if (moPubErrorCode != null && moPubErrorCode.name() != null) {
                        // Mobpub.this is needed because the listener's own onBannerFailed hides
                        // the inherited method; an unqualified call would re-enter this listener
                        // method.
                        Mobpub.this.onBannerFailed(banner, "" + moPubErrorCode.name());
                    } else {
                        Mobpub.this.onBannerFailed(banner, "");
                    }
                    bannerAdFailureCalled = true;
                }
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                // Banner clicks are tracked, while interstitial clicks only cancel the toast.
                tracker.sendEvent(getProviderName(), "banner", "clicked");
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {

            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {

            }
        });

    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        // Both null and empty units fail with an empty reason, so "" never reaches
        // MoPubInterstitial.
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null || ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit().isEmpty()) {
            onSplashFailed("");
            return;
        }
        // The cast requires context to be an Activity.
        final MoPubInterstitial mMoPubInterstitial = new MoPubInterstitial((Activity) context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                // If shouldShowAd is false, the ad is never shown, so onInterstitialShown never
                // fires and loaded is never reported.
                if (shouldShowAd()) {
                    mMoPubInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                if (!splashAdFailureCalled) {
                    if (moPubErrorCode != null && moPubErrorCode.name() != null) {
                        onSplashFailed(moPubErrorCode.name());
                    } else {
                        onSplashFailed("");
                    }
                    splashAdFailureCalled = true;
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                // Loaded is reported only once the interstitial is actually on screen.
                onSplashLoaded();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                Ad.cancelToast();

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                // Dismissal completes the splash flow through onSplashClosed.
                onSplashClosed();
            }
        });
        mMoPubInterstitial.load();
    }
}
