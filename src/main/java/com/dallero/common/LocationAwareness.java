package com.dallero.common;

/**
 * This enum lists how precisely the device location is reported in ad requests.
 */
public enum LocationAwareness {
    /**
     * NORMAL is the default in AdParameters, AdParametersBuilder and buildUrl.
     */
    NORMAL,
    TRUNCATED,
    DISABLED;
}
