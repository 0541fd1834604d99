// Stand-in for the AdColony SDK: a zone.
package com.adcolony.sdk;

public class AdColonyZone {
    public final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
