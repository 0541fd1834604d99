/*
 * Copies a Location's provider, coordinates, accuracy and fix time into public fields so they can
 * be written as JSON, and toLocation builds a new Location from those fields.
 */
package com.ixbenia.common;

import android.location.Location;

/**
 * The parts of a Location that are stored as JSON.
 */
public class SerializableLocation {
    public String provider;
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;

    public SerializableLocation(Location location) {
        this.provider = location.getProvider();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
    }

    /**
     * The new Location carries only the five stored values; other readings of the original, such
     * as altitude, speed or bearing, are not carried over.
     */
    public Location toLocation() {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }
}
