/*
 * Holds the targeting and identity fields of one ad request and flattens them into a body map.
 * Builder fills in only the device language and leaves every other field for the caller to set.
 */
package com.ixbenia.common;

import android.content.Context;

import java.util.HashMap;

/**
 * Targeting and identity of one ad request; getParams gives the request body.
 */
public class ADVAdRequest {
    public String partnerId;
    public String placementId;
    public String targetingGender;
    public String targetingAge;
    public String targetingEducation;
    public String targetingLanguage;
    public String targetingIncome;
    public String userId;
    public String keyword;
    public boolean onlySecureImpressionsAllowed;
    public boolean testing;
    public String cat;
    public String bundleId;
    public ADVAdGeoInfo geoInfo;
    public boolean locationAutoUpdateEnabled;
    public String deviceLanguage;

    /**
     * Null values are left out of the body.
     */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        putIfSet(params, "partnerId", partnerId);
        putIfSet(params, "placementId", placementId);
        putIfSet(params, "gender", targetingGender);
        putIfSet(params, "age", targetingAge);
        putIfSet(params, "education", targetingEducation);
        putIfSet(params, "targetLanguage", targetingLanguage);
        putIfSet(params, "income", targetingIncome);
        putIfSet(params, "userId", userId);
        putIfSet(params, "keyword", keyword);
        putIfSet(params, "cat", cat);
        putIfSet(params, "bundleId", bundleId);
        putIfSet(params, "language", deviceLanguage);
        // secure is always present, as 1 or 0, while string fields drop out when null. testing and
        // locationAutoUpdateEnabled never enter the body.
        params.put("secure", onlySecureImpressionsAllowed ? 1 : 0);
        // Latitude and longitude are sent only when a geo info is attached, and each is still
        // skipped if its getter returns null.
        if (geoInfo != null) {
            putIfSet(params, "lat", geoInfo.getLat());
            putIfSet(params, "lon", geoInfo.getLon());
        }
        return params;
    }

    public static void putIfSet(HashMap<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public static class Builder {
        public ADVAdRequest build(Context context) {
            ADVAdRequest request = new ADVAdRequest();
            // Takes the language code of the configuration's primary locale, for example en for an
            // English locale.
            request.deviceLanguage = context.getResources().getConfiguration().locale.getLanguage();
            return request;
        }
    }
}
