/*
 * A mutable holder for one geolocation result: coordinates, administrative place fields, accuracy,
 * a type code and a timestamp, each with a plain getter and setter and no validation.
 */
package com.ixbenia.common;

public class ADVAdGeoInfo {

    /**
     * Boxed types let null mean the coordinate is unknown; both coordinates start as null.
     */
    public Float lat = null;
    public Float lon = null;
    /**
     * Starts as GeoInfoType.DEFAULT until a caller sets it.
     */
    public Integer type = GeoInfoType.DEFAULT;
    /**
     * All place fields start as null until a setter fills them.
     */
    public String countryCode = null;
    public String region = null;
    public String city = null;
    public String zip = null;
    public String accuracy = null;
    public String metro = null;


    /**
     * Milliseconds since the epoch at construction, taken from System.currentTimeMillis; setTime
     * can overwrite it.
     */
    public long time = System.currentTimeMillis();

    public String getAccuracy() {
        return accuracy;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLon() {
        return lon;
    }

    public String getMetro() {
        return metro;
    }

    public String getRegion() {
        return region;
    }

    public long getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public String getZip() {
        return zip;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
