/*
 * Holds an app's ad settings as public fields with accessors: numeric flags and periods, the list
 * of ad networks, targeting data and timeout settings that load lazily. getSettingValues turns the
 * scalar settings into strings in the same order as FIELDS, so the two arrays can be zipped into
 * column/value pairs. getAdsNetwork picks a network by content type, and getTargetDate derives a
 * Date from the targeting age.
 */
package com.melvonix.firebasedatabasereader.objects;

import android.content.Context;

import com.melvonix.firebasedatabasereader.control.SharedPrefrencesMethods;

import java.util.ArrayList;
import java.util.Date;

/**
 * Ad settings of the app.
 *
 */
public class AppInfoForAds {

    /**
     * Null until getAdsTimeOutSettings first loads it from shared preferences, unless it is
     * assigned directly.
     */
    public AdsTimeOutSettings adsTimeOutSettings;
    /**
     * Defaults to 60 seconds (1 × 60) and is exported as the third setting value, under
     * dataExpirationPeriod.
     */
    public long expirationPeriodInseconds = 1 * 60;//default 1 minutes

    /**
     * @see AppInfoForAds#setElephantEnabled(int)
     */
    public int elephantEnabled = 0;

    /**
     * @see AppInfoForAds#setAdJustEnabled(int)
     */
    public int adJustEnabled = 0;

    /**
     * @see AppInfoForAds#setPeriodBetweenAppearingPurchaseInHours(long)
     */
    public long periodBetweenAppearingPurchaseInHours = 6L;
    /**
     * Exported under the nativeAdsRepeating column by FIELDS and getSettingValues; -1 is the unset
     * default.
     */
    public int instreamAdsRepeating = -1; // default is -1
    /**
     * Exported under the nativeAdsStartPosition column; -1 is the unset default.
     */
    public int instreamAdsStartPosition = -1;// default is -1
    /**
     * Starts as an empty list, so getAdsNetwork returns a blank AdsNetwork until networks are set.
     */
    public ArrayList<AdsNetwork> adsNetworks = new ArrayList<>();
    public TargetData targetData = new TargetData();

    public static final String COL_nativeAdsStartPosition = "nativeAdsStartPosition";
    public static final String COL_nativeAdsRepeating = "nativeAdsRepeating";
    public static final String COL_ADJUST_ENABLED = "adJustEnabled";
    public static final String COL_ELEPHANT_ENABLED = "elephantEnabled";
    public static final String COL_DEBUG = "debug";
    public static final String COL_DATA_EXPIRATION_PERIOD = "dataExpirationPeriod";
    public static final String COL_PERIOD_BTWEEN_PURACHSE_SCREEN = "periodBetweenAppearingPurchaseInHours";
    public static final String COL_noOfSecondsToRequestAdWhileReturningFromBg = "noOfSecondsToRequestAdWhileReturningFromBg";
    /**
     * The only one of the eight exported settings without an explicit default, so it starts at 0.
     */
    public int noOfSecondsToRequestAdWhileReturningFromBg;
    /**
     * Column names in the exact order getSettingValues emits its values, so index i here names
     * value i there; a new setting has to be added at the same position in both arrays.
     */
    public static final String[] FIELDS = {COL_nativeAdsRepeating, COL_nativeAdsStartPosition, COL_DATA_EXPIRATION_PERIOD,
    COL_DEBUG,COL_PERIOD_BTWEEN_PURACHSE_SCREEN, COL_ADJUST_ENABLED, COL_ELEPHANT_ENABLED, COL_noOfSecondsToRequestAdWhileReturningFromBg};
    public int debug = 0;
    public int testMode = 0;

    public int getTestMode() {
        return testMode;
    }


    /**
     * Gets ads time out settings.
     *
     * @return the ads time out settings
     */
    public AdsTimeOutSettings getAdsTimeOutSettings(Context context) {
        // A null result from preferences leaves the field null, so the next call tries again; a
        // non-null result is reused and the context argument is ignored from then on.
        if (adsTimeOutSettings == null) {
            adsTimeOutSettings = SharedPrefrencesMethods.getAdsTimeOutSettings(context);
        }
        return adsTimeOutSettings;
    }

    /**
     * Sets adjust enabled.
     *
     * @see AppInfoForAds#adJustEnabled
     */
    public void setAdJustEnabled(int adJustEnabled) {
        this.adJustEnabled = adJustEnabled;
    }


    /**
     * Gets debug.
     *
     * @see AppInfoForAds#debug
     */
    public int getDebug() {
        return debug;
    }

    /**
     * Sets elephant enabled.
     *
     * @see AppInfoForAds#elephantEnabled
     */
    public void setElephantEnabled(int elephantEnabled) {
        this.elephantEnabled = elephantEnabled;
    }

    /**
     * Gets instream ads repeating.
     */
    public int getInstreamAdsRepeating() {
        return instreamAdsRepeating;
    }

    /**
     * Gets instream ads start position.
     *
     * @return the start position
     */
    public int getInstreamAdsStartPosition() {
        return instreamAdsStartPosition;
    }

    public TargetData getTargetData() {
        return targetData;
    }

    /**
     * Each value becomes a String by concatenation with an empty string; with the defaults the
     * array is {"-1", "-1", "60", "0", "6", "0", "0", "0"}.
     */
    public String[] getSettingValues() {
        return new String[]{"" + getInstreamAdsRepeating(), "" + getInstreamAdsStartPosition(), "" + getExpirationPeriodInseconds(),
        "" + getDebug(), "" + periodBetweenAppearingPurchaseInHours, "" + adJustEnabled, "" + elephantEnabled,"" + noOfSecondsToRequestAdWhileReturningFromBg};
    }

    public void setPeriodBetweenAppearingPurchaseInHours(long periodBetweenAppearingPurchaseInHours) {
        this.periodBetweenAppearingPurchaseInHours = periodBetweenAppearingPurchaseInHours;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public long getExpirationPeriodInseconds() {
        return expirationPeriodInseconds;
    }

    public void setInstreamAdsRepeating(int instreamAdsRepeating) {
        this.instreamAdsRepeating = instreamAdsRepeating;
    }

    public void setInstreamAdsStartPosition(int instreamAdsStartPosition) {
        this.instreamAdsStartPosition = instreamAdsStartPosition;
    }
    public void setNoOfSecondsToRequestAdWhileReturningFromBg(int noOfSecondsToRequestAdWhileReturningFromBg) {
        this.noOfSecondsToRequestAdWhileReturningFromBg = noOfSecondsToRequestAdWhileReturningFromBg;
    }
    public Date getTargetDate() {
        // The age value is passed to Date(long), which reads it as milliseconds since the epoch.
        return new Date(targetData.getAge().getAge());
    }

    public ArrayList<AdsNetwork> getAdsNetworks() {
        return adsNetworks;
    }

    public void setAdsNetworks(ArrayList<AdsNetwork> adsNetworks) {
        this.adsNetworks = adsNetworks;
    }

    public void setExpirationPeriodInseconds(long expirationPeriodInseconds) {
        this.expirationPeriodInseconds = expirationPeriodInseconds;
    }

    public void setTargetData(TargetData targetData) {
        this.targetData = targetData;
    }

    public AdsNetwork getAdsNetwork(int type) {
        // Linear scan that returns the first network whose content type equals type, so later
        // entries with the same type are never returned.
        for (int i = 0; i < adsNetworks.size(); i++) {
            if (adsNetworks.get(i).getContentType() == type) {
                return adsNetworks.get(i);
            }
        }
        // A miss, including an empty list, yields a new default AdsNetwork rather than null.
        return new AdsNetwork();
    }
}
