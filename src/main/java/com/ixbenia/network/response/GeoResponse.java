/*
 * Extends Rank with a GeoData location field and its getter.
 */
package com.ixbenia.network.response;

public class GeoResponse extends Rank {
    public GeoData location;

    public GeoData getLocation() {
        return location;
    }
}
