/*
 * Builds VastManager objects through the replaceable static instance, passing along a flag that
 * chooses whether video is pre-cached.
 */
package com.ixbenia.ads.factories;

import android.content.Context;

import com.ixbenia.ads.VastManager;

public class VastManagerFactory {
    public static VastManagerFactory instance = new VastManagerFactory();

    public static VastManager create(Context context) {
        // The one-argument form always passes true for preCacheVideo.
        return instance.internalCreate(context, true);
    }

    @Deprecated
    public static void setInstance(final VastManagerFactory factory) {
        instance = factory;
    }

    public VastManager internalCreate(final Context context, final boolean preCacheVideo) {
        return new VastManager(context, preCacheVideo);
    }

    public static VastManager create(Context context, boolean preCacheVideo) {
        return instance.internalCreate(context, preCacheVideo);
    }
}
