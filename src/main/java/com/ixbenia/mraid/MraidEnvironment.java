package com.ixbenia.mraid;

/**
 * Where an MRAID ad is placed.
 */
public enum MraidEnvironment {
    BANNER,
    INTERSTITIAL
}
