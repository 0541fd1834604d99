/*
 * A frame whose background is a stroked GradientDrawable. The width and colour setters both
 * reapply the stroke, and the width setter also pads the content by the same pixel amount so the
 * child sits inside the border.
 */
package com.ixbenia.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbenia.common.util.DisplayUtils;

/**
 * Frames the ad with a coloured border of the given width in dips.
 */
public class BorderView extends FrameLayout {
    public final GradientDrawable border = new GradientDrawable();
    public int borderWidth;
    public int borderColor;

    public BorderView(Context context) {
        super(context);
        setBackground(border);
    }

    public void setContentView(View view) {
        // Any earlier content is removed first, so the frame holds one child at a time.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBorderWidth(float widthDips) {
        borderWidth = DisplayUtils.dipsToPixels(widthDips, getContext());
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        border.setStroke(borderWidth, borderColor);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        border.setStroke(borderWidth, borderColor);
    }
}
