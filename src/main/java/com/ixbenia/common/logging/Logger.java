package com.ixbenia.common.logging;

import android.util.Log;

/**
 * Log lines of the open measurement bridge.
 */
public class Logger {
    public static void log(String message) {
        Log.d("ADVAdOm", message);
    }
}
