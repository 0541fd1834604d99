package com.dallero.mopub.mobileads.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in dips.
 */
public class ScreenSize {
    public final int width;
    public final int height;

    public ScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = (int) (metrics.widthPixels / metrics.density);
        this.height = (int) (metrics.heightPixels / metrics.density);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Runs the task once the screen size can be read, which is at once.
     */
    public static void a(Context context, Runnable task) {
        task.run();
    }
}
