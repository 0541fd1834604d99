/*
 * Decides whether ads may be displayed yet, using a grace period counted in hours from a download
 * time kept in shared preferences. Fields and getFieldValues give the enabled flag and the hour
 * count in matching order. shouldDisplayAds reads the IS_UPGRADE and TIME_OF_APP_DOWNLOAD
 * preferences. When the app info from MelvonixAdsRequest has debug set to 1, it shows a toast
 * explaining each outcome.
 */
package com.melvonix.firebasedatabasereader.objects;

import android.content.Context;
import android.widget.Toast;

import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;

public class AdsTimeOutSettings {
    public static final String NO_OF_HOURS_TO_START_DISPLAY_ADS = "noOfHoursToStartAds";
    public static final String IS_ENABLED = "isEnabled";
    public static final String TIME_OF_APP_DOWNLOAD = "timeOfDownloadingApp";
    public static final String IS_UPGRADE = "isUpgradeAds";

    public static String[] Fields = {IS_ENABLED, NO_OF_HOURS_TO_START_DISPLAY_ADS};
    public int noOfHoursToStartAds = 5;
    public int enabled = 1;

    public int getNoOfHoursToStartAds() {
        return noOfHoursToStartAds;
    }


    public String[] getFieldValues() {
        return new String[]{enabled + "", noOfHoursToStartAds + ""};
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setNoOfHoursToStartAds(int noOfHoursToStartAds) {
        this.noOfHoursToStartAds = noOfHoursToStartAds;
    }

    /**
     * Returns true when enabled is not 1, when the IS_UPGRADE preference is 1, or when
     * noOfHoursToStartAds hours have passed since TIME_OF_APP_DOWNLOAD; it returns false only
     * while that window is still open. Example: 5 hours and download time T give false until the
     * current time exceeds T + 18,000,000 ms.
     */
    public boolean shouldDisplayAds(Context context) {
        if (enabled == 1) {
            if (SharedPrefrencesMethods.getIntPref(context, AdsTimeOutSettings.IS_UPGRADE) == 1) {
                if (MelvonixAdsRequest.getInstance(context).getAppInfo().getDebug() == 1)
                    Toast.makeText(context, "show ads upgraded version", Toast.LENGTH_SHORT).show();
                return true;
            } else {

                // The 60L makes the product a long, so large hour counts do not wrap in int
                // arithmetic.
                if (getNoOfHoursToStartAds() * 60L * 60 * 1000 + SharedPrefrencesMethods.getLongPref(context, AdsTimeOutSettings.TIME_OF_APP_DOWNLOAD) < System.currentTimeMillis()) {
                    if (MelvonixAdsRequest.getInstance(context).getAppInfo().getDebug() == 1)
                        Toast.makeText(context, "show ads hours time out is finished so ", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // The remaining time is shown in whole hours by long division, so 2.5 hours
                    // left displays as 2.
                    if (MelvonixAdsRequest.getInstance(context).getAppInfo().getDebug() == 1)
                        Toast.makeText(context, "hours time out is " + ((getNoOfHoursToStartAds() * 60L * 60 * 1000 - System.currentTimeMillis() + SharedPrefrencesMethods.getLongPref(context, AdsTimeOutSettings.TIME_OF_APP_DOWNLOAD)) / (1000 * 60 * 60)), Toast.LENGTH_SHORT).show();
                    return false;
                }

            }
        } else {
            if (MelvonixAdsRequest.getInstance(context).getAppInfo().getDebug() == 1)
                Toast.makeText(context, "display ads feature disabled", Toast.LENGTH_SHORT).show();
            // A disabled setting removes the grace period instead of blocking ads.
            return true;
        }

    }
}
