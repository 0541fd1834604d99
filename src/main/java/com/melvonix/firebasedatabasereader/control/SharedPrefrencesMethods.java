/*
 * Thin helpers over the default SharedPreferences file: int and long getters and setters, where
 * missing keys read as 0, plus loading and saving of AdsTimeOutSettings. Writes use commit, so
 * they are synchronous and finish before the call returns.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvonix.firebasedatabasereader.objects.AdsTimeOutSettings;

public class SharedPrefrencesMethods {
    public static void putIntPref(Context context, String key, int val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, val);
        edit.commit();
    }

    public static void putLongPref(Context context, String key, long val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, val);
        edit.commit();
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(key, 0);
    }

    public static long getLongPref(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong(key, 0);
    }

    public static AdsTimeOutSettings getAdsTimeOutSettings(Context context) {
        AdsTimeOutSettings settings = new AdsTimeOutSettings();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Keys are read here by literal name, while saving uses AdsTimeOutSettings.Fields, so both
        // must name the same keys for a value to survive a round trip.
        settings.setEnabled(pref.getInt("isEnabled", 0));
        settings.setNoOfHoursToStartAds(pref.getInt("noOfHoursToStartAds", 0));
        return settings;
    }

    public static void saveAdsTimeOutSettings(Context context, AdsTimeOutSettings newSettings) {
        // Each field is committed on its own, and Fields and getFieldValues() must line up by
        // index.
        for (int i = 0; i < AdsTimeOutSettings.Fields.length; i++) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            try {
                // A null or non-numeric value is stored as 0; for example, "abc" becomes 0.
                edit.putInt(AdsTimeOutSettings.Fields[i], Integer.parseInt(newSettings.getFieldValues()[i]));
            } catch (NumberFormatException e) {
                edit.putInt(AdsTimeOutSettings.Fields[i], 0);
            }
            edit.commit();
        }
    }
}
