/*
 * Requests AdColony interstitials for the splash flow, using the current backup entry's ad unit as
 * the zone id. A filled request is shown and reported through onSplashLoaded only when
 * shouldShowAd allows. An unfilled one goes to onSplashFailed, which tries the next backup entry.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public class Adcolony extends Ad {

    public Adcolony(Context context, AdData ad) {

        super(context, ad);
    }

    public Adcolony(Context context, AdData ad, int index) {

        super(context, ad, index);
    }

    @Override

    public void loadBanner(RectangleBannerAd bannerAd) {


    }

    @Override
    public void loadSplash() {


        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

            // Inside the listener the parameter ad hides the AdData field, so ad.show() here acts
            // on the interstitial.
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {

                // When shouldShowAd is false, neither show nor any callback happens for this fill.
                if (shouldShowAd())
                {

                    ad.show();
                    onSplashLoaded();
                }

            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {

                // Ad request was not filled
                onSplashFailed("");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {

            }
        };


        AdColonyAdOptions ad_options = new AdColonyAdOptions();

        // This call will request an ad
        AdColony.requestInterstitial(ad.getBackupAdUnits().get(currentBackUpIndex).getAdUnit(), listener, ad_options);
    }

    @Override
    public int getAdType() {

        // getAdCode maps 6 to the label "9".
        return 6;
    }

    @Override
    public String getProviderName() {
        return ADCOLONY;
    }

    public static final String ADCOLONY = "adcolony";

}
