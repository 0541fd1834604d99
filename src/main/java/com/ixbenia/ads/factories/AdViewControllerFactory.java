/*
 * Creates AdViewController objects for a context and an ADVAdView by routing each static create
 * call through the instance field, so a substituted factory controls construction.
 */
package com.ixbenia.ads.factories;

import android.content.Context;

import com.ixbenia.ads.ADVAdView;
import com.ixbenia.ads.AdViewController;

public class AdViewControllerFactory {
    public static AdViewControllerFactory instance = new AdViewControllerFactory();

    public static AdViewController create(final Context context,
                                          final ADVAdView adview) {
        return instance.internalCreate(context, adview);
    }

    @Deprecated 
    public static void setInstance(final AdViewControllerFactory factory) {
        instance = factory;
    }
    
    /**
     * A subclass placed in instance through setInstance can override this to return its own
     * controller.
     */
    public AdViewController internalCreate(final Context context,
                                           final ADVAdView adview) {
        return new AdViewController(context, adview);
    }
}
