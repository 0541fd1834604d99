/*
 * Gives access to the Android ID and the advertising ID with its tracking flag, and lets callers
 * fetch or refresh them.
 */
package com.dallero.common;

public interface GpsHelper {
    public interface GpsHelperListener {
        public void onFetchAdInfoCompleted();
    }

    public String getAndroidId();

    public String getCachedAdvertisingId();

    public boolean isLimitAdTrackingEnabled();

    public void fetchAdvertisingInfo(GpsHelperListener gpsHelperListener);

    public void refreshAdvertisingInfo();
}
