package com.ixbenia.common.event;

import android.util.Log;

/**
 * Writes ad events to the log.
 */
public class AdEventReporter {
    public static void log(AdEvent event) {
        Log.i("ADVAdEvent", event.toString());
    }
}
