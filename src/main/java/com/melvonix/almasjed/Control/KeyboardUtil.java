/*
 * On each layout of the window, pads the content view's bottom by the screen height that lies
 * below the visible frame.
 */
package com.melvonix.almasjed.Control;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the given view above the soft keyboard: while the keyboard shows, the view's bottom
 * padding is the keyboard's height.
 */
public class KeyboardUtil {
    public final View decorView;
    public final View contentView;

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        // Field initialisers run before the constructor body, so the listener exists here even
        // though it is declared below.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // For example, a root height of 1920 and a visible bottom of 1100 give 820 px of
            // padding. With the keyboard closed the visible bottom equals the root height, so the
            // padding is 0.
            int hidden = decorView.getRootView().getHeight() - visible.bottom;
            int padding = hidden > 0 ? hidden : 0;
            // setPadding asks for a new layout, which fires this listener again; setting the
            // padding only when it differs stops that loop.
            if (contentView.getPaddingBottom() != padding) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), padding);
            }
        }
    };
}
