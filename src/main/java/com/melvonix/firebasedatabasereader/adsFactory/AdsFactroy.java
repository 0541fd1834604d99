package com.melvonix.firebasedatabasereader.adsFactory;

import android.content.Context;

import com.melvonix.firebasedatabasereader.objects.AdData;

/**
 * Maps a backup entry's content type to the provider class that loads it.
 */
public class AdsFactroy {


    /**
     * Chooses the provider from entry 0.
     */
    public static Ad createAd(Context context, AdData ad) {

        // With no backup entries the type defaults to 2 (GoogleAdMob).
        int type = 2;
        if (ad.getBackupAdUnits() != null && ad.getBackupAdUnits().size() > 0)
            type = ad.getBackupAdUnits().get(0).getContentType();

        Ad providerAd = null;
        switch (type) {

            case 1:
                providerAd = new MadarAds(context, ad);
                break;
            case 2:
                providerAd = new GoogleAdMob(context, ad);
                break;
            case 3:
                providerAd = new FacebookAds(context, ad);
                break;
            // These types have no provider and yield null. Callers must handle a null result.
            case 4:
            case 8:
            case 10:
            case 12:
            case 18:
                break;
            case 5:
                providerAd = new InMobi(context, ad);
                break;
            case 6:
                providerAd = new Adcolony(context, ad);
                break;
            case 7:
                providerAd = new AdMarvel(context, ad);
                break;
            case 9:
                providerAd = new InstallAd(context, ad);
                break;
            case 11:
                providerAd = new StartApp(context, ad);
                break;
            case 13:
                providerAd = new AppNext(context, ad);
                break;
            case 14:
                providerAd = new Applovin(context, ad);
                break;
            case 15:
                providerAd = new Mobpub(context, ad);
                break;
            case 16:
                providerAd = new AservAds(context, ad);
                break;
            case 17:
                providerAd = new GoogleAdmobNative(context, ad);
                break;
            // Unknown types fall back to GoogleAdMob.
            default:
                providerAd = new GoogleAdMob(context, ad);
                break;


        }


        return providerAd;
    }

    /**
     * Chooses the provider from the entry at index.
     */
    public static Ad createAd(Context context, AdData ad, int index) {
        // An index past the end falls back to type 2. The Ad constructor then clamps the index to
        // the last entry, so size 2 with index 4 gives GoogleAdMob bound to entry 1.
        int type = 2;
        if (ad.getBackupAdUnits() != null && ad.getBackupAdUnits().size() > index)
            type = ad.getBackupAdUnits().get(index).getContentType();

        Ad providerAd = null;
        switch (type) {

            case 1:
                providerAd = new MadarAds(context, ad, index);
                break;
            case 2:
                providerAd = new GoogleAdMob(context, ad, index);
                break;
            case 3:
                providerAd = new FacebookAds(context, ad, index);
                break;
            case 4:
            case 8:
            case 10:
            case 12:
            case 18:
                break;
            case 5:
                providerAd = new InMobi(context, ad, index);
                break;
            case 6:
                providerAd = new Adcolony(context, ad, index);
                break;
            case 7:
                providerAd = new AdMarvel(context, ad, index);
                break;
            case 9:
                providerAd = new InstallAd(context, ad, index);
                break;
            case 11:
                providerAd = new StartApp(context, ad, index);
                break;
            case 13:
                providerAd = new AppNext(context, ad, index);
                break;
            case 14:
                providerAd = new Applovin(context, ad, index);
                break;
            case 15:
                providerAd = new Mobpub(context, ad, index);
                break;
            case 16:
                providerAd = new AservAds(context, ad, index);
                break;
            case 17:
                providerAd = new GoogleAdmobNative(context, ad, index);
                break;
            default:
                providerAd = new GoogleAdMob(context, ad, index);
                break;


        }


        return providerAd;
    }


}
