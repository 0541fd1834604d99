/*
 * Maps each ad request field to the short query key that UrlBuilder writes into the request URL;
 * because UrlBuilder tracks keys by these names, each key is sent at most once per URL.
 */
package com.dallero.common;

/**
 * This enum lists all parameters used in ad requests.
 */
public enum AdRequestParam {

    APP_VERSION("av"),
    EXTERNAL_STORAGE_PERMISSION("android_perms_ext_storage"),
    DEVICE_MANUFACTURER("manufacturer"),
    DEVICE_MODEL("model"),
    DEVICE_PRODUCT("product"),
    /**
     * Appended only with the value 1 when the user has limited ad tracking; otherwise the key is
     * left out.
     */
    LIMIT_AD_TRACKING_ENABLED("dnt"),
    ADVERTISING_ID_OR_ANDROID_ID("udid"),
    AD_UNIT_ID("id"),
    SDK_VERSION("nv"),
    OS_VERSION("osv"),
    TIME_ZONE("z"),
    AGE("age"),
    GENDER("gender"),
    KEYWORDS("q"),
    LATITUDE("lat"),
    LONGITUDE("lon"),
    LOCATION_ACCURACY("lla"),
    ORIENTATION("o"),
    DENSITY("sc_d"),
    SCREEN_WIDTH("sc_w"),
    SCREEN_HEIGHT("sc_h"),
    NETWORK_OPERATOR_MCC("mcc"),
    NETWORK_OPERATOR_MNC("mnc"),
    NETWORK_COUNTRY_ISO("iso"),
    CARRIER_NAME("cn"),
    NETWORK_TYPE("ct"),
    TWITTER_INSTALLED("ts"),
    EXPANDABLE_WIDTH("exp_w"),
    EXPANDABLE_HEIGHT("exp_h"),
    /**
     * These three keys go out together, and only when a fake template name is set.
     */
    FAKE_TEMPLATE_NAME("template_name"),
    FAKE_DIMENSIONS("dimensions"),
    FAKE("fake"),
    SLOTS("slots_n"),
    AD_TYPE("ad_type");

    /**
     * Two constants sharing one name would have the second one's value dropped by UrlBuilder's
     * duplicate check.
     */
    public final String paramName;

    private AdRequestParam(final String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }
}
