/*
 * Typed read and write helpers over a single private preferences file, with objects stored as Gson
 * JSON strings. Every accessor reopens the file through getPreferences, so all keys share one
 * namespace and a key written by one put method must be read with the matching get method.
 * Location values take a special path: putObject wraps them in SerializableLocation and getObject
 * unwraps them when asked for Location.class.
 */
package com.ixbenia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Static helpers over the "advadsSettings" preferences file opened with MODE_PRIVATE.
 * Every write uses commit(), which writes to disk on the calling thread.
 */
public final class AdSettings2 {
    public static SharedPreferences getPreferences(@NonNull final Context context) {
        Preconditions.checkNotNull(context);

        return context.getSharedPreferences("advadsSettings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(final Context context) {
        return getPreferences(context).edit();
    }


    public static void putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue, Context context) {
        SharedPreferences bannerSettings = getPreferences(context);
        return bannerSettings.getString(key, defaultValue);
    }

    /**
     * The Boolean and Integer defaults are unboxed for the primitive preference API, so a null
     * default throws NullPointerException.
     */
    public static Boolean getBoolean(String key, Boolean defaultValue, Context context) {
        SharedPreferences advSettings = getPreferences(context);
        return advSettings.getBoolean(key, defaultValue);
    }

    public static void putObject(String key, Object value, Context context) {
        // A stored Location becomes SerializableLocation JSON; only a getObject call with
        // Location.class turns it back into a Location, while any other type reads the wrapper's
        // JSON shape.
        if (value instanceof Location) {
            value = new SerializableLocation((Location) value);
        }
        SharedPreferences.Editor editor = getEditor(context);
        // A null value is serialized by Gson as the string "null", so contains() later reports the
        // key as present.
        editor.putString(key, new Gson().toJson(value));
        editor.commit();
    }

    public static Integer getInt(String key, Integer defaultValue, Context context) {
        SharedPreferences advSettings = getPreferences(context);
        return advSettings.getInt(key, defaultValue);
    }

    public static void putBoolean(String key, Boolean value, Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The Integer value is unboxed for putInt, so passing null throws before anything is written.
     */
    public static void putInt(String key, Integer value, Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static <T> T getObject(String key, Type classType, Context context) {
        // Checking contains first makes a missing key return null instead of asking Gson to parse
        // the empty-string fallback.
        if (contains(key, context)) {
            SharedPreferences advSettings = getPreferences(context);
            if (classType == Location.class) {
                SerializableLocation val = new Gson().fromJson(advSettings.getString(key, ""), SerializableLocation.class);
                return (T) val.toLocation();
            } else {
                return new Gson().fromJson(advSettings.getString(key, ""), classType);
            }
        } else {
            return null;
        }
    }

    public static Boolean contains(String key, Context context) {
        SharedPreferences advSettings = getPreferences(context);
        return advSettings.contains(key);
    }

    public static Long getLong(String key, long defaultValue, Context context) {
        SharedPreferences advSettings = getPreferences(context);
        return advSettings.getLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue, Context context) {
        SharedPreferences bannerSettings = getPreferences(context);
        return bannerSettings.getFloat(key, defaultValue);
    }
}
