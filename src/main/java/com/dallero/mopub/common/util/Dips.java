package com.dallero.mopub.common.util;

import android.content.res.Resources;

public class Dips {
    /**
     * Converts dips to pixels with the screen density, rounding to the nearest pixel.
     */
    public static int b(int dips) {
        return (int) (dips * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
