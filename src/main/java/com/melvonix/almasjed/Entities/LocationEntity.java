/*
 * Mutable location record holding coordinates plus address, region, id, city and country details.
 * region starts as an empty string while the other strings start null. copyFrom lets one instance
 * take over another's location data.
 */
package com.melvonix.almasjed.Entities;

public class LocationEntity {
    public double latitude, longitude;
    public String address, region, id, cityName, countryIso, countryName;

    public LocationEntity() {
        region = "";
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    /**
     * Copies every field except region, so the target keeps its own region; a fresh instance keeps
     * "". For example, copying from a source with region "North" leaves the target's region
     * unchanged. A null argument throws NullPointerException.
     */
    public void copyFrom(LocationEntity locationEntity) {

        this.longitude = locationEntity.longitude;
        this.latitude = locationEntity.latitude;
        this.address = locationEntity.address;
        this.countryIso = locationEntity.countryIso;
        this.id = locationEntity.id;
        this.cityName = locationEntity.cityName;
        this.countryName = locationEntity.countryName;

    }
}
