/*
 * Holds the ads list in memory and answers lookups against it. The constructor loads every stored
 * ad from the database into the static adsData list, so all instances share one list and each new
 * instance replaces it. JsonManager also replaces the list after a fresh download. Lookups scan
 * the list in order and return the first match or null.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;

import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;

import java.util.ArrayList;

public class AdsLibraryControl {
    public Context mContext;
    /**
     * Must be set by the constructor or by JsonManager before any lookup or update runs.
     */
    public static ArrayList<AdData> adsData;
    public final String TAG = "read firebase data";
    public MelvonixAdsRequest request;

    public AdsLibraryControl(Context context) {
        mContext = context;
        request = MelvonixAdsRequest.getInstance(mContext);
        adsData = DatabaseAdapter.getInstance(mContext).loadAllAds();

    }

    /**
     * Copies the last appearance time into every stored entry with the same ad id; nothing is
     * added when no entry matches.
     */
    public static void updateAdData(AdData ad) {
        for (int i = 0; i < adsData.size(); i++) {
            if (ad.getAdId() == adsData.get(i).getAdId())
                adsData.get(i).copyLastApperenceTime(ad);
        }
    }

    public AdData findAdByScreen(String screenName, int adType)// function to return ad data based on screen name
    {
        for (int i = 0; i < adsData.size(); i++)
            for (int j = 0; j < adsData.get(i).getScreens().size(); j++) {
                // A screen matches only when its name equals screenName, ignoring case, and its ad
                // has the requested adType; screens with no name are skipped.
                if (adsData.get(i).getScreens().get(j).getScreenName() != null && adsData.get(i).getScreens().get(j).getScreenName().equalsIgnoreCase(screenName) && adsData.get(i).getAdType() == adType)
                    return adsData.get(i);
            }
        return null;

    }

    /**
     * contentType is compared to each backup unit's. The first match among ads of adType
     * wins, and null comes back if there is none.
     */
    public String getAdUnitId(int contentType, int adType) {
        for (int i = 0; i < adsData.size(); i++) {
            if (adsData.get(i).getAdType() == adType) {
                for (int j = 0; j < adsData.get(i).getBackupAdUnits().size(); j++)
                    if (adsData.get(i).getBackupAdUnits().get(j).getContentType() == contentType)
                        return adsData.get(i).getBackupAdUnits().get(j).getAdUnit();
            }
        }
        return null;

    }


    /**
     * Delegates to FirebaseStorageControl, which downloads only when the refresh interval has
     * passed.
     */
    public void refreshAds() {
        FirebaseStorageControl.refreshAdsIfNeeded(mContext);

    }
}
