/*
 * Serves InMobi banners and interstitials as an Ad subclass. Both paths read the ad unit at
 * currentBackUpIndex and parse it as a long placement id. A null or non-numeric value fails at
 * once through onBannerFailed or onSplashFailed, before any SDK object is created. The banner view
 * is added to the container, centred horizontally, before loading, and the interstitial is shown
 * on load only when shouldShowAd allows it. Repeated SDK error callbacks are reduced to one report
 * by the inherited flags bannerAdFailureCalled and splashAdFailureCalled.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.melvonix.firebasedatabasereader.R;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public class InMobi extends Ad {
    public static final String TAG = "InMobi ADS";

    public InMobi(Context context, AdData adData) {
        super(context, adData);
    }

    public InMobi(Context context, AdData adData, int productType) {
        super(context, adData, productType);

    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getProviderName() {
        // The provider name used for reporting is the log TAG.
        return TAG;
    }

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        trackBannerRequest();
        // A missing unit fails with an empty reason, and no banner view is created.
        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null) {
            onBannerFailed(banner, "");
            return;
        }
        long id = 0;

        try {
            // Long.parseLong accepts only an optionally signed decimal integer, so "1234567890"
            // gives 1234567890L, while "12ab" or "" throws and the banner fails with an empty
            // reason.
            id = Long.parseLong(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        } catch (NumberFormatException e) {
            onBannerFailed(banner, "");
            return;
        }
        final InMobiBanner inMobiBanner = new InMobiBanner(context, id);


        // getDimension returns pixels as a float, and the int cast truncates, so 320.75 becomes
        // 320.
        RelativeLayout.LayoutParams relParams = new
                RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.ad_width_banner),
                (int) context.getResources().getDimension(R.dimen.ad_hight_banner));
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The banner is placed in the container before the request starts; if loading fails, it is
        // removed again along with every other child.
        banner.getAdContainer().addView(inMobiBanner, relParams);
        inMobiBanner.load();
        inMobiBanner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                if (banner.getAdContainer() != null) {
                    banner.getAdContainer().removeAllViews();
                }
                // bannerAdFailureCalled keeps onBannerFailed to one call per instance, even if
                // the SDK reports failure more than once.
                if (!bannerAdFailureCalled) {
                    if (inMobiAdRequestStatus != null && inMobiAdRequestStatus.getMessage() != null) {
                        // The SDK message is the failure reason; a null status or null message
                        // gives an empty reason.
                        onBannerFailed(banner, "" + inMobiAdRequestStatus.getMessage());
                    } else {
                        onBannerFailed(banner, "");
                    }
                    bannerAdFailureCalled = true;
                }
            }

            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                // Lifecycle events that are only logged use error level but carry no failure.
                Log.e("inmobi", "adLoaded");
                // The banner's own listener is told first, then onBannerLoaded handles the loaded
                // state.
                if(banner.getAdListener()!=null){
                    banner.getAdListener().onAdLoaded();
                }
                onBannerLoaded(banner);
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                Log.e("inmobi", "adDisplay");

            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                Log.e("inmobi", "adDismiss");

            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                Log.e("inmobi", "onUserLeftApplication");

            }
        });
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();

        if (ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit() == null) {
            onSplashFailed("");
            return;
        }
        long id = 0;

        try {
            id = Long.parseLong(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());
        } catch (NumberFormatException e) {
            onSplashFailed("");
            return;
        }
        // The listener is given to the constructor, so every interstitial event goes through it
        // from the first load onward.
        InMobiInterstitial interstitial = new InMobiInterstitial(context, id
                , new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onAdLoadSuccessful");
                // Both conditions must hold. Otherwise the loaded ad stays unshown, and nothing is
                // reported, because loaded is signalled only from onAdDisplayed.
                if (inMobiInterstitial.isReady() && shouldShowAd()) {
                    inMobiInterstitial.show();
                }
            }


            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                Log.e(TAG, "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
                // splashAdFailureCalled is shared with onAdDisplayFailed, so a load failure
                // followed by a display failure is reported once.
                if (!splashAdFailureCalled) {
                    if (inMobiAdRequestStatus != null && inMobiAdRequestStatus.getMessage() != null) {
                        onSplashFailed(inMobiAdRequestStatus.getMessage());
                    } else {
                        onSplashFailed("");
                    }
                    splashAdFailureCalled = true;
                }
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onAdReceived");

            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onAdWillDisplay " + inMobiInterstitial);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onAdDisplayed " + inMobiInterstitial);
                // Loaded is reported when the ad actually appears, not when it finishes loading.
                onSplashLoaded();
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                if (!splashAdFailureCalled) {
                    onSplashFailed("");
                    splashAdFailureCalled = true;
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onAdDismissed " + inMobiInterstitial);
                // Closing the interstitial completes the splash flow through onSplashClosed.
                onSplashClosed();
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                Log.e(TAG, "onUserWillLeaveApplication " + inMobiInterstitial);
                // Leaving the app through the ad cancels any pending toast through the static
                // Ad.cancelToast.
                Ad.cancelToast();
            }
        }
        );

        // Loading starts only after the listener is in place, because it was given to the
        // constructor.
        interstitial.load();


    }
}
