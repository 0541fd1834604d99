package com.mibeza.sdk.android.videoad;

/**
 * One ad unit as the ad server describes it: its config and its VAST URL.
 */
public interface AdDescriptor {
    AdConfig getConfig();

    String getVastUrl();
}
