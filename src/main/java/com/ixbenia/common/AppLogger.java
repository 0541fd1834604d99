/*
 * Static helpers that write the ad views' messages to the Android log under the ADVAd tag at
 * debug, info, warning and error level, the last with a stack trace.
 */
package com.ixbenia.common;

import android.util.Log;

public class AppLogger {
    /**
     * Log lines of the ad views.
     */
    public static class AdLog {
        public static final String TAG = "ADVAd";

        public static void debug(String message) {
            Log.d(TAG, message);
        }

        public static void log(String message) {
            Log.i(TAG, message);
        }

        public static void warning(String message) {
            Log.w(TAG, message);
        }

        public static void error(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }
    }
}
