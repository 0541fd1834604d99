/*
 * Static helpers that write the ad controllers' messages to the Android log under the ADVAd tag;
 * debugTagged takes a tag chosen by the caller instead.
 */
package com.ixbenia.common;

import android.util.Log;

public class LogManager {
    /**
     * Log lines of the ad controllers.
     */
    public static class AdLog {
        public static final String TAG = "ADVAd";

        public static void debug(String message) {
            Log.d(TAG, message);
        }

        public static void debugTagged(String tag, String message) {
            Log.d(tag, message);
        }

        public static void warn(String message) {
            Log.w(TAG, message);
        }
    }
}
