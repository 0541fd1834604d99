/*
 * Deprecated plain holder for a city's coordinates, id, ISO code, name and place id.
 */
package com.melvonix.almasjed.Entities;

@Deprecated
public class City {
    public double lat;
    public double lng;
    public int id;
    public String iso, name, googlePlaceId;
}
