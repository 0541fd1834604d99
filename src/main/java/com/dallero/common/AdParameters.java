/*
 * Carries caller-supplied targeting for an ad request (keywords, age, gender) and how the device
 * location is used; AdUrlGenerator reads it through the getters when building the URL.
 */
package com.dallero.common;

/**
 * Data class holding passed in ad parameters
 */
public class AdParameters {

    public String keywords;
    public int age;
    public Gender gender;
    /**
     * Defaults match the builder and the generator's own fallbacks: NORMAL awareness and a
     * location age of 6.
     */
    public LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    public int locationAge = 6;

    @SuppressWarnings("UnusedDeclaration")
    public AdParameters() {
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public String getKeywords() {
        return keywords;
    }

    public LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }

    public int getLocationAge() {
        return locationAge;
    }

    public AdParameters(final String keywords,
                        final int age,
                        final Gender gender,
                        final LocationAwareness locationAwareness,
                        final int locationAge) {

        this.keywords = keywords;
        this.age = age;
        this.gender = gender;
        this.locationAwareness = locationAwareness;
        this.locationAge = locationAge;
    }
}
