/*
 * Builds BannerController objects from a context, an AdContext, an MraidEnvironment and a creative
 * id. The static create method passes all four arguments unchanged to the object stored in
 * instance, so replacing that object through setInstance changes what every later create call
 * returns.
 */
package com.ixbenia.ads.factories;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixbenia.common.AdContext;
import com.ixbenia.mraid.BannerController;
import com.ixbenia.mraid.MraidEnvironment;

public class MraidControllerFactory {
    public static MraidControllerFactory instance = new MraidControllerFactory();

    public static BannerController create(@NonNull final Context context,
                                          @NonNull final AdContext adContext,
                                          @NonNull final MraidEnvironment environment,
                                          final String creativeId) {
        return instance.internalCreate(context, adContext, environment, creativeId);
    }

    /**
     * Only create calls made after this swap use the new factory.
     */
    public static void setInstance(final MraidControllerFactory factory) {
        instance = factory;
    }

    public BannerController internalCreate(@NonNull final Context context,
                                           @NonNull final AdContext adContext,
                                           @NonNull final MraidEnvironment environment,
                                           final String creativeId) {
        return new BannerController(context, adContext, environment, creativeId);
    }
}
