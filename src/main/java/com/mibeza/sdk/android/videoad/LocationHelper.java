/*
 * Keeps the device's last known latitude and longitude in static fields that any caller reads;
 * update fills them from LocationManager, using the network provider when coarse is true and GPS
 * otherwise.
 */
package com.mibeza.sdk.android.videoad;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position of the device. Without the location permission update throws
 * SecurityException.
 */
public class LocationHelper {
    public static double latitude;
    public static double longitude;

    public static void update(Context context, boolean coarse) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(coarse ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
        // With no cached fix both values stay as they were, 0.0 before any fix.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
