package com.dallero.common;

/**
 * This enum lists the gender values used in ad requests.
 */
public enum Gender {
    /**
     * The lowercase code is what gets sent, not the constant name.
     */
    MALE("m"),
    FEMALE("f");

    public final String paramName;

    private Gender(final String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }
}
