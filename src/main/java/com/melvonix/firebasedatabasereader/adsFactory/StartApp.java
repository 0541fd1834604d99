/*
 * Adapts the StartApp SDK to the Ad base class for two formats: a banner pinned to the bottom
 * centre and a full-screen splash. Each load method first records the request through the base
 * class, then registers SDK listeners that turn SDK callbacks into the base class's banner and
 * splash hooks. The splash is a two-step path: loadSplash fetches the ad, and showSplashAd
 * displays it only if shouldShowAd() allows it. The inherited bannerAdFailureCalled and
 * splashAdFailureCalled flags stop a failure hook from being reported again once it has fired.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartApp extends Ad {
    public static final String TAG = "StartApp";

    public StartApp(Context c, AdData data) {
        super(c, data);
    }

    public StartApp(Context c, AdData data, int adType) {
        super(c, data, adType);
    }

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        trackBannerRequest();

        // The context is cast to Activity for the banner view, so a non-Activity context throws
        // ClassCastException here.
        BannerStandard b = new Banner((Activity) context);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The view is attached at once, before anything has loaded; the outcome arrives later
        // through the listener set below.
        banner.getAdContainer().addView(b, bannerParameters);
        b.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                onBannerLoaded(banner);
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Only the first failure is forwarded, because the flag lives in the base class
                // and stays set afterwards.
                if (!bannerAdFailureCalled)
                    onBannerFailed(banner, "");
                bannerAdFailureCalled = true;
            }

            @Override
            public void onClick(View view) {
                tracker.sendEvent(getProviderName(), "banner", "clicked");
            }
        });
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        final StartAppAd startAppAd = new StartAppAd(context);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // A received ad is dropped when shouldShowAd() refuses it, so in that case no
                // splash hook fires at all.
                if (shouldShowAd())
                    showSplashAd(startAppAd);

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Shares the once-only flag with adNotDisplayed below, so a load failure and a
                // display failure together report one failure.
                if (!splashAdFailureCalled)
                    onSplashFailed("");
                splashAdFailureCalled = true;
            }
        });
    }

    /**
     * Maps display outcomes to the splash hooks: shown counts as loaded, hidden as closed, and not
     * displayed as a failure.
     */
    public final void showSplashAd(StartAppAd startAppAd) {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                onSplashClosed();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                onSplashLoaded();
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                tracker.sendEvent(getProviderName(), "splash", "clicked");
                // A click on the splash also cancels the base class's toast.
                Ad.cancelToast();
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                if (!splashAdFailureCalled)
                    onSplashFailed("");
                splashAdFailureCalled = true;
            }
        });
    }

    @Override
    public int getAdType() {
        // Fixed type code for this provider, returned whatever adType was passed to the
        // constructor.
        return 11;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }
}
