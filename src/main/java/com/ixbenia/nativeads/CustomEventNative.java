package com.ixbenia.nativeads;

/**
 * Base of the native ad adapters that CustomEventNativeFactory makes.
 */
public abstract class CustomEventNative {
}
