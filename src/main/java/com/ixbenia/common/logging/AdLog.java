package com.ixbenia.common.logging;

import android.util.Log;

/**
 * Tagged log lines of the SDK's services and network calls.
 */
public class AdLog {
    public static final String TAG = "ADVAd";

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
