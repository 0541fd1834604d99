package com.ixbenia.ads;

import android.content.Context;

/**
 * Prepares video ads; with preCacheVideo the video is stored before it is shown.
 */
public class VastManager {
    public final Context context;
    public final boolean preCacheVideo;

    public VastManager(Context context, boolean preCacheVideo) {
        this.context = context;
        this.preCacheVideo = preCacheVideo;
    }
}
