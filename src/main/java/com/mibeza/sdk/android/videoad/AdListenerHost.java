/*
 * Nests AdConfigHolder, an interface for anything that supplies an AdConfig.
 */
package com.mibeza.sdk.android.videoad;

public interface AdListenerHost {
    interface AdConfigHolder {
        AdConfig getConfig();
    }
}
