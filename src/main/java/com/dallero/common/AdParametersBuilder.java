package com.dallero.common;

/**
 * This builder takes in passed in ad parameters and builds a class to pass to the Api
 */
public class AdParametersBuilder {

    public String keywords = null;
    /**
     * Zero or less keeps AGE out of the URL, and a null gender keeps GENDER out.
     */
    public int age = 0; //Age will not be passed
    public Gender gender = null; //Gender will not be passed
    public LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    public int locationAge = 6;

    public AdParameters build() {
        return new AdParameters(keywords, age, gender, locationAwareness, locationAge);
    }
}
