/*
 * Pairs each orientation with its ActivityInfo constant. NONE maps to
 * SCREEN_ORIENTATION_UNSPECIFIED.
 */
package com.ixbenia.spark;

import android.content.pm.ActivityInfo;

/**
 * Screen orientations together with their {@link ActivityInfo} orientation values.
 */

public enum Orientation {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    /**
     * The ActivityInfo value passed in by the constant's constructor, suitable for
     * setRequestedOrientation.
     */
    public final int mActivityInfoOrientation;

    Orientation(final int activityInfoOrientation) {
        mActivityInfoOrientation = activityInfoOrientation;
    }
}
