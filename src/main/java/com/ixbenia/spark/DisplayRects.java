/*
 * Keeps four pixel rectangles (screen, base container, overlay and decor), each paired with a
 * scaled copy. Each setter takes a position and a size, stores the pixel bounds, then recomputes
 * the scaled copy through scaleRect. All Rects start empty until their setter runs.
 */
package com.ixbenia.spark;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.ixbenia.common.util.DisplayUtils;

/**
 * Description:
 * <p>
 * Holds the screen and ad container rectangles in pixels, each with a copy converted
 * through {@link DisplayUtils} using the application {@link #context}.
 */

public class DisplayRects {

    @NonNull
    public final Context context;
    public final float density;

    @NonNull
    public final Rect screenRect;
    @NonNull
    public final Rect scaledScreenRect;
    /**
     * The base ad container.
     */
    @NonNull
    public final Rect baseRect;
    @NonNull
    public final Rect scaledBaseRect;

    @NonNull
    public final Rect overlayRect;

    @NonNull
    public final Rect scaledOverlayRect;

    /**
     * The base ad container plus any expanded ad containers.
     */
    @NonNull
    public final Rect decorRect;

    @NonNull
    public final Rect scaledDecorRect;

    public DisplayRects(final Context context, final float density) {
        // Stores the application context rather than the one passed in, so this object holds no
        // reference to the caller's context.
        this.context = context.getApplicationContext();
        this.density = density;

        screenRect = new Rect();
        scaledScreenRect = new Rect();
        decorRect = new Rect();
        scaledDecorRect = new Rect();
        baseRect = new Rect();
        scaledBaseRect = new Rect();
        overlayRect = new Rect();
        scaledOverlayRect = new Rect();
    }

    /**
     * Converts each edge separately with DisplayUtils.pxToDp. Writing a pixel Rect directly leaves
     * its scaled copy stale until this is called again.
     */
    public final void scaleRect(final Rect hiResRect, final Rect lowResRect) {
        lowResRect.set(
                DisplayUtils.pxToDp(hiResRect.left, context),
                DisplayUtils.pxToDp(hiResRect.top, context),
                DisplayUtils.pxToDp(hiResRect.right, context),
                DisplayUtils.pxToDp(hiResRect.bottom, context));
    }

    public void setBaseRect(final int x, final int y, final int width, final int height) {
        // Width and height become right and bottom edges: (10, 20, 300, 250) gives Rect(10, 20,
        // 310, 270).
        baseRect.set(x, y, x + width, y + height);
        scaleRect(baseRect, scaledBaseRect);
    }

    public void setOverlayRect(int x, int y, int width, int height) {
        overlayRect.set(x, y, x + width, y + height);
        scaleRect(overlayRect, scaledOverlayRect);
    }

    public void setScreenSize(final int width, final int height) {
        // The screen rectangle is always anchored at the origin. Only its size changes.
        screenRect.set(0, 0, width, height);
        scaleRect(screenRect, scaledScreenRect);
    }

    public void setDecorRect(int x, int y, int width, int height) {
        decorRect.set(x, y, x + width, y + height);
        scaleRect(decorRect, scaledDecorRect);
    }
}
