/*
 * Loads banners and interstitials for one backup entry through the ADV SDK classes. Before any
 * request it checks that the entry's ad network is enabled and has an app id in the
 * MelvonixAdsRequest app settings. SDK callbacks are routed to the Ad base class: a banner load
 * only adds the label via onBannerLoaded, and a failure goes through onBannerFailed or
 * onSplashFailed to the next backup entry. An interstitial is shown only after onSplashLoaded and
 * when shouldShowAd allows. Test mode and category targeting come from the same settings.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;

import com.ixbenia.ads.ADVAdErrorCode;
import com.ixbenia.ads.ADVAdView;
import com.ixbenia.common.ADVAdSize;
import com.ixbenia.interstitial.ads.ADVAdInterstitial;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;
import com.melvonix.gdpr.gdpr.GdprManager;

import java.util.HashMap;

/**
 * Provider type 7 (factory case 7), backed by the com.ixbenia SDK.
 */
public class AdMarvel extends Ad {

    public static final String TAG = "AdMarvel ADS";

    public AdMarvel(Context context, AdData ad) {
        super(context, ad);
    }

    public AdMarvel(Context context, AdData ad, int index) {
        super(context, ad, index);
    }


    @Override
    public void loadBanner(final RectangleBannerAd bannerAd) {
        // The request is counted before the settings check. A disabled provider or missing app id
        // then reports a failure so the backup chain can advance.
        trackBannerRequest();
        // Skips the SDK when the network for this entry's content type has an enabled value other
        // than 1, or its app id is empty or null. "".equals gives false for a null id, which the
        // last check then catches.
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAdNetworkEnabled() != 1 || "".equals(MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId()) || MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId() == null) {
            onBannerFailed(bannerAd, "");
            return;
        }

        final ADVAdView adView = new ADVAdView(context);
        // Fixed 320×50 request size, independent of the container's banner dimensions.
        adView.setAdvAdSize(ADVAdSize.ADVAdSizeConstant.ADVAdSize320X50);


        adView.setBundleIdentifier(context.getPackageName());

        // Category targeting is applied only when its enabled flag is exactly 1.
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTargetData().getCategory().getEnabled() ==1)
            adView.setCategory(MelvonixAdsRequest.getInstance(context).getAppInfo().getTargetData().getCategory().getCategory());


        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTestMode() == 1) {

            adView.setTesting(true);
        }


        // The view goes into the container before the request, so on load Ad.onBannerLoaded only
        // adds the label.
        addBannerView(bannerAd, adView);

        adView.setADVAdViewListener(new ADVAdView.ADVAdViewListener() {
            @Override
            public void onBannerAdRequest(ADVAdView advAdView) {

            }

            @Override
            public void onBannerFailed(ADVAdView advAdView, ADVAdErrorCode advAdErrorCode) {

                // Only the first failure callback on this instance is acted on, since each handled
                // failure would start another backup load.
                if (bannerAdFailureCalled) { return; }

             if (advAdErrorCode != null)   AdMarvel.this.onBannerFailed(bannerAd,advAdErrorCode.toString());
             else
                 AdMarvel.this.onBannerFailed(bannerAd,"");
             // Set after onBannerFailed returns, so it guards only later callbacks of this
             // instance; a backup runs on its own instance with its own flag.
             bannerAdFailureCalled = true;
            }

            @Override
            public void onBannerLoaded(ADVAdView advAdView) {


                // The view is already in the container, so only the label, tracking and listener
                // call remain.
                AdMarvel.this.onBannerLoaded(bannerAd);

            }

            @Override
            public void onBannerClicked(ADVAdView advAdView) {

            }

            @Override
            public void onBannerExpanded(ADVAdView advAdView) {

            }

            @Override
            public void onBannerCollapsed(ADVAdView advAdView) {

            }
        });

        // The extras map is empty; the app id comes from the network settings and the ad unit from
        // the current backup entry.
        adView.requestNewAd(new HashMap<String, String>(), MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId(), ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());


    }

    @Override
    public void loadSplash() {
        trackSplashRequest();
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAdNetworkEnabled() != 1 || "".equals(MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId()) || MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId() == null) {
            onSplashFailed("");
            return;
        }

        // The cast requires context to be an Activity; otherwise a ClassCastException is thrown
        // before any request.
        ADVAdInterstitial interstitial = new ADVAdInterstitial(((Activity) context));

        // Automatic location updates are turned on only when the GDPR manager reports approval.
        if (GdprManager.getInstance(context).isApproved())
            interstitial.setLocationAutoUpdateEnabled( true );
        interstitial.setBundleIdentifier(context.getPackageName());


        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTargetData().getCategory().getEnabled() ==1)
            interstitial.setCategory(MelvonixAdsRequest.getInstance(context).getAppInfo().getTargetData().getCategory().getCategory());



        HashMap<String, String> extraInfo = new HashMap<String, String>();


        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTestMode() == 1) {

            interstitial.setTesting(  true );
        }

        interstitial.setInterstitialAdListener(new ADVAdInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialAdRequest(ADVAdInterstitial advAdInterstitial) {

            }


            @Override
            public void onInterstitialFailed(ADVAdInterstitial advAdInterstitial, ADVAdErrorCode advAdErrorCode) {
                // Same once-only failure guard as the banner listener, using the splash flag.
                if (splashAdFailureCalled) { return; }
                if (advAdErrorCode != null) onSplashFailed(""+advAdErrorCode.toString());
                else onSplashFailed("");
                splashAdFailureCalled = true;
            }

            @Override
            public void onInterstitialLoaded(ADVAdInterstitial advAdInterstitial) {

                // Success is recorded and the listener notified before the display check. A load
                // with shouldShowAd false therefore counts as loaded but is never shown.
                onSplashLoaded();



                if (shouldShowAd())
                {
                    advAdInterstitial.show();
                }


            }

            @Override
            public void onInterstitialClicked(ADVAdInterstitial advAdInterstitial) {

                // A click is tracked under the "splash" category and stops the label toast.
                tracker.sendEvent(getProviderName(), "splash", "clicked");
                cancelToast();



            }

            @Override
            public void onInterstitialDismissed(ADVAdInterstitial advAdInterstitial) {
                onSplashClosed();
            }

            @Override
            public void onInterstitialShown(ADVAdInterstitial advAdInterstitial) {

                // Stores the appearance time again when the interstitial actually appears.
                // Database errors are ignored, so the label toast still shows.
                try {

                    ad.setLastApperenceTime(System.currentTimeMillis());
                    DatabaseAdapter.getInstance(context).updateAdv(ad);
                }catch (Exception e){}

                showToast();
            }


        });

        interstitial.requestNewAd(context,extraInfo,MelvonixAdsRequest.getInstance(context).getAppInfo().getAdsNetwork(ad.getBackupAdUnits().get(currentBackUpIndex).getContentType()).getAppId(), ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit());

    }

    @Override
    public int getAdType() {
        // getAdCode maps 7 to the label "5".
        return 7;
    }

    @Override
    public String getProviderName() {
        // TAG doubles as the tracker event category.
        return TAG;
    }
}
