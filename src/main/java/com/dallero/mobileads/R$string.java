/*
 * Holds the generated resource identifier for the application name string.
 */
package com.dallero.mobileads;

public final class R$string {
    public static final int app_name = 2131820899;
}
