/*
 * Converts between density-independent pixels and screen pixels using the display's density.
 */
package com.ixbenia.common.util;

import android.content.Context;

public class DisplayUtils {
    /**
     * Adding 0.5 before the cast rounds to nearest: 24 dips at density 1.33 is 31.92, plus 0.5
     * gives 32.
     */
    public static int dipsToPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Truncates instead of rounding: 1079 pixels at density 2.0 is 539.5, which gives 539.
     */
    public static int pxToDp(int pixels, Context context) {
        return (int) (pixels / context.getResources().getDisplayMetrics().density);
    }
}
