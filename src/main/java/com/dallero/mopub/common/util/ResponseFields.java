/*
 * Pairs each response field with the JSON key it is read under; getKey returns that string.
 */
package com.dallero.mopub.common.util;

/**
 * The JSON keys of an ad server response.
 */
public enum ResponseFields {
    HTML_DATA("html"),
    IMPRESSION_URL("impression_url"),
    WIDTH("width"),
    HEIGHT("height"),
    FULL_SCREEN("full_screen"),
    HIDE_CLOSE_BUTTON("hide_close_button"),
    ANIMATION("animation"),
    REFRESH_TIME("refresh_time"),
    AD_TYPE("ad_type");

    /**
     * The exact key text the server response uses, e.g. "refresh_time".
     */
    public final String key;

    ResponseFields(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
