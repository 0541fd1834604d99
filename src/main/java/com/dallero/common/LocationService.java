package com.dallero.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location for ad requests.
 */
public class LocationService {

    /**
     * Null when awareness is DISABLED, when no location permission is granted or when no provider
     * has a fix. TRUNCATED rounds latitude and longitude to the given number of decimal digits.
     */
    public static Location a(Context context, int precision, LocationAwareness awareness) {
        if (awareness == LocationAwareness.DISABLED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location result = null;
        try {
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (result == null && context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception ignored) {
            return null;
        }
        if (result != null && awareness == LocationAwareness.TRUNCATED) {
            double scale = Math.pow(10, precision);
            result.setLatitude(Math.round(result.getLatitude() * scale) / scale);
            result.setLongitude(Math.round(result.getLongitude() * scale) / scale);
        }
        return result;
    }
}
