/*
 * Stores advertising info in the shared preferences file. saveAdvertisingInfo reads the ID and the
 * limit-tracking flag from an info object by reflection and writes both keys in one edit. The
 * getters read them back, with null and false as defaults.
 */
package com.dallero.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GpsHelperPrefs {

    public static void saveAdvertisingInfo(final Context context, final Object adInfo) {
        final String advertisingId = GpsHelperReflect.getReflectedId(adInfo, null);
        final boolean isLimitAdTrackingEnabled = GpsHelperReflect.getReflectedLimitAdTracking(adInfo, false);

        // commit writes synchronously, and both keys go in one edit so hasAdvertisingInfo sees
        // them together.
        SharedPreferencesHelper.getPreferences(context)
                .edit()
                .putString("advertisingId", advertisingId)
                .putBoolean("isLimitAdTrackingEnabled", isLimitAdTrackingEnabled)
                .commit();
    }

    public static boolean isLimitAdTrackingEnabled(final Context context) {
        return SharedPreferencesHelper.getPreferences(context)
                .getBoolean("isLimitAdTrackingEnabled", false);
    }

    public static boolean hasAdvertisingInfo(final Context context) {
        final SharedPreferences prefs = SharedPreferencesHelper.getPreferences(context);
        // True only when both keys are stored; until then fetchAdvertisingInfo keeps starting a
        // background fetch.
        return prefs.contains("advertisingId")
                && prefs.contains("isLimitAdTrackingEnabled");
    }

    public static String getAdvertisingId(final Context context) {
        return SharedPreferencesHelper.getPreferences(context)
                .getString("advertisingId", null);
    }
}
