/*
 * Connects the AppLovin SDK to the shared Ad base class. The splash asks the SDK's ad service for
 * the next interstitial-size ad and, if shouldShowAd() allows, shows it in an interstitial dialog
 * whose display and hide events become onSplashLoaded and onSplashClosed. The banner puts an
 * AppLovinAdView into the banner's container at once, then reports load or failure through
 * onBannerLoaded and onBannerFailed; clicks and full-screen closes go to the tracker. Neither path
 * reads an ad unit from the AdData field.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public class Applovin extends Ad {

    public final static String TAG = "appLovin ADS";

    public Applovin(Context context, AdData ad) {
        super(context, ad);
    }

    public Applovin(Context context, AdData ad, int adsIndex) {
        super(context, ad, adsIndex);
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        // Load and failure arrive through this listener; nothing else is tracked for the splash
        // request.
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // When shouldShowAd() is false the received ad is dropped and no base hook runs,
                // so the base class gets neither a load nor a failure.
                if (shouldShowAd()) {
                    AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                    dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            // The load is reported when the dialog displays, not when the ad is
                            // received.
                            onSplashLoaded();
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            onSplashClosed();
                        }
                    });
                    dialog.setAdClickListener(new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            cancelToast();
                        }
                    });
                    // Both playback callbacks are empty, so video start and end have no effect.
                    dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean v1) {

                        }
                    });
                    // Here ad is the received AppLovinAd parameter, which shadows the AdData field
                    // of the same name.
                    dialog.showAndRender(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The flag keeps onSplashFailed to one call per instance; the integer code is
                // passed on as a string.
                if (!splashAdFailureCalled) {
                    onSplashFailed(errorCode + "");
                    splashAdFailureCalled = true;
                }
            }
        });
    }

    @Override
    public void loadBanner(final RectangleBannerAd bannerRec) {
        trackBannerRequest();
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, context);
        // These rules pin the view to the bottom centre, so they assume a RelativeLayout parent.
        // getAdContainer() is used without a null check and must return a container.
        RelativeLayout.LayoutParams abParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        abParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        abParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerRec.getAdContainer().addView(adView, abParam);

        // The height is the SDK's banner height in dp, converted to pixels by the SDK helper.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(context, AppLovinAdSize.BANNER.getHeight()));

        // Set after addView, these params replace abParam on the view: full width and the fixed
        // banner height.
        adView.setLayoutParams(layoutParams);

        adView.loadNextAd();
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                onBannerLoaded(bannerRec);
            }

            @Override
            public void failedToReceiveAd(int i) {
                // Only the first failure reaches onBannerFailed; later ones are ignored.
                if (!bannerAdFailureCalled) {
                    onBannerFailed(bannerRec, i + "");
                    bannerAdFailureCalled = true;
                }
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                // A click is only tracked; no base hook is called.
                tracker.sendEvent(getProviderName(), "banner", "clicked");
            }
        });
        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            }

            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                // Of the view events, only closing a full-screen ad is tracked; the other three
                // handlers are empty.
                tracker.sendEvent(getProviderName(), "banner", "closed");
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
            }
        });
    }

    @Override
    public int getAdType() {
        return 14;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }
}
