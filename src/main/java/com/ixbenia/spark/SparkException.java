package com.ixbenia.spark;

import androidx.annotation.Nullable;

/**
 * Description:
 * <p>
 * Custom exception class for the SDK
 */
public class SparkException extends Exception {

    /**
     * With this constructor, getMessage() returns null.
     */
    public SparkException() {
    }

    public SparkException(@Nullable String message) {
        super(message);
    }

}
