/*
 * Connects Google Mobile Ads to the Ad base class and builds the AdRequest both formats use. The
 * splash and banner each read the ad unit at currentBackUpIndex and report failure at once when it
 * is null or empty. Otherwise they load with buildRequest() and forward listener events to base
 * class hooks and the tracker. buildRequest() takes the GDPR state from GdprControl and targeting
 * settings from the MelvonixAdsRequest singleton. createAdRequest() turns them into an npa extra
 * plus an optional families flag, location, gender and birthday.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.gdpr.control.GdprControl;

public class GoogleAdMob extends Ad {

    public final static String TAG = "Admob ADS";


    public GoogleAdMob(Context context, AdData ad) {
        super(context, ad);
    }

    public GoogleAdMob(Context context, AdData ad, int level) {
        super(context, ad, level);
    }

    @Override
    public void loadSplash() {
        // The request is tracked before the unit check, so an empty unit still counts as a splash
        // request.
        trackSplashRequest();
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null && !ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit().isEmpty()) {
            final InterstitialAd interstitial = new InterstitialAd(context);
            AdRequest adRequest = buildRequest();
            interstitial.setAdUnitId(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The flag lets onSplashFailed run once per instance; the integer error code
                    // is passed as a string.
                    if (!splashAdFailureCalled) {
                        onSplashFailed(i + "");
                        splashAdFailureCalled = true;
                    }

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.d("intertitial ad", "LeftApplication");
                    // Leaving the app through the ad cancels the toast.
                    cancelToast();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("intertitial ad", "AdLoaded");
                    // onSplashLoaded runs only after show(); if shouldShowAd() is false the loaded
                    // ad stays unshown and the base class is not told.
                    if (shouldShowAd()) {
                        interstitial.show();
                        onSplashLoaded();
                    }

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("intertitial ad", "AdOpened");
                    // Opening the interstitial is sent to the tracker as a splash click.
                    tracker.sendEvent(getProviderName(), "splash", "clicked");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("intertitial ad", "closed");

                    onSplashClosed();
                }
            });
        } else {
            // Reported with an empty message; the request was already tracked above.
            onSplashFailed("");
        }

    }

    @Override
    public void loadBanner(final RectangleBannerAd bannerAd) {
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() != null && !ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit().isEmpty()) {
            // Unlike the splash, the banner request is tracked only when the unit is usable.
            trackBannerRequest();
            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

            AdRequest adRequest = buildRequest();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Only the first banner failure reaches onBannerFailed.
                    if (!bannerAdFailureCalled) {
                        onBannerFailed(bannerAd, i + "");
                        bannerAdFailureCalled = true;
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.d("banner", "LeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view is passed to showBannerView only after a successful load.
                    showBannerView(bannerAd, adView);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("banner ad", "AdOpened");
                    // As with the splash, opening the ad is tracked as a banner click, and closing
                    // it is tracked as closed.
                    tracker.sendEvent(getProviderName(), "banner", "clicked");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("banner ad", "closed");
                    tracker.sendEvent(getProviderName(), "banner", "closed");
                }
            });
        } else {
            // No trackBannerRequest() has run on this path, so only the failure is reported.
            onBannerFailed(bannerAd, "");
        }
    }

    /**
     * Worked values: a GDPR state of 1 gives gdprState 0 and npa "0"; a state of 0 gives npa "1".
     * Any other value passes through the subtraction, so 2 gives "-1".
     */
    public AdRequest buildRequest() {
        // npa=1 asks for non-personalized ads, so it is the opposite of the settled state.
        return createAdRequest(MelvonixAdsRequest.getInstance(context), new Bundle(), 1 - GdprControl.getGdprState(context));
    }

    /**
     * Every getter chain from melvonixAdsRequest down to the family, age and location-target
     * settings is used without a null check. extras is changed in place, so the caller's Bundle
     * gains npa and possibly the families flag.
     */
    @NonNull
    public final AdRequest createAdRequest(MelvonixAdsRequest melvonixAdsRequest, Bundle extras, int gdprState) {

        // Each return path below adds extras through AdMobAdapter, so npa is sent with every
        // request.
        extras.putString("npa", gdprState + "");

        // Any targeting status other than 1 falls through to the plain request at the end, which
        // carries only the extras.
        if (melvonixAdsRequest.getAppInfo().getTargetData().getEnabled() == 1) {
            // A families setting of 1 adds is_designed_for_families=true.
            if (melvonixAdsRequest.getAppInfo().getTargetData().getFamily().getEnabled() == 1) {
                extras.putBoolean("is_designed_for_families", true);
            }

            // Age adds the birthday from getTargetDate(), location adds getUserLocation(), and
            // gender is set in all four branches. For example, age 1 with location 2 matches no
            // 1/0 pair and falls to the gender-only branch.
            if (melvonixAdsRequest.getAppInfo().getTargetData().getAge().getEnabled() == 1 && melvonixAdsRequest.getAppInfo().getTargetData().getLocationTarget().getEnabled() == 1) {
                return new AdRequest.Builder().setLocation(melvonixAdsRequest.getUserLocation()).setGender(melvonixAdsRequest.getAppInfo().getTargetData().getGenderCode()).setBirthday(melvonixAdsRequest.getAppInfo().getTargetDate()).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else if (melvonixAdsRequest.getAppInfo().getTargetData().getAge().getEnabled() == 1 && melvonixAdsRequest.getAppInfo().getTargetData().getLocationTarget().getEnabled() == 0) {
                return new AdRequest.Builder().setGender(melvonixAdsRequest.getAppInfo().getTargetData().getGenderCode()).setBirthday(melvonixAdsRequest.getAppInfo().getTargetDate()).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else if (melvonixAdsRequest.getAppInfo().getTargetData().getAge().getEnabled() == 0 && melvonixAdsRequest.getAppInfo().getTargetData().getLocationTarget().getEnabled() == 1) {
                return new AdRequest.Builder().setLocation(melvonixAdsRequest.getUserLocation()).setGender(melvonixAdsRequest.getAppInfo().getTargetData().getGenderCode()).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                return new AdRequest.Builder().setGender(melvonixAdsRequest.getAppInfo().getTargetData().getGenderCode()).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
        } else {
            // Targeting off: the request carries only the extras, with no location, gender or
            // birthday.
            return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }
}
