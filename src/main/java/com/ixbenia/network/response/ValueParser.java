package com.ixbenia.network.response;

/**
 * Reads a value of a parsed JSON map as the type of the default. Gson gives numbers as Double,
 * so numbers are converted to the default's number type.
 */
public class ValueParser {
    @SuppressWarnings("unchecked")
    public static <T> T parse(Object value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Float && value instanceof Number) {
            return (T) Float.valueOf(((Number) value).floatValue());
        }
        if (defaultValue instanceof Integer && value instanceof Number) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (defaultValue instanceof String) {
            return (T) value.toString();
        }
        if (defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        return defaultValue;
    }
}
