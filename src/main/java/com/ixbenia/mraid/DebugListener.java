package com.ixbenia.mraid;

/**
 * Receives the console messages of an MRAID ad.
 */
public interface DebugListener {
    boolean onConsoleMessage(String message);
}
