/*
 * Builds ADVAdView objects through a replaceable shared factory: the static create call forwards
 * to whatever object instance holds, so a subclass stored there decides what is built.
 */
package com.ixbenia.ads.factories;

import android.content.Context;

import com.ixbenia.ads.ADVAdView;

public class ADVAdViewFactory
{
    public static ADVAdViewFactory instance = new ADVAdViewFactory();

    public static ADVAdView create(Context context)
    {
        return instance.internalCreate(context);
    }

    @Deprecated 
    public static void setInstance(final ADVAdViewFactory factory)
    {
        instance = factory;
    }

    public ADVAdView internalCreate(Context context)
    {
        return new ADVAdView(context);
    }
}
