/*
 * Wraps LocationManager for an activity. startLocationUpdates registers this object with the GPS
 * and network providers, each fix is passed to the OnLocationChange callback, and
 * stopLocationUpdates removes the registration. getLastKnownLocation reads the providers' cached
 * fixes without starting updates. The static helpers check whether a provider is on and turn
 * Location's distances in metres into kilometres.
 */
package com.melvonix.almasjed.Control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reports the device's location from the GPS and network providers, and measures distances in
 * kilometres.
 */
public class LocationControl implements LocationListener {

    public interface OnLocationChange {
        void onLocationChanged(Location location);
    }

    public interface OnErrorHappend {
        void onErrorHappened();
    }

    public Activity activity;
    public LocationManager locationManager;
    public OnLocationChange onLocationChange;
    /**
     * Both callbacks are optional, and a null callback is skipped.
     */
    public OnErrorHappend onErrorHappend;

    public LocationControl(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnLocationChange(OnLocationChange onLocationChange) {
        this.onLocationChange = onLocationChange;
    }

    public void setOnErrorHappend(OnErrorHappend onErrorHappend) {
        this.onErrorHappend = onErrorHappend;
    }

    /**
     * Without location permission or an enabled provider, the error listener is told instead.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        // Updates need both the location permission and at least one enabled provider; without
        // them no request is made.
        if (!PermissionsControl.hasPermissions(activity, PermissionsControl.PERMISSIONS_LOCATION) || !isLocationEnabled(activity)) {
            if (onErrorHappend != null)
                onErrorHappend.onErrorHappened();
            return;
        }
        // Each enabled provider is asked for updates at most every 1000 ms with no minimum
        // distance, so GPS and network fixes may arrive interleaved.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider))
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
        }
    }

    public void stopLocationUpdates() {
        // One call removes the registrations for both providers, because both use this listener.
        locationManager.removeUpdates(this);
    }

    /**
     * The newest fix either provider has kept, or null.
     */
    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        if (!PermissionsControl.hasPermissions(activity, PermissionsControl.PERMISSIONS_LOCATION))
            return null;
        Location best = null;
        // Only enabled providers are read, and the fix with the larger time wins; a fix with time
        // 5000 beats one with time 1000.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return best;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either provider is on; this check does not look at permissions.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static float distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        // Location gives metres, so dividing by 1000 gives kilometres; 2500 m becomes 2.5.
        return results[0] / 1000;
    }

    public static float calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return distanceBetween(lat1, lng1, lat2, lng2);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive while no callback is set are dropped.
        if (onLocationChange != null)
            onLocationChange.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
