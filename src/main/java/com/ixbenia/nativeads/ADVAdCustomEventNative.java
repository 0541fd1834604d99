package com.ixbenia.nativeads;

/**
 * The native adapter used when the server names none.
 */
public class ADVAdCustomEventNative extends CustomEventNative {
}
