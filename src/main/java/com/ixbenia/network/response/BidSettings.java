/*
 * Parses one ext settings map into typed, nullable fields, with a no-argument constructor plus a
 * getter and setter for each field. Booleans and numbers must already have a matching JSON type,
 * or they become null rather than raising an error, while text fields take any non-null value's
 * toString. parameters becomes a map from each key to an array of strings, whether the source held
 * one value or a list.
 */
package com.ixbenia.network.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display settings of a bid, read from the "global" or "bid" part of its ext. A setting the map
 * does not hold stays null.
 */
public class BidSettings implements Serializable {
    public Boolean muted;
    public Float volume;
    public String backgroundColor;
    public Boolean forceClose;
    public Integer clickAction;
    public Integer stretch;
    public HashMap<String, String[]> parameters;
    public Boolean skipEnabled;
    public String skipOffset;
    public String vpaidSourceUrl;
    public String orientation;

    /**
     * Leaves every setting null, the same result as reading an empty map.
     */
    public BidSettings() {
    }

    /**
     * data must not be null, since every key is read with get before any check.
     */
    public BidSettings(Map<String, Object> data) {
        muted = asBoolean(data.get("muted"));
        // Any Number is accepted and narrowed to float, so an integer 1 gives 1.0f, while the
        // string "0.5" gives null.
        volume = data.get("volume") instanceof Number ? ((Number) data.get("volume")).floatValue() : null;
        backgroundColor = asText(data.get("backgroundColor"));
        forceClose = asBoolean(data.get("forceClose"));
        clickAction = asInteger(data.get("clickAction"));
        stretch = asInteger(data.get("stretch"));
        skipEnabled = asBoolean(data.get("skipEnabled"));
        skipOffset = asText(data.get("skipOffset"));
        vpaidSourceUrl = asText(data.get("vpaidSourceUrl"));
        orientation = asText(data.get("orientation"));
        // Each parameter holds one value or a list of values.
        if (data.get("parameters") instanceof Map) {
            // parameters stays null when the key is missing or its value is not a map, but becomes
            // an empty map for an empty map, so the two cases stay distinct.
            parameters = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data.get("parameters")).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof List) {
                    List<?> list = (List<?>) value;
                    String[] values = new String[list.size()];
                    for (int i = 0; i < values.length; i++) {
                        // Each item goes through ValueUtils.asString with "" as its fallback, and
                        // the list's order and length are kept.
                        values[i] = ValueUtils.asString(list.get(i), "");
                    }
                    // Keys pass through String.valueOf, so a null key becomes "null", and keys
                    // with the same text, such as 1 and "1", end up in one entry, the later
                    // replacing the earlier.
                    parameters.put(String.valueOf(entry.getKey()), values);
                } else {
                    // A single value becomes a one-element array, so {"a": "x"} and {"a": ["x"]}
                    // both give a mapped to ["x"].
                    parameters.put(String.valueOf(entry.getKey()), new String[]{ValueUtils.asString(value, "")});
                }
            }
        }
    }

    public static Boolean asBoolean(Object value) {
        // Only a real Boolean counts: the string "true" or the number 1 gives null, not true.
        return value instanceof Boolean ? (Boolean) value : null;
    }

    public static Integer asInteger(Object value) {
        // intValue truncates and can wrap: 2.9 gives 2, and a Long beyond the int range keeps only
        // its low 32 bits.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public static String asText(Object value) {
        // Any non-null value becomes text, so the number 5 gives "5" and a nested map gives its
        // toString form; only null stays null.
        return value == null ? null : value.toString();
    }

    public Boolean getMuted() {
        return muted;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Boolean getForceClose() {
        return forceClose;
    }

    public void setForceClose(Boolean forceClose) {
        this.forceClose = forceClose;
    }

    public Integer getClickAction() {
        return clickAction;
    }

    public void setClickAction(Integer clickAction) {
        this.clickAction = clickAction;
    }

    public Integer getStretch() {
        return stretch;
    }

    public void setStretch(Integer stretch) {
        this.stretch = stretch;
    }

    public HashMap<String, String[]> getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, String[]> parameters) {
        this.parameters = parameters;
    }

    public Boolean getSkipEnabled() {
        return skipEnabled;
    }

    public void setSkipEnabled(Boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public void setSkipOffset(String skipOffset) {
        this.skipOffset = skipOffset;
    }

    public String getVpaidSourceUrl() {
        return vpaidSourceUrl;
    }

    public void setVpaidSourceUrl(String vpaidSourceUrl) {
        this.vpaidSourceUrl = vpaidSourceUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
