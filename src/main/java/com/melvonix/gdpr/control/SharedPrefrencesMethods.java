/*
 * Thin helpers over the app's default shared preferences. Each call fetches that preferences file
 * through the context, then either reads one key with a fixed default or writes one value. Writers
 * use commit, which stores synchronously on the calling thread; its success result is dropped.
 */
package com.melvonix.gdpr.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefrencesMethods {
    public static void putLong(Context context, String param, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(param, value);
        edit.commit();
    }

    /**
     * Same as getBoolean3, but a missing key gives true instead of false.
     */
    public static boolean getBooleanDefaultTrue(Context context, String param) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(param, true);
    }

    public static long getLong3(Context context, String param) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 when the key is absent, so an install that never saved settings reports 0.
        return prefs.getLong(param, 0);

    }

    public static String getString3(Context context, String param) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when the key is absent.
        return prefs.getString(param, "");
    }

    public static void putBoolean(Context context, String param, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(param, value);
        edit.commit();
    }

    public static boolean getBoolean3(Context context, String param) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(param, false);
    }

    public static void putString(Context context, String param, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // A null value removes the key, so a later getString3 returns the empty default.
        edit.putString(param, value);
        edit.commit();
    }
}
