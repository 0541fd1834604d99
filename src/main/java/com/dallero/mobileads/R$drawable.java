/*
 * Holds the generated resource identifier for the launcher icon drawable.
 */
package com.dallero.mobileads;

public final class R$drawable {
    public static final int ic_launcher = 2131231004;
}
