package com.ixbenia.common;

/**
 * The orientation an ad asks for: "p", "l" or "d" for the device's own.
 */
public enum OrientationType {
    PORTRAIT("p"),
    LANDSCAPE("l"),
    DEVICE("d");

    public final String code;

    OrientationType(String code) {
        this.code = code;
    }

    public static OrientationType fromCode(String code) {
        for (OrientationType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return DEVICE;
    }
}
