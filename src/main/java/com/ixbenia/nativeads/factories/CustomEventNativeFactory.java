/*
 * Creates CustomEventNative objects. A null class name yields a new ADVAdCustomEventNative.
 * Otherwise the named class is loaded and passed to the current shared factory's internalCreate,
 * which calls its no-argument constructor by reflection.
 */
package com.ixbenia.nativeads.factories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.common.Preconditions;
import com.ixbenia.nativeads.ADVAdCustomEventNative;
import com.ixbenia.nativeads.CustomEventNative;

import java.lang.reflect.Constructor;

public class CustomEventNativeFactory {
    /**
     * Shared factory that create delegates to; replacing it through setInstance changes how every
     * later named class is built.
     */
    public static CustomEventNativeFactory instance = new CustomEventNativeFactory();

    @Deprecated
    public static void setInstance(@NonNull CustomEventNativeFactory factory) {
        Preconditions.checkNotNull(factory);

        instance = factory;
    }

    public static CustomEventNative create(@Nullable String className) throws Exception {
        Class<? extends CustomEventNative> clazz;
        CustomEventNative customEventNative;

        if (className != null) {
            // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass
            // throws ClassCastException when the class does not extend CustomEventNative.
            clazz = Class.forName(className).asSubclass(CustomEventNative.class);
            customEventNative = instance.internalCreate(clazz);
        } else {
            customEventNative = new ADVAdCustomEventNative();
        }
        return customEventNative;
    }

    @NonNull
    public CustomEventNative internalCreate(@NonNull Class<? extends CustomEventNative> clazz) throws Exception {
        Preconditions.checkNotNull(clazz);

        // Requires a no-argument constructor, else NoSuchMethodException; setAccessible lets a
        // private or package-private one be used as well.
        Constructor<? extends CustomEventNative> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);

        return constructor.newInstance();
    }

}
