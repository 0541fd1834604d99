package com.ixbenia.network.response;

/**
 * Location data returned by the IP geolocation endpoint.
 */
public class GeoData {

    public String getIp() {
        // No value is held here, so this always fails.
        throw null;
    }
}
