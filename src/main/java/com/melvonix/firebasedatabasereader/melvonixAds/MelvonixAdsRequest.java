/*
 * Lazily creates one shared holder of ad request state; app info is loaded from DatabaseAdapter on
 * the first getInstance call only, and later calls ignore their context. AdsManager and
 * TrackerManager set the tracker id, location and closed flag.
 */
package com.melvonix.firebasedatabasereader.melvonixAds;

import android.content.Context;
import android.location.Location;

import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.objects.AppInfoForAds;


/**
 * Holds the shared ad request state: tracker id, user location and app info.
 */
public class MelvonixAdsRequest {

    public Context context;
    public static MelvonixAdsRequest SingleRequest;
    public String trackerId;
    public Location userLocation;

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    /**
     * Returns the app info's expiration period in seconds.
     */
    public long getAppInfoCode() {
        return appInfo.getExpirationPeriodInseconds();
    }

    public String getTrackerId() {
        return trackerId;
    }

    public Location getUserLocation() {
        return userLocation;
    }

    public boolean isApplicationClosed() {
        return isApplicationClosed;
    }

    public void setApplicationClosed(boolean applicationClosed) {
        isApplicationClosed = applicationClosed;
    }

    /**
     * Starts false; AdsManager sets it on close and clears it on each ad request.
     */
    public boolean isApplicationClosed = false;


    public void setTrackerId(String id) {
        trackerId = id;
    }

    /**
     * Singleton method
     *
     * @param context
     * @return
     */
    public static MelvonixAdsRequest getInstance(Context context) {
        if (SingleRequest == null) {
            SingleRequest = new MelvonixAdsRequest();
            SingleRequest.context = context;
            // Replaces the empty AppInfoForAds from the field initializer with the data loaded
            // from the database.
            SingleRequest.setAppInfo(DatabaseAdapter.getInstance(context).loadAppInfoData());
        }
        return SingleRequest;
    }

    public void setAppInfo(AppInfoForAds appInfo) {
        // Writes through the static instance, so it always changes the singleton's app info.
        SingleRequest.appInfo = appInfo;
    }

    public AppInfoForAds getAppInfo() {
        return SingleRequest.appInfo;
    }

    public AppInfoForAds appInfo = new AppInfoForAds();

}
