package com.ixbenia.spark;

/**
 * Types of ads that the SDK supports rendering.
 * <p>
 * INLINE
 * a custom view that is placed directly inside your view hierarchy
 * INTERSTITIAL
 * an interstitial ad displayed on top of the current content
 */
public enum AdFormat {
    /**
     * Renaming a constant changes the results of name() and valueOf().
     */
    INLINE, INTERSTITIAL
}
