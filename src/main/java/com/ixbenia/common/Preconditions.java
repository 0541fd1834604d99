package com.ixbenia.common;

public class Preconditions {
    /**
     * Throws NullPointerException for null, otherwise returns the reference.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
