/*
 * Holds one ad slot's settings, decides whether the ad may show now, and flattens it into a
 * fourteen-column row of strings. The COL_ and CoL_ constants name those columns, and
 * getColumnNames and getFieldValues emit names and values as parallel arrays. shouldShow combines
 * the allowAd flag, the spacing since lastApperenceTime and a package version check. The static
 * pair getAdsDataDate and setAdsDataDate keep one timestamp in shared preferences under a key that
 * only this class can reach. Screens, backup ad units and the events listener live beside the row
 * fields in memory only.
 */
package com.melvonix.firebasedatabasereader.objects;

import android.content.Context;

import com.melvonix.firebasedatabasereader.control.PackageContrl;
import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;
import com.melvonix.firebasedatabasereader.interfaces.AdDataEventsListener;

import java.util.ArrayList;
import java.util.Calendar;

public class AdData {
    public static final String ADS_TAG = "ads";
    public static final String ADS_GENERAL_INFO = "appGeneralInfo";
    public static final String BACK_UP_AD_UNITS = "backupAdunitInfo";
    /**
     * Preference key for the timestamp behind getAdsDataDate and setAdsDataDate; it is private, so
     * those two methods are the only way to it.
     */
    private static final String ADS_DATA_DATE = "ADS_DATA_DATE";
    public static final String COL_ID = "ID";
    public static final String CoL_AD_TYPE = "AdType";
    public static final String CoL_URL = "AdURL";
    public static final String CoL_ALLOW_AD = "AllowAd";
    /**
     * Values meant for adType; setAdType accepts any int without checking it against these three.
     */
    public static final int SPLASH_AD = 1;
    public static final int BANNER_AD = 2;
    public static final int CONTENT_AD = 3;
    public static final String COL_DURATION_BETWEEN_TWO_APPERENCE = "DurationBetweenTwoApperence";
    public static final String COL_LAST_APPPERENCE_TIME = "LastApperenceTime";
    public static final String COL_DURATION_IN_SECONDS = "DurationInSeconds";
    public static final String COL_OFFLINE_APPERENCE_COUNT = "OffLineApperenceCount";
    public static final String COL_TIME_BEFORE_FIRST_DISPLAYING = "timeBeforeFirstDisplayInSecond";
    public static final String COL_VIDEO_PERCENRAGE_TO_SHOW_AD = "videoPercentageToShowAd";
    public static final String COL_ANDROD_ID = "androidPackage";
    public static final String COL_COUNTRY_MNC = "countryMnc";
    public static final String COL_ANDROID_MAX_APP_VERSION = "androidMaxAppVersion";
    public static final String COL_IS_TO_DISPLAY_AD_AUTOMATICALLY = "getIsToDisplayAdAutomatically";
    /**
     * Ad network codes, stored as contentType in AdUnitInfo, whose getContentTypeName maps some of
     * them to names; AdsNetwork also defaults its contentType to GOOGLE_ADMOB_ADS (2).
     */
    public static final int MADAR_ADS = 1;
    public static final int GOOGLE_ADMOB_ADS = 2;
    public static final int FACEBOOK_ADS = 3;
    public static final int OGURY = 4;
    public static final int INMOBI = 5;
    public static final int ADCOLONY = 6;
    public static final int ADMARVEL = 7;
    public static final int AVAZU = 8;
    public static final int INSTALL = 9;
    public static final int MOBVISTA = 10;
    public static final int STARTAPP = 11;
    public static final int MOBVISTA_APPWALL = 12;
    public static final int APPNEXT = 13;
    public static final int APPLOVIN = 14;
    public static final int MOBUP = 15;
    public static final int Aserv_ADS = 16;
    public static final int GOOGLE_ADVANED_NATIVE = 17;
    public static final int MOBULA = 18;

    /**
     * Every scalar field from here to adURL except isTempAd is one column of the row; the screens
     * and backupAdUnits lists are not.
     */
    public int adId = 0;
    public int adType = 0;
    public int durationInSeconds = 0;
    /**
     * Only the value 1 lets shouldShow return true; 0 or any other value blocks the ad.
     */
    public int allowAd = 0;
    public int durationBetweenTwoApperence;
    /**
     * Epoch milliseconds, compared against Calendar time in shouldShow; it stays 0 until set or
     * copied, and with that value the spacing test passes at once.
     */
    public long lastApperenceTime;
    public ArrayList<ScreenData> screens = new ArrayList<>();
    public String androidPackage;
    public int androidMaxAppVersion;
    public int offLineApperenceCount;
    public int timeBeforeFirstDisplayingInSeconds;
    public String countryMnc;
    public String isToDisplayAdAutomatically;
    public ArrayList<AdUnitInfo> backupAdUnits = new ArrayList<>();
    /**
     * Holds -1 until setVideoPercentageToShowAd is called.
     */
    public int videoPercentageToShowAd = -1;
    public boolean isTempAd = false;
    public String adURL;

    public AdDataEventsListener adDataEventsListener;

    /**
     * Stores the list reference itself, so later changes to the passed list show through
     * getBackupAdUnits.
     */
    public void setBackupAdUnits(ArrayList<AdUnitInfo> backupAdUnits) {
        this.backupAdUnits = backupAdUnits;
    }

