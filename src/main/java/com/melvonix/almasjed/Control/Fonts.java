/*
 * Loads typefaces from app assets on first request and caches them in static fields shared by the
 * whole process, so only the first call for each field uses its Context. All three getters read
 * the same font file into separate fields, so that file can be loaded up to three times.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    public static Typeface maintTitleFont, normalFont, subTitleFont;

    public static Typeface getMaintTitleFont(Context context) {
        if (maintTitleFont == null) {
            maintTitleFont = Typeface.createFromAsset(context.getAssets(), "fonts/masjidMEDIUM.OTF");
        }
        return maintTitleFont;
    }

    public static Typeface getNormalFont(Context context) {
        if (normalFont == null) {
            normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/masjidMEDIUM.OTF");
        }
        return normalFont;
    }

    public static Typeface getSubTitleFont(Context context) {
        if (subTitleFont == null) {
            subTitleFont = Typeface.createFromAsset(context.getAssets(), "fonts/masjidMEDIUM.OTF");
        }
        return subTitleFont;
    }
}
