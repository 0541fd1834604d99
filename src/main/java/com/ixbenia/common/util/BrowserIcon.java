package com.ixbenia.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain drawables of the in-app browser: a dark bar and one light round shape per button.
 */
public enum BrowserIcon {
    BACKGROUND,
    UNLEFT_ARROW,
    UNRIGHT_ARROW,
    REFRESH,
    CLOSE;

    public Drawable createDrawable(Context context) {
        if (this == BACKGROUND) {
            return new ColorDrawable(Color.DKGRAY);
        }
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(Color.LTGRAY);
        int size = DisplayUtils.dipsToPixels(24, context);
        icon.setSize(size, size);
        return icon;
    }
}
