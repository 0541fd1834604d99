/*
 * Shows banners and interstitials from the com.dallero mobileads SDK through the inherited Ad
 * callbacks. Both paths use the ad unit string at currentBackUpIndex and fail at once with an
 * empty reason when it is null. Any other value, including an empty string, goes to the SDK
 * unchanged. The banner view replaces whatever the container held before the listener is set and
 * the request starts. The interstitial requires context to be an Activity.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dallero.common.AdErrorCode;
import com.dallero.mobileads.BannerAdListener;
import com.dallero.mobileads.InstalAdView;
import com.dallero.mobileads.InstalInterstitial;
import com.dallero.mobileads.InterstitialAdListener;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

/**
 * Ad source backed by the com.dallero SDK. Its listener overrides below are told apart only by
 * their signatures and bodies.
 */
public class InstallAd extends Ad {

    /**
     * TAG also serves as the provider name for tracker events.
     */
    public static final String TAG = "instal ADS";
    public InstallAd(Context context, AdData adData) {
        super(context, adData);
    }

    public InstallAd(Context context, AdData adData, int productType) {
        super(context, adData, productType);

    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        trackBannerRequest();
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null) {
            onBannerFailed(banner, "");
            return;
        }
        com.dallero.mobileads.InstalAdView instalAdView = new com.dallero.mobileads.InstalAdView(context);
        instalAdView.setAdUnitId(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

        // With a null container the view is never attached, yet the request below still runs.
        if (banner.getAdContainer() != null) {
            banner.getAdContainer().removeAllViews();
            // This log line is written when the view is attached, before any load result exists.
            Log.d("banner ad", "AdLoaded");
            banner.getAdContainer().addView(instalAdView);
        }
        instalAdView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void a(InstalAdView instalAdView, AdErrorCode adErrorCode) {
                Log.d("banner ad", adErrorCode + "");
                // Only the first banner failure per instance is reported; a null error code gives
                // an empty reason.
                if (!bannerAdFailureCalled) {
                    if (adErrorCode != null) {
                        onBannerFailed(banner, "" + adErrorCode.toString());
                    } else {
                        onBannerFailed(banner, "");
                    }
                    bannerAdFailureCalled = true;
                }
            }

            @Override
            public void c(InstalAdView instalAdView) {
                // Success is reported without calling showBannerView, because the view is already
                // in the container.
                onBannerLoaded(banner);
            }

            @Override
            public void a(InstalAdView instalAdView) {

            }

            @Override
            public void b(InstalAdView instalAdView) {

            }
        });
        instalAdView.d();
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null) {
            onSplashFailed("");
            return;
        }

        // The cast requires context to be an Activity.
        final InstalInterstitial instalInterstitial = new InstalInterstitial((Activity) context, ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

        instalInterstitial.a(new InterstitialAdListener() {
            @Override
            public void a(InstalInterstitial instalInterstitial) {
                // A click is tracked as provider name, "splash", "clicked", and any toast is
                // cancelled.
                tracker.sendEvent(getProviderName(), "splash", "clicked");
                Ad.cancelToast();
            }

            @Override
            public void a(InstalInterstitial instalInterstitial, AdErrorCode errorMessage) {
                // This failure path has no once-only flag, so every call reports a failure.
                if (errorMessage != null) {
                    onSplashFailed("" + errorMessage.toString());
                } else {
                    onSplashFailed("");
                }
            }

            @Override
            public void b(InstalInterstitial instalInterstitial) {
                onSplashClosed();
            }

            @Override
            public void c(InstalInterstitial instalInterstitial) {
                // The ad is shown only when shouldShowAd allows it, but onSplashLoaded is called
                // either way.
                if (shouldShowAd()) {
                    instalInterstitial.f();
                }
                onSplashLoaded();
            }

            @Override
            public void d(InstalInterstitial instalInterstitial) {
                //Show toast
                showToast();
            }
        });
        instalInterstitial.d();
    }
}