    /**
     * Returns true only when three tests pass in order: allowAd is 1, the spacing since the last
     * appearance has elapsed, and PackageContrl.isPackageOutdated reports false for
     * androidMaxAppVersion and androidPackage. The package check runs only after the first two
     * succeed. Example: durationBetweenTwoApperence 2 and lastApperenceTime T give true from T +
     * 7,200,000 ms onward, provided the package check also passes.
     */
    public boolean shouldShow(Context context) {
        if (allowAd == 1) {
            Calendar calendar = Calendar.getInstance();

            long timeNow = calendar.getTimeInMillis();


            long lastAdAperenceTime = getLastApperenceTime();
            // the duration between two appearances is given in hours
            if (timeNow >= (lastAdAperenceTime + (getDurationBetweenTwoApperence() * 1000 * 60 * 60))) {
                if (!PackageContrl.isPackageOutdated(context, androidMaxAppVersion, androidPackage)) {
                    return true;
                }
            }
        }
        // Reached when allowAd is not 1, when the interval has not yet elapsed, or when the
        // package counts as outdated.
        return false;
    }

    public void setAllowAd(int allowAd) {
        this.allowAd = allowAd;
    }

    public ArrayList<AdUnitInfo> getBackupAdUnits() {
        return backupAdUnits;
    }

    public int getDurationBetweenTwoApperence() {
        return durationBetweenTwoApperence;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public long getLastApperenceTime() {
        return lastApperenceTime;
    }

    public ArrayList<ScreenData> getScreens() {
        return screens;
    }


    /**
     * Fourteen names. Index i pairs with index i of getFieldValues, so reorder both together.
     * Screens, backup units and isTempAd are not part of this row.
     */
    public static String[] getColumnNames() {
        return new String[]{COL_ID, CoL_AD_TYPE, CoL_URL, COL_DURATION_IN_SECONDS,
                CoL_ALLOW_AD, COL_OFFLINE_APPERENCE_COUNT, COL_DURATION_BETWEEN_TWO_APPERENCE, COL_LAST_APPPERENCE_TIME,
                COL_TIME_BEFORE_FIRST_DISPLAYING, COL_ANDROD_ID, COL_COUNTRY_MNC, COL_VIDEO_PERCENRAGE_TO_SHOW_AD,
                COL_ANDROID_MAX_APP_VERSION, COL_IS_TO_DISPLAY_AD_AUTOMATICALLY};
    }

    public int getTimeBeforeFirstDisplayingInSeconds() {
        return timeBeforeFirstDisplayingInSeconds;
    }


    /**
     * Numbers become decimal strings. A null adURL, androidPackage, countryMnc or
     * isToDisplayAdAutomatically is passed on as null.
     */
    public String[] getFieldValues() {
        return new String[]{adId + "", adType + "", adURL, durationInSeconds + "",
                allowAd + "", offLineApperenceCount + "", durationBetweenTwoApperence + "", lastApperenceTime + "",
                timeBeforeFirstDisplayingInSeconds + "", androidPackage, countryMnc, videoPercentageToShowAd + "",
                androidMaxAppVersion + "", isToDisplayAdAutomatically};
    }

    public int getVideoPercentageToShowAd() {
        return videoPercentageToShowAd;
    }

    /**
     * isTempAd is kept in memory only; getFieldValues leaves it out, so it is absent from the row.
     */
    public void setTempAd(boolean tempAd) {
        isTempAd = tempAd;
    }

    public String getAdURL() {
        return adURL;
    }

    public void setAndroidMaxAppVersion(int androidMaxAppVersion) {
        this.androidMaxAppVersion = androidMaxAppVersion;
    }

    public void setDurationBetweenTwoApperence(int durationBetweenTwoApperence) {
        this.durationBetweenTwoApperence = durationBetweenTwoApperence;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setOffLineApperenceCount(int offLineApperenceCount) {
        this.offLineApperenceCount = offLineApperenceCount;
    }

    public void setTimeBeforeFirstDisplayingInSeconds(int timeBeforeFirstDisplayingInSeconds) {
        this.timeBeforeFirstDisplayingInSeconds = timeBeforeFirstDisplayingInSeconds;
    }

    public void setVideoPercentageToShowAd(int videoPercentageToShowAd) {
        this.videoPercentageToShowAd = videoPercentageToShowAd;
    }

    /**
     * Reads the single stored data date; when nothing was saved, the result is whatever
     * SharedPrefrencesMethods.getLongPref returns for a missing key.
     */
    public static long getAdsDataDate(Context context) {
        return SharedPrefrencesMethods.getLongPref(context, ADS_DATA_DATE);
    }

    public void setCountryMnc(String countryMnc) {
        this.countryMnc = countryMnc;
    }

    public void setIsToDisplayAdAutomatically(String isToDisplayAdAutomatically) {
        this.isToDisplayAdAutomatically = isToDisplayAdAutomatically;
    }

    /**
     * Overwrites the one shared-preference timestamp, which belongs to the app as a whole rather
     * than to any AdData instance.
     */
    public static void setAdsDataDate(Context context, long data) {
        SharedPrefrencesMethods.putLongPref(context, ADS_DATA_DATE, data);
    }

    public int getAdType() {
        return adType;
    }

    public void setAdDataEventsListener(AdDataEventsListener adDataEventsListener) {
        this.adDataEventsListener = adDataEventsListener;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Takes over only the last-appearance time from another instance, so the spacing in shouldShow
     * carries across; a null argument throws NullPointerException.
     */
    public void copyLastApperenceTime(AdData adData) {
        this.lastApperenceTime = adData.getLastApperenceTime();
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public void setLastApperenceTime(long lastApperenceTime) {
        this.lastApperenceTime = lastApperenceTime;
    }

    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

}
