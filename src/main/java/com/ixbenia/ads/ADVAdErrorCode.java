package com.ixbenia.ads;

/**
 * Why an ixbenia ad failed to load.
 */
public enum ADVAdErrorCode {
    NO_CONNECTION,
    NO_FILL,
    WARMUP,
    UNSPECIFIED,
    SERVER_ERROR,
    ADAPTER_NOT_FOUND
}
