/*
 * Small helpers: logging a caught throwable as a warning, reading wall-clock milliseconds, and
 * turning screen pixels into density-independent pixels.
 */
package com.ixbenia.common.util;

import android.content.Context;
import android.util.Log;

public class CommonUtils {
    public static void logException(Throwable throwable) {
        Log.w("ADVAd", "Exception caught", throwable);
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Divides by the density without rounding, e.g. 300 pixels at density 2.0 gives 150.0.
     */
    public static float pixelsToDip(int pixels, Context context) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }
}
