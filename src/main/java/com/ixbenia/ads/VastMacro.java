package com.ixbenia.ads;

/**
 * This enum defines the different macro options
 */
public enum VastMacro {
    /**
     * Error Code key for the macro
     */
    ERRORCODE,

    /**
     * Content play head
     */
    CONTENTPLAYHEAD,

    /**
     * Cache busting key for the macro
     */
    CACHEBUSTING,

    /**
     * Asset url
     */
    ASSETURI
}
