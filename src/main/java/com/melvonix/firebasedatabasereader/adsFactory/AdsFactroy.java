/*
 * Builds the Ad subclass for a backup entry by switching on that entry's content type. The
 * two-argument overload reads entry 0 and uses each provider's first constructor. The
 * three-argument overload reads the entry at index and passes index on; this is how
 * Ad.loadBackupBanner and loadBackupSplash create the next link of a backup chain. Both overloads
 * return null for a set of content types with no provider class, and the backup methods treat null
 * as no backup started.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;

import com.melvonix.firebasedatabasereader.objects.AdData;

public class AdsFactroy {


    public static Ad createAd(Context context, AdData ad) {

        // Google AdMob is the type used when the list is null or empty.
        int type = AdData.GOOGLE_ADMOB_ADS;
        if (ad.getBackupAdUnits() != null && ad.getBackupAdUnits().size() > 0)
            type = ad.getBackupAdUnits().get(0).getContentType();

        Ad providerAd = null;
        switch (type) {

            case AdData.MADAR_ADS:
                providerAd = new MadarAds(context, ad);
                break;
            case AdData.GOOGLE_ADMOB_ADS:
                providerAd = new GoogleAdMob(context, ad);
                break;
            case AdData.FACEBOOK_ADS:
                providerAd = new FacebookAds(context, ad);
                break;
            // These content types have no provider class here, so providerAd stays null and the
            // caller receives null.
            case AdData.OGURY:
            case AdData.AVAZU:
            case AdData.MOBVISTA:
            case AdData.MOBVISTA_APPWALL:
            case AdData.MOBULA:
                break;
            case AdData.INMOBI:
                providerAd = new InMobi(context, ad);
                break;
            case AdData.ADCOLONY:
                providerAd = new Adcolony(context, ad);
                break;
            case AdData.ADMARVEL:
                providerAd = new AdMarvel(context, ad);
                break;
            case AdData.INSTALL:
                providerAd = new InstallAd(context, ad);
                break;
            case AdData.STARTAPP:
                providerAd = new StartApp(context, ad);
                break;
            case AdData.APPNEXT:
                providerAd = new AppNext(context, ad);
                break;
            case AdData.APPLOVIN:
                providerAd = new Applovin(context, ad);
                break;
            case AdData.MOBUP:
                providerAd = new Mobpub(context, ad);
                break;
            case AdData.Aserv_ADS:
                providerAd = new AservAds(context, ad);
                break;
            case AdData.GOOGLE_ADVANED_NATIVE:
                providerAd = new GoogleAdmobNative(context, ad);
                break;
            // Any content type not listed also falls back to GoogleAdMob.
            default:
                providerAd = new GoogleAdMob(context, ad);
                break;


        }


        return providerAd;
    }

    /**
     * Same mapping for the backup entry at index. When the list is null or has no entry at index,
     * the type stays GOOGLE_ADMOB_ADS; e.g. index 3 with two entries builds a GoogleAdMob with
     * index 3.
     */
    public static Ad createAd(Context context, AdData ad, int index) {
        int type = AdData.GOOGLE_ADMOB_ADS;
        if (ad.getBackupAdUnits() != null && ad.getBackupAdUnits().size() > index)
            type = ad.getBackupAdUnits().get(index).getContentType();

        Ad providerAd = null;
        switch (type) {

            case AdData.MADAR_ADS:
                providerAd = new MadarAds(context, ad, index);
                break;
            case AdData.GOOGLE_ADMOB_ADS:
                providerAd = new GoogleAdMob(context, ad, index);
                break;
            case AdData.FACEBOOK_ADS:
                providerAd = new FacebookAds(context, ad, index);
                break;
            // Null again for these types. Ad.loadBackupBanner and loadBackupSplash then return
            // false, with their index already advanced.
            case AdData.OGURY:
            case AdData.AVAZU:
            case AdData.MOBVISTA:
            case AdData.MOBVISTA_APPWALL:
            case AdData.MOBULA:
                break;
            case AdData.INMOBI:
                providerAd = new InMobi(context, ad, index);
                break;
            case AdData.ADCOLONY:
                providerAd = new Adcolony(context, ad, index);
                break;
            case AdData.ADMARVEL:
                providerAd = new AdMarvel(context, ad, index);
                break;
            case AdData.INSTALL:
                providerAd = new InstallAd(context, ad, index);
                break;
            case AdData.STARTAPP:
                providerAd = new StartApp(context, ad, index);
                break;
            case AdData.APPNEXT:
                providerAd = new AppNext(context, ad, index);
                break;
            case AdData.APPLOVIN:
                providerAd = new Applovin(context, ad, index);
                break;
            case AdData.MOBUP:
                providerAd = new Mobpub(context, ad, index);
                break;
            case AdData.Aserv_ADS:
                providerAd = new AservAds(context, ad, index);
                break;
            case AdData.GOOGLE_ADVANED_NATIVE:
                providerAd = new GoogleAdmobNative(context, ad, index);
                break;
            // Unknown types build GoogleAdMob for this index.
            default:
                providerAd = new GoogleAdMob(context, ad, index);
                break;


        }


        return providerAd;
    }


}
