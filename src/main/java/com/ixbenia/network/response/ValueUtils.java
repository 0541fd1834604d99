package com.ixbenia.network.response;

public class ValueUtils {
    /**
     * The value as text, or the default for null.
     */
    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
