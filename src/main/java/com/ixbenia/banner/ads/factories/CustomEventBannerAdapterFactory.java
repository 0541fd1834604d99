/*
 * Creates CustomEventBannerAdapter instances through a static entry point that delegates to a
 * replaceable singleton. The raw Map and HashMap arguments are passed to the adapter constructor
 * unchecked.
 */
package com.ixbenia.banner.ads.factories;

import com.ixbenia.ads.ADVAdView;
import com.ixbenia.banner.ads.CustomEventBannerAdapter;
import com.ixbenia.common.AdContext;

import java.util.HashMap;
import java.util.Map;

/**
 * ADVAdView finds this class by name and calls create with exactly these parameter types.
 */
public class CustomEventBannerAdapterFactory {
    /**
     * Not final: assigning a subclass here changes what the static create returns.
     */
    public static CustomEventBannerAdapterFactory instance = new CustomEventBannerAdapterFactory();

    public static CustomEventBannerAdapter create(ADVAdView adView, String className, Map serverExtras, long broadcastIdentifier, AdContext adContext, HashMap localExtras) {
        return instance.internalCreate(adView, className, serverExtras, broadcastIdentifier, adContext, localExtras);
    }

    @SuppressWarnings("unchecked")
    public CustomEventBannerAdapter internalCreate(ADVAdView adView, String className, Map serverExtras, long broadcastIdentifier, AdContext adContext, HashMap localExtras) {
        return new CustomEventBannerAdapter(adView, className, serverExtras, broadcastIdentifier, adContext, localExtras);
    }
}
