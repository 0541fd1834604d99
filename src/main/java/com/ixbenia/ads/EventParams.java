/*
 * Collects key-value pairs in insertion order through chainable put calls, and UrlBuilder2 appends
 * them to tracking URLs as query parameters.
 */
package com.ixbenia.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra query parameters added to tracking URLs.
 */
public class EventParams {
    public final Map<String, String> params = new LinkedHashMap<>();

    public EventParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
