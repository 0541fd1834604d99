/*
 * Loads banners and splash interstitials from the project's own Madar SDK classes, using the
 * single URL from ad.getAdURL() rather than the backup ad-unit list. With a null or empty URL, the
 * banner tries loadBackupBanner and, if that returns false, tells the banner's listener
 * onAdFailed; the splash simply fails. Public flags record a failure for each placement, and once
 * set they stop later load callbacks from showing that ad. Nothing in this class resets them, so
 * they last for the life of the instance.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;
import android.os.CountDownTimer;

import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.firebasedatabasereader.sdk.MadarAdListener;
import com.melvonix.firebasedatabasereader.sdk.MadarAdRequest;
import com.melvonix.firebasedatabasereader.sdk.MadarAdView;
import com.melvonix.firebasedatabasereader.sdk.MadarInterstitial;

public class MadarAds extends Ad {
    public static final String TAG = "Madar ADS";

    public CountDownTimer bannerCountDownTimer;

    public MadarAds(Context context, AdData adData) {
        super(context, adData);
    }

    public MadarAds(Context context, AdData adData, int productType) {
        super(context, adData, productType);

    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public String getProviderName() {
        return TAG;
    }

    /**
     * banner_error_ocuured is also set when the URL is missing, even if a backup banner was
     * loaded, so a later Madar banner load on this instance is never shown.
     */
    public boolean banner_error_ocuured = false, native_error_ocuured = false, splash_error_ocuured = false;

    @Override
    public void loadBanner(final RectangleBannerAd banner) {
        trackBannerRequest();
        if (ad.getAdURL() != null && !ad.getAdURL().isEmpty()) {
            // The container is cleared before the new view is created, so an old ad disappears
            // even if this load fails.
            banner.getAdContainer().removeAllViews();
            final MadarAdView madarAdView = new MadarAdView(context, ad.getAdURL());
            madarAdView.setAdListener(new MadarAdListener() {
                @Override
                public void onAdFailedToLoad(int pErrCode) {
                    super.onAdFailedToLoad(pErrCode);
                    // The failure reason is the error code as text, such as "2" for code 2.
                    onBannerFailed(banner, "" + pErrCode);
                    banner_error_ocuured = true;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The flag is checked when the load arrives, so a load that follows an earlier
                    // failure is not shown.
                    if (banner.getAdContainer() != null && !banner_error_ocuured) {
                        showBannerView(banner, madarAdView);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    tracker.sendEvent(getProviderName(), "banner", "clicked");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    tracker.sendEvent(getProviderName(), "banner", "closed");
                }
            });
            madarAdView.loadAd(new MadarAdRequest());
        } else {
            // onAdFailed reaches the banner's listener only when loadBackupBanner returns false.
            if (!loadBackupBanner(ad, banner)) {
                if (banner.getAdListener() != null)
                    banner.getAdListener().onAdFailed();
            }
            banner_error_ocuured = true;
        }
    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        if (ad.getAdURL() != null && !ad.getAdURL().isEmpty()) {
            // The interstitial receives the whole AdData, not only the URL checked above.
            final MadarInterstitial interstitial = new MadarInterstitial(context, ad);
            interstitial.setListener(new MadarAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (!splash_error_ocuured) {
                        try {
                            // When the ad must not show, the interstitial's broadcastReceiver is
                            // unregistered instead, and loaded is still reported.
                            if (shouldShowAd()) {
                                interstitial.showSplashAd();
                            } else {
                                interstitial.broadcastReceiver.unregister();
                            }
                            onSplashLoaded();
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    onSplashClosed();
                    tracker.sendEvent(getProviderName(), "splash", "closed");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The flag is set before the failure is reported, so a later onAdLoaded on
                    // this instance does nothing.
                    splash_error_ocuured = true;
                    onSplashFailed("");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    tracker.sendEvent(getProviderName(), "splash", "clicked");
                }


            });
            interstitial.loadAd(new MadarAdRequest());
        } else {
            // A splash without a URL fails with an empty reason and has no backup path.
            onSplashFailed("");
        }
    }
}
