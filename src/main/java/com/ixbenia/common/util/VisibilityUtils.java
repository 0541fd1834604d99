package com.ixbenia.common.util;

import android.view.View;

public class VisibilityUtils {
    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * True when the view went from shown to hidden or back.
     */
    public static boolean hasChanged(int oldVisibility, int newVisibility) {
        return isVisible(oldVisibility) != isVisible(newVisibility);
    }
}
