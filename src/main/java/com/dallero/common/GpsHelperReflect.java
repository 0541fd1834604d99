/*
 * Calls Google Play Services classes by name through Reflection, so the code runs whether or not
 * that library is present. Availability checks swallow every failure and answer false. The two
 * getters on the info object return their default on exceptions. getAdvertisingIdInfo alone lets
 * exceptions reach its caller.
 */
package com.dallero.common;

import android.content.Context;

import com.dallero.common.util.Reflection;

/**
 * Helper for interfacing with the Google Play Services API through reflection.
 */
@SuppressWarnings("unused")
public class GpsHelperReflect {

    public static boolean isGooglePlayServicesAvailable(final Context context) {
        boolean isGooglePlayServicesAvailable = false;

        try {
            final Reflection.MethodBuilder methodBuilder = new Reflection.MethodBuilder(null, "isGooglePlayServicesAvailable");
            methodBuilder.setStaticClass(Class.forName("com.google.android.gms.common.GooglePlayServicesUtil"));
            methodBuilder.addParameter(Context.class, context);

            final Object result = methodBuilder.invoke();
            // Only a status of 0, the library's success code, counts as available; any other code
            // or null leaves false.
            if (result != null && (Integer) result == 0) {
                isGooglePlayServicesAvailable = true;
            }
        } catch (final Throwable ignore) {
        }

        return isGooglePlayServicesAvailable;
    }

    public static String getReflectedId(final Object adInfo,
                                        final String defaultValue) {
        try {
            final Reflection.MethodBuilder getIdBuilder = new Reflection.MethodBuilder(adInfo,
                    "getId");
            // A null from getId is returned as null rather than the default; a non-String result
            // throws ClassCastException, which is caught, so the default is returned.
            return (String) getIdBuilder.invoke();
        } catch (final Exception ignore) {
        }

        return defaultValue;
    }

    public static boolean getReflectedLimitAdTracking(final Object adInfo,
                                                      final boolean defaultValue) {
        try {
            final Reflection.MethodBuilder isLimitAdTrackingEnabledBuilder = new Reflection.MethodBuilder(
                    adInfo, "isLimitAdTrackingEnabled");
            final Object result = isLimitAdTrackingEnabledBuilder.invoke();
            // A null result, or a non-Boolean that fails the cast, falls back to defaultValue.
            if (result != null) {
                return (Boolean) result;
            }
        } catch (final Exception ignore) {
        }

        return defaultValue;
    }

    /**
     * Exceptions propagate; the background fetch task catches them and logs.
     */
    public static Object getAdvertisingIdInfo(final Context context) throws
            Exception {
        final Reflection.MethodBuilder getAdvertisingIdInfoMethod =
                new Reflection.MethodBuilder(null, "getAdvertisingIdInfo");
        getAdvertisingIdInfoMethod.setStaticClass(Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient"));
        getAdvertisingIdInfoMethod.addParameter(Context.class, context);
        return getAdvertisingIdInfoMethod.invoke();
    }

    public static boolean isAdvertisingIdClientAvailable() {
        return Reflection.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }
}
